/*
 * Wraps one HTTP or HTTPS connection for a single request. The constructor picks the scheme from
 * the URL prefix, and each later method routes to whichever of the two connection fields matches
 * it. Calls must go open, then headers, then connect, then getOutputStream for a POST body, then
 * getRealResponse. Before open both connection fields are null. getExceptionResponse turns a
 * failure into a response object that carries the exception instead of a status.
 */
package com.zenlelia.jsdk.utils.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class Call {

    private String url;
    private String method;
    private boolean isHttps;
    private HttpURLConnection httpUrlConnection;
    private HttpsURLConnection httpsUrlConnection;


    public HttpURLConnection getHttpUrlConnection() {
        return httpUrlConnection;
    }

    public HttpsURLConnection getHttpsUrlConnection() {
        return httpsUrlConnection;
    }

    public Call(String url, String method) {
        this.url = url;
        this.method = method;
        this.isHttps = url.startsWith("https");
    }

    public void open() throws IOException {

        URL url = new URL(this.url);

        if (isHttps) {
            httpsUrlConnection = (HttpsURLConnection)url.openConnection();
            // setFollowRedirects is a static setter, so it changes the default for every
            // HttpURLConnection created afterwards in the process, not only this one.
            HttpsURLConnection.setFollowRedirects(true); // 设置此 HttpURLConnection 实例是否应该自动执行 HTTP 重定向
            // Both timeouts are in milliseconds: 10 s to connect and 15 s to read.
            httpsUrlConnection.setConnectTimeout(10*1000); // 设置超时时间
            httpsUrlConnection.setReadTimeout(15*1000);
            httpsUrlConnection.setRequestMethod(method); // 设置请求方式
            // Only a POST enables output, so only a POST may later call getOutputStream to write a
            // body.
            httpsUrlConnection.setDoOutput(method.equals("POST")); // POST 写请求体
        }else {
            httpUrlConnection = (HttpURLConnection)url.openConnection();
            HttpURLConnection.setFollowRedirects(true); // 设置此 HttpURLConnection 实例是否应该自动执行 HTTP 重定向
            httpUrlConnection.setConnectTimeout(10*1000); // 设置超时时间
            httpUrlConnection.setReadTimeout(15*1000);
            httpUrlConnection.setRequestMethod(method); // 设置请求方式
            httpUrlConnection.setDoOutput(method.equals("POST")); // POST 写请求体
        }


    }

    /**
     * A null map is ignored. open must already have run, or the matching connection field is still
     * null. setRequestProperty replaces any earlier value for the same key.
     */
    public void setHeader(Map<String, String> headerMap) {
        if (headerMap != null) {

            if (isHttps) {
                for (String key : headerMap.keySet()) {
                    httpsUrlConnection.setRequestProperty(key, headerMap.get(key));
                }
            }else {
                for (String key : headerMap.keySet()){
                    httpUrlConnection.setRequestProperty(key, headerMap.get(key));
                }
            }

        }


    }

    public void setRequestProperty(String key, String value) {
        if (isHttps) {
            httpsUrlConnection.setRequestProperty(key, value);
        }else {
            httpUrlConnection.setRequestProperty(key, value);
        }
    }

    public void connect() throws IOException {
        if (isHttps) {
            httpsUrlConnection.connect();
        }else {
            httpUrlConnection.connect();
        }
    }

    public OutputStream getOutputStream() throws IOException {
        if (isHttps) {
            return httpsUrlConnection.getOutputStream();
        }
        else {
            return httpUrlConnection.getOutputStream();
        }
    }

    /**
     * getResponseCode sends the request if needed and waits for the status line. getInputStream
     * throws an IOException on an error status, and that exception reaches the caller.
     */
    public RealResponse getRealResponse() throws IOException {
        RealResponse response = new RealResponse();
        if (isHttps) {
            response.code = httpsUrlConnection.getResponseCode();
            response.contentLength = httpsUrlConnection.getContentLength();
            response.inputStream = httpsUrlConnection.getInputStream();
            response.errorStream = httpsUrlConnection.getErrorStream();
            response.header = httpsUrlConnection.getHeaderFields();
        }else {
            response.code = httpUrlConnection.getResponseCode();
            response.contentLength = httpUrlConnection.getContentLength();
            response.inputStream = httpUrlConnection.getInputStream();
            response.errorStream = httpUrlConnection.getErrorStream();
            response.header = httpUrlConnection.getHeaderFields();
        }
        return response;
    }

    /**
     * Disconnects whichever connection exists and logs the trace. It returns a response where only
     * exception is set, so code stays 0, contentLength stays 0, and the streams and header are
     * null.
     */
    public RealResponse getExceptionResponse(Exception e) {
        if (httpsUrlConnection != null) {
            httpsUrlConnection.disconnect();
        }
        if (httpUrlConnection != null) {
            httpUrlConnection.disconnect();
        }
        e.printStackTrace();
        RealResponse response = new RealResponse();
        response.exception = e;
        return response;
    }

    /**
     * Needs open to have run first, since it dereferences the field chosen by isHttps.
     */
    public void disConnect() {
        if (isHttps) {
            httpsUrlConnection.disconnect();
        }else {
            httpUrlConnection.disconnect();
        }
    }

}
