/*
 * Builds RealRequests whose Runnable task sends the HTTP call to JConstant.SERVER plus the path
 * and hands the RealResponse to the callback's handle. request itself only stores the task with
 * setTask and sends nothing. The form overload chooses query string or body by method, and the
 * JSON overload always posts.
 */
package com.zenlelia.jsdk.utils.http;

import com.zenlelia.jsdk.core.JConstant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds a RealRequest whose task calls JConstant.SERVER + url and hands the response to the
 * callback.
 */
public class RequestUtil {

    /** GET sends params as a query string, POST as a form body. */
    public Request request(final String method, final String url, final Map<String, String> params,
                           final Map<String, String> headers, final CallbackUtil callback) {
        final RealRequest realRequest = new RealRequest();
        // Encoded once, when request is called, so later changes to the params map do not reach
        // the request.
        final String encoded = encodeParams(params);
        realRequest.setTask(new Runnable() {
            @Override
            public void run() {
                RealResponse response;
                // The match is exact and case-sensitive: any method other than "GET" is sent as a
                // form POST.
                if ("GET".equals(method)) {
                    String fullUrl = JConstant.SERVER + url;
                    // With {a=1, b=x y}, the URL gains "?a=1&b=x+y"; with no params, no '?' is
                    // added.
                    if (!encoded.isEmpty()) {
                        fullUrl += "?" + encoded;
                    }
                    response = realRequest.getData(fullUrl, headers);
                } else {
                    response = realRequest.postData(JConstant.SERVER + url, encoded,
                            "application/x-www-form-urlencoded", headers);
                }
                // handle runs on whatever thread runs the task.
                callback.handle(response);
            }
        });
        return realRequest;
    }

    /** POSTs the JSON string as application/json. */
    public Request request(final String url, final String json, final Map<String, String> headers,
                           final CallbackUtil callback) {
        final RealRequest realRequest = new RealRequest();
        realRequest.setTask(new Runnable() {
            @Override
            public void run() {
                // The JSON string is sent as given, with no encoding or check.
                callback.handle(realRequest.postData(JConstant.SERVER + url, json,
                        "application/json", headers));
            }
        });
        return realRequest;
    }

    /** "k1=v1&k2=v2", URL-encoded as UTF-8; "" for no params. */
    private static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            try {
                // Pairs follow the map's iteration order.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }
}
