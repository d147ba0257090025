/*
 * Drives the ad SDK's splash ad on the splash activity and maps its outcome onto SplashBase's end
 * call. start builds the SplashAD over the activity's decor view with this object as the listener.
 * Dismissal ends with SUCCESS and a missing ad ends with FAIL, while the remaining callbacks only
 * log.
 */
package com.selbezo.ads.gdtunion;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.selbezo.SDK;
import com.selbezo.ads.SplashBase;
import com.selbezo.ads.SplashFinishState;
import com.selbezo.ads.SplashInfo;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class Splash extends SplashBase implements SplashADListener
{
    private static String TAG = "CCAG_SPLASH";

    private SplashAD mSplashAD;

    @Override
    public void start (SplashInfo info)
    {
        Log.i(TAG, "start");
        Activity splashAd = SDK.getInst().getSplashAdActivity();
        // The ad is given the whole decor view of the splash activity as its container, with IDs
        // from info rather than Config.
        mSplashAD = new SplashAD(splashAd, (ViewGroup) splashAd.getWindow().getDecorView(), info.appId, info.splashId, this);
    }

    @Override
    public void onADDismissed ()
    {
        Log.i(TAG, "onADDismissed");
        // Dismissal counts as success.
        end(SplashFinishState.SUCCESS);
    }

    @Override
    public void onNoAD (AdError adError)
    {
        Log.i(TAG, "onNoAD: code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
        // No ad counts as failure, so the splash flow still finishes when nothing loads.
        end(SplashFinishState.FAIL);
    }

    @Override
    public void onADPresent ()
    {
        Log.i(TAG, "onADPresent");
    }

    @Override
    public void onADClicked ()
    {
        Log.i(TAG, "onADClicked");
    }

    @Override
    public void onADTick (long millisUntilFinished)
    {
        Log.i(TAG, "onADTick: millisUntilFinished = " + millisUntilFinished);
    }

    @Override
    public void onADExposure ()
    {
        Log.i(TAG, "onADExposure");
    }
}
