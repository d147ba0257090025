/*
 * Shows a full-screen splash ad on the splash activity and reports the outcome through end. A load
 * error or timeout ends with FAIL. A user skip or the ad's countdown running out ends with
 * SUCCESS. One object is both the load listener and the interaction listener: start sends the
 * request, onSplashAdLoad adds the ad view and registers this object for the ad's events. Clicks
 * and shows are only logged.
 */
package com.selbezo.ads.toutiao;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.selbezo.SDK;
import com.selbezo.ads.SplashBase;
import com.selbezo.ads.SplashFinishState;
import com.selbezo.ads.SplashInfo;

public class Splash extends SplashBase implements TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {
    private static String TAG = "CCAT_SPLASH";

    private Activity mActivitySplash;


    /**
     * The app id and name from info set up the ad SDK only if this is the first getAdManager call.
     * Otherwise the manager made earlier is used as it is.
     */
    @Override
    public void start(SplashInfo info) {
        Log.i(TAG, "start: appId = " + info.appId + ", appName = " + info.appName + ", splashId = " + info.splashId);

        mActivitySplash = SDK.getInst().getSplashAdActivity();
        TTAdNative ad = Config.getAdManager(info.appId, info.appName).createAdNative(mActivitySplash);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(info.splashId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        ad.loadSplashAd(adSlot, this);
    }


    @Override
    public void onError(int code, String msg) {
        Log.i(TAG, "onError: code = " + code + ", msg = " + msg);
        end(SplashFinishState.FAIL);
    }
    @Override
    public void onTimeout() {
        Log.i(TAG, "onTimeout");
        end(SplashFinishState.FAIL);
    }
    /**
     * The splash view fills the splash activity on top of its content. The interaction listener is
     * set after the view is added, and only those events can end the splash with SUCCESS.
     */
    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        Log.i(TAG, "onSplashAdLoad");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.TOP | Gravity.CENTER;
        mActivitySplash.addContentView(ad.getSplashView(), params);
        //设置广告互动监听回调
        ad.setSplashInteractionListener(this);
    }
    @Override
    public void onAdClicked(View view, int type) {
        Log.i(TAG, "onAdClicked");
    }
    @Override
    public void onAdShow(View view, int type) {
        Log.i(TAG, "onAdShow");
    }
    @Override
    public void onAdSkip() {
        Log.i(TAG, "onAdSkip");
        end(SplashFinishState.SUCCESS);
    }
    @Override
    public void onAdTimeOver() {
        Log.i(TAG, "onAdTimeOver");
        end(SplashFinishState.SUCCESS);
    }
}
