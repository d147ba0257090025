/*
 * Wraps an ad SDK rewarded video for the JavaScript side, with this object acting as the SDK
 * listener. The constructor posts creation of the RewardVideoAD to the UI thread, and loadAD and
 * showAD are posted the same way, so they queue in order behind it. hasShown, getExpireTimestamp
 * and isExpired instead read the ad directly on the caller's thread. Each SDK event is logged and
 * forwarded to JS under a "JS"-suffixed name.
 */
package com.selbezo.ads.gdtunion;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.selbezo.CodeMsg;
import com.selbezo.SDK;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import layaair.game.browser.ExportJavaFunction;

public class RewardVideo implements RewardVideoADListener
{
    private static final String TAG = "CCAG_RV";

    private Activity mActivityMain = SDK.getInst().getMainActivity();
    /**
     * Assigned on the UI thread, so the direct getters need the constructor's task to have run
     * first.
     */
    private RewardVideoAD mAD;

    public RewardVideo()
    {
        mActivityMain.runOnUiThread(new Runnable() {
            @Override
            public void run ()
            {
                // Passing this as the listener routes every event to the overrides below.
                mAD = new RewardVideoAD(mActivityMain, Config.APP_ID, Config.RV_ID, RewardVideo.this);
            }
        });
    }

    public void loadAD()
    {
        mActivityMain.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                Log.i(TAG, "loadAD");
                mAD.loadAD();
            }
        });
    }

    public void showAD()
    {
        mActivityMain.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                Log.i(TAG, "showAD");
                mAD.showAD();
            }
        });
    }

    /**
     * Unlike load and show, this runs on the calling thread.
     */
    public boolean hasShown()
    {
        return mAD.hasShown();
    }

    public long getExpireTimestamp()
    {
        return mAD.getExpireTimestamp();
    }

    /**
     * Compares the ad's expiry against SystemClock.elapsedRealtime with a one-second margin. For
     * example, with an expiry of 50000 and a current reading of 49500, 49500 > 49000 is true, so
     * the ad counts as expired 500 ms before its stated time.
     */
    public boolean isExpired ()
    {
        return SystemClock.elapsedRealtime() > (mAD.getExpireTimestamp() - 1000);
    }

    @Override
    public void onADLoad()
    {
        Log.i(TAG, "onADLoad");
        ExportJavaFunction.CallBackToJS(this, "onADLoadJS", null);
    }

    @Override
    public void onVideoCached()
    {
        Log.i(TAG, "onVideoCached");
        ExportJavaFunction.CallBackToJS(this, "onVideoCachedJS", null);
    }

    @Override
    public void onADShow()
    {
        Log.i(TAG, "onADShow");
        ExportJavaFunction.CallBackToJS(this, "onADShowJS", null);
    }

    @Override
    public void onADExpose()
    {
        Log.i(TAG, "onADExpose");
        ExportJavaFunction.CallBackToJS(this, "onADExposeJS", null);
    }

    @Override
    public void onReward()
    {
        Log.i(TAG, "onReward");
        // The reward event; JS must handle it as onRewardJS.
        ExportJavaFunction.CallBackToJS(this, "onRewardJS", null);
    }

    @Override
    public void onADClick()
    {
        Log.i(TAG, "onADClick");
        ExportJavaFunction.CallBackToJS(this, "onADClickJS", null);
    }

    @Override
    public void onVideoComplete()
    {
        Log.i(TAG, "onVideoComplete");
        ExportJavaFunction.CallBackToJS(this, "onVideoCompleteJS", null);
    }

    @Override
    public void onADClose()
    {
        Log.i(TAG, "onADClose");
        ExportJavaFunction.CallBackToJS(this, "onADCloseJS", null);
    }

    @Override
    public void onError(AdError adError)
    {
        (new CodeMsg(adError.getErrorCode(), adError.getErrorMsg())).toJS(TAG, "onErrorJS", this);
    }
}
