/*
 * Receives each request's result from JRequest, tagged with the request path.
 */
package com.zenlelia.jsdk.core;

/**
 * Http请求回调
 */
public interface Callback {
    void onSuccess(String path, String result);

    void onFail(String path, String result);
}
