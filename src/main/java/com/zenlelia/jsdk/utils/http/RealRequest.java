/*
 * Performs one GET or POST over a Call and returns a RealResponse, turning any exception into a
 * response that carries it. The most recent Call is kept in mCall so that abort and getStatus act
 * on it. The Runnable given to setTask is what a thread pool later runs.
 */
package com.zenlelia.jsdk.utils.http;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Map;

public class RealRequest implements Request {

    private Runnable runnable;
    private Call mCall;

    public RealRequest() {
    }

    RealResponse getData(String requestUrl, Map<String, String> headerMap) {
        mCall = new Call(requestUrl, "GET");
        try {
            mCall.open(); // 打开连接
            mCall.setHeader(headerMap); // 设置请求头
            mCall.connect(); // 连接
            RealResponse response = mCall.getRealResponse(); // 获取到收到的InputStream或者errorStream和code
            // A 302 reaching this point is followed by calling getData again with the first
            // Location value and the same headers. Each hop replaces mCall with a new Call.
            if (response.code == 302) {
                String urlStr = response.header.get("Location").get(0);
                return getData(urlStr, headerMap); //递归
            }
            return response;

        } catch (Exception e) {
            // mCall is assigned before the try, so it is set here even if open failed.
            return mCall.getExceptionResponse(e);
        }

    }

    RealResponse postData(String requestUrl, String postBody, String contentType, Map<String, String> headerMap) {
        mCall = new Call(requestUrl, "POST");
        try {
            mCall.open();
            if (!TextUtils.isEmpty(contentType)) {
                mCall.setRequestProperty("Content-Type", contentType); // 设置请求体类型
            }
            if (headerMap != null) {
                mCall.setHeader(headerMap);
            }
            // Headers and Content-Type must be set before connect. The body is written only after
            // the connection is open.
            mCall.connect(); // 连接 设置参数必须在connect之前
            if (!TextUtils.isEmpty(postBody)) {
                // The body is encoded as UTF-8. Closing the writer closes the output stream, which
                // completes the body before getRealResponse reads the reply.
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(mCall.getOutputStream(), "UTF-8"));
                try {
                    bw.write(postBody);
                } finally {
                    bw.close();
                }
            }
            return mCall.getRealResponse();

        } catch (Exception e) {
            return mCall.getExceptionResponse(e);
        }
    }

    @Override
    public void abort() {
        if (mCall != null) {
            mCall.disConnect();
        }
    }

    /**
     * Asks the current Call for its response again. If that throws, the exception response leaves
     * code at its default, so this returns 0.
     */
    @Override
    public int getStatus() {
        try {
            RealResponse response = mCall.getRealResponse();
            return response.code;
        } catch (IOException e) {
            return mCall.getExceptionResponse(e).code;
        }
    }

    @Override
    public void setTask(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public Runnable getTask() {
        return runnable;
    }
}
