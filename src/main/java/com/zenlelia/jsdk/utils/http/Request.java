/*
 * Handle to an asynchronous request: its Runnable task, its status and an abort.
 */
package com.zenlelia.jsdk.utils.http;

public interface Request {

    //终止请求
    public void abort();
    //得到返回信息
    public int getStatus();
    //设置任务
    public void setTask(Runnable runnable);
    //得到任务
    public Runnable getTask();
}
