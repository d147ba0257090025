/*
 * Public entry point for HTTP work. Each get or post overload builds a Request through
 * mRequestUtil and hands its task to a shared thread pool, then returns the Request at once while
 * the work runs on another thread. execute stores each request in requestMap under a fresh random
 * id, and abort finds a request by that id, stops it and removes it. The map and the pool are
 * plain instance state with no locking.
 */
package com.zenlelia.jsdk.utils.http;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpClient {

    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";

    private RequestUtil mRequestUtil = new RequestUtil();
    private ThreadPoolExecutor threadPoolExecutor;
    /**
     * Maps the id made by generatorId to its request. Entries are removed only by abort.
     */
    private Map<String, Request> requestMap = new HashMap<>();


    public Request get(String url, CallbackUtil callbackUtil) {
        return get(url, null, null, callbackUtil);
    }

    public Request get(String url, Map<String, String> paramsMap, CallbackUtil callbackUtil) {
        return get(url, paramsMap, null, callbackUtil);
    }

    public Request get(String url, Map<String, String> paramsMap, Map<String, String> headMap, CallbackUtil callbackUtil) {
        Request request = mRequestUtil.request(METHOD_GET, url, paramsMap, headMap, callbackUtil);
        execute(request);
        return request;
    }

    public Request post(String url, CallbackUtil callbackUtil) {
        return post(url, null, null, callbackUtil);
    }

    public Request post(String url, Map<String, String> paramsMap, CallbackUtil callbackUtil) {
        return post(url, paramsMap, null, callbackUtil);
    }

    /**
     * POST with a JSON string body. No header map is passed.
     */
    public Request post(String url, String jsonStr, CallbackUtil callbackUtil) {
        Request request = mRequestUtil.request(url, jsonStr, null, callbackUtil);
        execute(request);
        return request;
    }

    public Request post(String url, Map<String, String> paramsMap, Map<String, String> headMap, CallbackUtil callbackUtil) {
        Request request = mRequestUtil.request(METHOD_POST, url, paramsMap, headMap, callbackUtil);
        execute(request);
        return request;
    }


    /**
     * 维持一个线程池，所有的请求都放在线程池中执行
     */
    private ThreadPoolExecutor getThreadPoolExecutor() {

        // Built lazily and rebuilt after shutdown. With core size 0 and a hand-off queue, each
        // request runs at once on an idle or a new worker thread. An idle worker exits after 120 s.
        if (threadPoolExecutor == null || threadPoolExecutor.isShutdown()) {

            //创建一个缓存线程池
            threadPoolExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            120L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        }

        return threadPoolExecutor;
    }

    /**
     * 执行请求
     * @param request
     */
    void execute(Request request) {
        // Produces 32 hex characters: a UUID's 36-character text minus its four hyphens.
        String url_uuid = generatorId();
        requestMap.put(url_uuid, request);
        // Runs the Runnable stored on the request. The pool's hand-off queue gives it straight to
        // a thread rather than queueing it.
        getThreadPoolExecutor().execute(request.getTask());
    }

    /**
     * 生成唯一的id  uuid
     */
    private String generatorId() {
        return UUID.randomUUID().toString().replace("-", "");
    }


    /**
     * 终止指定请求
     * @param tag
     */
    public void abort(String tag) {
        // An unknown tag, or one already aborted and removed, does nothing.
        Request request = requestMap.get(tag);
        if (request != null) {
            request.abort();
            requestMap.remove(tag);
        }
    }

}
