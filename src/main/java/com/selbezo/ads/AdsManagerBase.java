/*
 * Decides at launch whether to show a splash ad. setSplashInfo saves the ad settings in the SDK
 * store. startSplashAd, called later from SDK.startSplashAd, reads them back and starts the
 * ISplash registered for the stored channel, or else reports a result or goes straight to the main
 * activity. send posts that result to the data API's "open" command, using the key, id and channel
 * loaded by the last startSplashAd.
 */
package com.selbezo.ads;

import android.util.Log;

import com.selbezo.SDK;
import com.selbezo.ads.gdtunion.Splash;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdsManagerBase {

    private static String TAG = "CCA_AMB";

    private static String mAppKeyKey = "adsAppKey";
    private static String mOpenIdKey = "adsOpenId";
    private static String mChannelKey = "adsChannel";
    private static String mAppIdKey = "adsAppId";
    private static String mAppNameKey = "adsAppName";
    private static String mSplashIdKey = "adsSplashId";
    private static String mExt1Key = "adsExt1";
    private static String mExt2Key = "adsExt2";

    private String mAppKey;
    private String mOpenId;
    private int mChannel;

    /**
     * Splash implementations keyed by Channel value; only GDT_UNION and TOU_TIAO are registered.
     */
    protected Map<Integer, ISplash> mSplashes;

    public AdsManagerBase() {
        mSplashes = new HashMap();
        mSplashes.put(Channel.GDT_UNION, new Splash());
        mSplashes.put(Channel.TOU_TIAO, new com.selbezo.ads.toutiao.Splash());
    }

    /**
     * All values are stored as strings, the channel through String.valueOf; a null argument stays
     * unstored, since SDK.setItem does not store nulls.
     */
    public static void setSplashInfo(String appKey, String openId, int channel, String appId, String appName, String splashId, String ext1, String ext2) {
        Log.i(TAG, "setSplashInfo: appKey = " + appKey + ", channel = " + channel + ", appId = " + appId + ", appName = " + appName + ", splashId = " + splashId + ", openId = " + openId);

        SDK.getInst().setItem(mAppKeyKey, appKey);
        SDK.getInst().setItem(mOpenIdKey, openId);
        SDK.getInst().setItem(mChannelKey, String.valueOf(channel));

        SDK.getInst().setItem(mAppIdKey, appId);
        SDK.getInst().setItem(mAppNameKey, appName);
        SDK.getInst().setItem(mSplashIdKey, splashId);
        SDK.getInst().setItem(mExt1Key, ext1);
        SDK.getInst().setItem(mExt2Key, ext2);
    }

    public void startSplashAd() {
        Log.i(TAG, "startSplashAd");

        boolean isStartSplash = false;

        mAppKey = SDK.getInst().getItem(mAppKeyKey);
        mOpenId = SDK.getInst().getItem(mOpenIdKey);
        String channel = SDK.getInst().getItem(mChannelKey);

        String appId = SDK.getInst().getItem(mAppIdKey);
        String appName = SDK.getInst().getItem(mAppNameKey);
        String splashId = SDK.getInst().getItem(mSplashIdKey);
        String ext1 = SDK.getInst().getItem(mExt1Key);
        String ext2 = SDK.getInst().getItem(mExt2Key);

        // If the key, open id or channel is missing, no result is sent and the main activity opens
        // directly.
        if (mAppKey == null || mOpenId == null || channel == null) {}
        else {
            mChannel = Integer.parseInt(channel);
            // Example: a stored channel "2" with appId and splashId present starts the TOU_TIAO
            // splash and skips startMain here. "-1" reports NONE and "0" reports FAIL. An
            // unregistered channel such as 3, or a missing id, falls through to startMain with
            // nothing sent.
            if (mChannel == Channel.NONE) {
                send(SplashFinishState.NONE);
            } else if (mChannel == Channel.ERROR) {
                send(SplashFinishState.FAIL);
            } else if (mSplashes.containsKey(mChannel) && appId != null && splashId != null) {
                ISplash splash = mSplashes.get(mChannel);
                isStartSplash = true;
                // Once a splash has started, the main activity opens only when the splash calls
                // startMain, as SplashBase.end does.
                splash.start(new SplashInfo(appId, appName, splashId, ext1, ext2));
            }
        }

        if (!isStartSplash) SDK.getInst().startMain();
    }

    public void send(int isfinish) {
        Log.i(TAG, "send: isfinish = " + isfinish);

        try {
            JSONObject jo = new JSONObject();
            jo.put("appkey", mAppKey);
            jo.put("openid", mOpenId);
            jo.put("cid", mChannel);
            jo.put("isfinish", isfinish);
            SDK.getInst().send("open", jo.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
