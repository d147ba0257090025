package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for Pangle's TTAdManager (ad service not rebuilt): makes ad loaders bound to a Context. */
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
