package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's TTAppDownloadListener (ad service not rebuilt): the stand-in ads never download, so it is never called. */
public interface TTAppDownloadListener {
    void onIdle();
    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);
    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);
    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);
    void onDownloadFinished(long totalBytes, String fileName, String appName);
    void onInstalled(String fileName, String appName);
}
