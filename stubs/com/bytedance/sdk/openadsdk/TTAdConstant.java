package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's TTAdConstant (ad service not rebuilt): the constants our code passes or compares. */
public class TTAdConstant {
    public static final int NETWORK_STATE_3G = 3;
    public static final int NETWORK_STATE_WIFI = 4;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
    public static final int VERTICAL = 1;
}
