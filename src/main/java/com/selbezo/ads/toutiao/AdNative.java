/*
 * Loads and shows three kinds of ad through the ad SDK: a banner pinned to the bottom of the main
 * activity, a reward video and an interstitial. Every result goes back to the game's script side
 * through ExportJavaFunction.CallBackToJS, with this object as the target. Load errors go through
 * CodeMsg.toJS. All SDK and view work is posted to the main activity's UI thread. Loads need
 * mAdNative, which the constructor's posted task sets. A loaded reward video or interstitial is
 * kept in a field until a show call takes it and sets the field back to null. So each loaded ad is
 * shown at most once, and a show call with nothing loaded does nothing.
 */
package com.selbezo.ads.toutiao;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.selbezo.CodeMsg;
import com.selbezo.SDK;

import java.util.List;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class AdNative {
    private static final String TAG = "CCAT_AN";
    /**
     * Set just before the banner is rendered, so the render callbacks can log the elapsed
     * milliseconds.
     */
    private long startTime = 0;
    private Activity mActivityMain;
    private FrameLayout mExpressContainer;
    private TTNativeExpressAd mTTAd;
    private TTInteractionAd mInteractionAd;
    private TTRewardVideoAd mRewardVideoAd;
    private TTAdNative mAdNative;
    /**
     * Set to true by the download listener on the first progress event, and not reset by the code
     * here.
     */
    private boolean mHasShowDownloadActive = false;


    /**
     * Takes the main activity from the SDK singleton. The first call to Config.getAdManager, here
     * or in Splash, initialises the ad SDK, so creating the TTAdNative on the UI thread may also
     * run that initialisation.
     */
    public AdNative() {
        mActivityMain = SDK.getInst().getMainActivity();
        mActivityMain.runOnUiThread(new Runnable() {
            public void run() {
                mAdNative = Config.getAdManager(Config.APP_ID, Config.APP_NAME).createAdNative(mActivityMain);
            }
        });
    }


// ---------------------- 横幅
    public void loadBannerAd(final int width, final int height, final int intervalTime) {
        // The width and height are sent to the SDK as the accepted express view size. An
        // intervalTime of 0 or less leaves the banner's slide interval at the SDK default.
        mActivityMain.runOnUiThread(new Runnable() {
            public void run() {
                Log.i(TAG, "loadBannerAd");

                // Each call first destroys the banner before it (this runs on the UI thread, so
                // at once), then adds a new bottom-centred container to the activity.
                destroyBannerAd();
                mExpressContainer = new FrameLayout(mActivityMain);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                // The container goes on top of the activity's existing content, not inside it.
                // mExpressContainer keeps the reference that destroyBannerAd needs to take it out
                // again.
                mActivityMain.addContentView(mExpressContainer, params);
                mExpressContainer.removeAllViews();

                // One ad is asked for, at the size the caller gave. For example, loadBannerAd(600,
                // 90, 30) asks for a 600 by 90 ad that changes every 30 by the SDK's interval
                // rule.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(Config.BANNER_CODE_ID)
                        .setExpressViewAcceptedSize(width ,height)
                        .setAdCount(1)
                        .build();
                mAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            // On a load error, anything shown in the current container, if the
                            // banner was not destroyed meanwhile, is cleared before the error is
                            // reported to JS.
                            if (mExpressContainer != null) mExpressContainer.removeAllViews();
                            new CodeMsg(code, message).toJS(TAG, "onBannerLoadError", AdNative.this);
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                            Log.i(TAG, "onBannerAdLoad");
                            // A null or empty list, or a banner destroyed before it loaded, is
                            // ignored silently, and no JS callback is sent.
                            if (ads == null || ads.size() == 0 || mExpressContainer == null) return;

                            // Only the first ad in the list is used, even if the SDK returns more.
                            mTTAd = ads.get(0);
                            if (intervalTime > 0) mTTAd.setSlideIntervalTime(intervalTime);   // 设置轮播间隔
                            // Listeners are bound before render() so the render result can reach
                            // onRenderSuccess, which places the view.
                            bindAdListener(mTTAd);

                            // For example, a start at 1000 ms and a render success at 1350 ms logs
                            // "render suc:350".
                            startTime = System.currentTimeMillis();
                            if (mTTAd != null) {
                                mTTAd.render();
                            }
                        }
                    });
            }
        });
    }

    /**
     * Connects a banner's events to the script side. A click sends onBannerClicked and a show
     * sends onBannerShow. A render success puts the rendered view into the container in place of
     * anything already there. A render failure is only logged, so the script side gets no callback
     * for it. Dislike handling is always bound. A download listener is added only for ads whose
     * interaction type is download.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                ExportJavaFunction.CallBackToJS(AdNative.this, "onBannerClicked", null);
            }

            @Override
            public void onAdShow(View view, int type) {
                ExportJavaFunction.CallBackToJS(AdNative.this, "onBannerShow", null);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad);
        // Ads that don't start an app download stop here, with no download listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) return;

        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The check makes the flag flip at most once per AdNative. Later progress events
                // leave it set.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    /**
     * When the user picks a dislike reason, the banner view is cleared but the empty container
     * stays attached until destroyBannerAd runs. The script side receives the chosen reason's
     * position index. A cancelled dislike dialog is reported as onDislikeCancel with no data.
     */
    private void bindDislike(TTNativeExpressAd ad) {
        ad.setDislikeCallback(mActivityMain, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                Log.i(TAG, "onDislikeSelected " + position + " " + value);
                mExpressContainer.removeAllViews();
                ExportJavaFunction.CallBackToJS(AdNative.this, "onDislikeSelected", position);

                // enforce only adds a log line here. The view is cleared in either case.
                if (enforce) {
                    Log.i(TAG, "模版Banner 穿山甲sdk强制将view关闭了");
                }
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "onDislikeCancel");
                ExportJavaFunction.CallBackToJS(AdNative.this, "onDislikeCancel", null);
            }
        });
    }

    /**
     * Removes the banner container and destroys the banner ad. It can be called at any time: it is
     * posted to the UI thread, and it does nothing once the container is gone.
     */
    public void destroyBannerAd() {
        mActivityMain.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "destroyBannerAd");

                // The ad is destroyed only while a container exists. The container leaves the
                // activity and is set to null, so later calls do nothing until a banner is loaded
                // again.
                if (mExpressContainer != null) {
                    mExpressContainer.removeAllViews();
                    ((ViewGroup) mExpressContainer.getParent()).removeView(mExpressContainer);
                    mExpressContainer = null;

                    // The ad is destroyed only after its view has left the screen. Clearing mTTAd
                    // keeps a later destroy from reaching the same ad again.
                    if (mTTAd != null) {
                        mTTAd.destroy();
                        mTTAd = null;
                    }
                }
            }
        });
    }


// ---------------------- 激励视频
    public void loadRewardVideoAd(final String rewardName, final int rewardAmount, final String userID) {
        // Sends the caller's reward name, amount and user id with the request, along with a fixed
        // media extra string, a 500 by 500 express size and vertical orientation. The events come
        // in this order: onRewardVideoAdLoad, then onRewardVideoCached, then the play events.
        mActivityMain.runOnUiThread(new Runnable() {
            public void run() {
                Log.i(TAG, "loadRewardVideoAd");
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(Config.RV_CODE_ID)
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(500,500)
                        .setRewardName(rewardName) //奖励的名称
                        .setRewardAmount(rewardAmount)       //奖励的数量
                        .setUserID(userID)//用户id
                        .setMediaExtra("media_extra") //附加参数
                        .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向
                        .build();
                mAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        new CodeMsg(code, message).toJS(TAG, "onRewardVideoLoadError", AdNative.this);
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        Log.i(TAG, "onRewardVideoAdLoad");
                        // The ad is stored before any callback, so showRewardVideoAd can find it
                        // as soon as the script side hears onRewardVideoAdLoad.
                        mRewardVideoAd = ad;
                        mRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                            @Override
                            public void onAdShow() {
                                Log.i(TAG, "onRewardVideoShow");
                                ExportJavaFunction.CallBackToJS(AdNative.this, "onRewardVideoShow", null);
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                Log.i(TAG, "onRewardVideoBarClick");
                                ExportJavaFunction.CallBackToJS(AdNative.this, "onRewardVideoBarClick", null);
                            }

                            @Override
                            public void onAdClose() {
                                Log.i(TAG, "onRewardVideoClose");
                                ExportJavaFunction.CallBackToJS(AdNative.this, "onRewardVideoClose", null);
                            }

                            @Override
                            public void onVideoComplete() {
                                Log.i(TAG, "onRewardVideoComplete");
                                ExportJavaFunction.CallBackToJS(AdNative.this, "onRewardVideoComplete", null);
                            }

                            @Override
                            public void onVideoError() {
                                Log.i(TAG, "onRewardVideoError");
                                ExportJavaFunction.CallBackToJS(AdNative.this, "onRewardVideoError", null);
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                                Log.i(TAG, "onRewardVideoVerify");
                                // The script side receives a JSON string such as
                                // {"verify":true,"amount":10,"name":"coin"}. The errorCode and
                                // errorMsg parameters are not sent.
                                JSONObject jo = new JSONObject();
                                try {
                                    jo.put("verify", rewardVerify);
                                    jo.put("amount", rewardAmount);
                                    jo.put("name", rewardName);
                                }
                                catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ExportJavaFunction.CallBackToJS(AdNative.this, "onRewardVideoVerify", jo.toString());
                            }

                            @Override
                            public void onSkippedVideo() {
                            }
                        });

                        // Sent only after the interaction listener is set, so a show started by
                        // this callback already reports its events.
                        ExportJavaFunction.CallBackToJS(AdNative.this, "onRewardVideoAdLoad", null);
                    }

                    @Override
                    public void onRewardVideoCached() {
                        Log.i(TAG, "onRewardVideoCached");
                        // The script side hears of caching first. Then the ad is shown at once
                        // through a posted task.
                        ExportJavaFunction.CallBackToJS(AdNative.this, "onRewardVideoCached", null);

                        mActivityMain.runOnUiThread(new Runnable() {
                            public void run() {
                                Log.i(TAG, "showRewardVideoAd");
                                // If showRewardVideoAd already ran between load and cache, the
                                // field is null and this shows nothing. Otherwise the ad plays
                                // here and a later showRewardVideoAd finds nothing to show.
                                if (mRewardVideoAd != null) {
                                    mRewardVideoAd.showRewardVideoAd(mActivityMain);
                                    mRewardVideoAd = null;
                                }
                            }
                        });
                    }
                });
            }
        });
    }
    /**
     * Plays the stored reward video and clears the field, so each loaded video can be shown only
     * once. With nothing loaded, or with the video already shown when it was cached, nothing
     * happens.
     */
    public void showRewardVideoAd() {
        mActivityMain.runOnUiThread(new Runnable() {
            public void run() {
                Log.i(TAG, "showRewardVideoAd");
                if (mRewardVideoAd != null) {
                    mRewardVideoAd.showRewardVideoAd(mActivityMain);
                    mRewardVideoAd = null;
                }
            }
        });
    }


// ---------------------- 插屏
    public void loadInteractionAd() {
        // Asks for one interstitial with a 1080 by 1920 image size and stores it. Unlike the
        // reward video, it is not shown on load. It waits for showInteractionAd. Loading again
        // replaces an ad that was stored but never shown.
        mActivityMain.runOnUiThread(new Runnable() {
            public void run() {
                Log.i(TAG, "loadInteractionAd");
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(Config.INTER_CODE_ID)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .build();
                mAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        new CodeMsg(code, message).toJS(TAG, "onInteractionLoadError", AdNative.this);
                    }

                    @Override
                    public void onInteractionAdLoad(TTInteractionAd ad) {
                        Log.i(TAG, "onInteractionAdLoad");
                        mInteractionAd = ad;
                        // The listener is attached before onInteractionAdLoad is sent, so a show
                        // started from the script side in reply reports onInteractionShow and the
                        // events after it.
                        mInteractionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                Log.i(TAG, "onInteractionClicked");
                                ExportJavaFunction.CallBackToJS(AdNative.this, "onInteractionClicked", null);
                            }

                            @Override
                            public void onAdShow() {
                                Log.i(TAG, "onInteractionShow");
                                ExportJavaFunction.CallBackToJS(AdNative.this, "onInteractionShow", null);
                            }

                            @Override
                            public void onAdDismiss() {
                                Log.i(TAG, "onInteractionDismiss");
                                ExportJavaFunction.CallBackToJS(AdNative.this, "onInteractionDismiss", null);
                            }
                        });

                        ExportJavaFunction.CallBackToJS(AdNative.this, "onInteractionAdLoad", null);
                    }
                });
            }
        });
    }
    /**
     * Shows the stored interstitial once and clears the field. A second call, or a call before any
     * load succeeds, does nothing.
     */
    public void showInteractionAd() {
        mActivityMain.runOnUiThread(new Runnable() {
            public void run() {
                Log.i(TAG, "showInteractionAd");
                if (mInteractionAd != null) {
                    mInteractionAd.showInteractionAd(mActivityMain);
                    mInteractionAd = null;
                }
            }
        });
    }
}
