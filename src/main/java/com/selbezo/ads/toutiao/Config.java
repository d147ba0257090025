/*
 * Holds the app id, app name and ad code ids as mutable statics that init overwrites, and the ad
 * classes read them when they build requests. getAdManager initialises the ad SDK on its first
 * call, using the application from the SDK singleton. It keeps that manager for every later call.
 */
package com.selbezo.ads.toutiao;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.selbezo.SDK;

public class Config {
    public static String APP_ID = "YOUR_APP_ID";
    public static String APP_NAME = "头号车神";

    //代码位id
    public static String BANNER_CODE_ID = "YOUR_BANNER_CODE_ID";
    public static String RV_CODE_ID = "YOUR_RV_CODE_ID";
    public static String INTER_CODE_ID = "YOUR_INTER_CODE_ID";


    private static TTAdManager mAdManager = null;


    /**
     * Must run before any banner, reward or interstitial load, because the loads read these code
     * ids when each request is built. Only the first getAdManager call reads the app id and name.
     */
    public static void init(String appId, String appName, String bannerCodeId, String rvCodeId,
                              String interCodeId, String splashCodeId) {
        APP_ID = appId;
        APP_NAME = appName;
        BANNER_CODE_ID = bannerCodeId;
        RV_CODE_ID = rvCodeId;
        INTER_CODE_ID = interCodeId;
    }

    /**
     * Only the arguments of the first call take effect. Later calls return the same manager,
     * whatever id and name they pass.
     */
    public static TTAdManager getAdManager(String id, String name) {
        if (mAdManager == null) {
            TTAdSdk.init(SDK.getInst().getApp(), buildConfig(id, name));
            mAdManager = TTAdSdk.getAdManager();
        }
        return mAdManager;
    }

    /**
     * The SDK is set to debug mode and a single process, and it may download apps directly on
     * Wi-Fi and 3G.
     */
    private static TTAdConfig buildConfig(String id, String name) {
        return new TTAdConfig.Builder()
                .appId(id)
                .useTextureView(true) //使用TextureView控件播放视频
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(true) //调试模式
                .appName(name)
                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程
                .needClearTaskReset()
                .build();
    }
}
