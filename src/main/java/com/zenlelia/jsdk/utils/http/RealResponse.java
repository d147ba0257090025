/*
 * Holds one request's outcome: status, length, streams and headers on success, or only the
 * exception on failure.
 */
package com.zenlelia.jsdk.utils.http;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class RealResponse {

    public long contentLength; //内容长度
    public int code; //状态码
    public InputStream inputStream; //字节输入流
    public InputStream errorStream; // 错误流
    public Exception exception; //没连接上抛出异常
    public Map<String, List<String>> header; // 头 302重定向使用
}
