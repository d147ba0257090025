/*
 * Wraps an ad SDK interstitial for the JavaScript side, with this object serving as both the
 * controller and the SDK listener. The constructor posts creation of the InterstitialAD to the UI
 * thread, and show, showAsPopupWindow, loadAD, closePopupWindow and destroy are posted the same
 * way, so they queue behind that creation in call order. SDK events are logged and forwarded to JS
 * under names ending in "JS", with errors sent through CodeMsg.
 */
package com.selbezo.ads.gdtunion;

import android.app.Activity;
import android.util.Log;

import com.selbezo.CodeMsg;
import com.selbezo.SDK;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.comm.util.AdError;

import layaair.game.browser.ExportJavaFunction;

public class Interstitial implements InterstitialADListener
{
    private static final String TAG = "CCAG_INTER";

    /**
     * Taken from the SDK singleton when the object is built; every SDK call runs on this
     * activity's UI thread.
     */
    private Activity mActivityMain = SDK.getInst().getMainActivity();
    /**
     * Null until the constructor's posted task runs; destroy leaves the reference set.
     */
    private InterstitialAD mInterstitialAD;

    public Interstitial ()
    {
        mActivityMain.runOnUiThread(new Runnable() {
            @Override
            public void run ()
            {
                mInterstitialAD = new InterstitialAD(mActivityMain, Config.APP_ID, Config.INTER_ID);
                // Registers this object, so the overridden callbacks below receive the ad's
                // events.
                mInterstitialAD.setADListener(Interstitial.this);
            }
        });
    }

    /**
     * Forwards to the SDK's full-screen show; loading is a separate step through loadAD.
     */
    public void show()
    {
        mActivityMain.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "show");
                mInterstitialAD.show();
            }
        });
    }

    /**
     * The popup variant of show; closePopupWindow is its matching close call.
     */
    public void showAsPopupWindow()
    {
        mActivityMain.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "showAsPopupWindow");
                mInterstitialAD.showAsPopupWindow();
            }
        });
    }

    /**
     * Completion comes back through onADReceive on success or onNoAD on failure.
     */
    public void loadAD()
    {
        mActivityMain.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "loadAD");
                mInterstitialAD.loadAD();
            }
        });
    }

    public void closePopupWindow()
    {
        mActivityMain.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "closePopupWindow");
                mInterstitialAD.closePopupWindow();
            }
        });
    }

    public void destroy()
    {
        mActivityMain.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "destroy");
                mInterstitialAD.destroy();
            }
        });
    }

    @Override
    public void onADReceive() {
        Log.i(TAG, "onADReceive");
        // The JS side must define handlers with these "JS"-suffixed names, which differ from the
        // Banner event names.
        ExportJavaFunction.CallBackToJS(this, "onADReceiveJS", null);
    }

    @Override
    public void onNoAD(AdError adError) {
        (new CodeMsg(adError.getErrorCode(), adError.getErrorMsg())).toJS(TAG, "onNoADJS", this);
    }

    @Override
    public void onADOpened() {
        Log.i(TAG, "onADOpened");
        ExportJavaFunction.CallBackToJS(this, "onADOpenedJS", null);
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
        ExportJavaFunction.CallBackToJS(this, "onADExposureJS", null);
    }

    @Override
    public void onADClicked() {
        Log.i(TAG, "onADClicked");
        ExportJavaFunction.CallBackToJS(this, "onADClickedJS", null);
    }

    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication");
        ExportJavaFunction.CallBackToJS(this, "onADLeftApplicationJS", null);
    }

    @Override
    public void onADClosed() {
        Log.i(TAG, "onADClosed");
        ExportJavaFunction.CallBackToJS(this, "onADClosedJS", null);
    }
}
