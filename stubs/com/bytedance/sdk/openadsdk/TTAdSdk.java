package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for Pangle's TTAdSdk (ad service not rebuilt): init does nothing; hands out one ad manager. */
public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
