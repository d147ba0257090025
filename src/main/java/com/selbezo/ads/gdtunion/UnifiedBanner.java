/*
 * Wraps the ad SDK's UnifiedBannerView for the JavaScript side, in the same way Banner wraps
 * BannerView. The constructor posts a UI-thread task that creates the view with its listener and
 * docks it to the bottom of the main activity's content. setRefresh, setShowClose, loadAD and
 * destroy are posted with runOnUiThread too, so they run in call order after that task assigns
 * mView. SDK events are logged and forwarded to JS under their own names, with this object as the
 * target, and errors go through CodeMsg.
 */
package com.selbezo.ads.gdtunion;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selbezo.CodeMsg;
import com.selbezo.SDK;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import layaair.game.browser.ExportJavaFunction;

public class UnifiedBanner
{
    /**
     * Log tag, also passed to CodeMsg.toJS with error reports.
     */
    private static final String TAG = "CCAG_UB";

    /**
     * Captured from the SDK singleton when constructed; all view calls are posted to its UI
     * thread.
     */
    private Activity mActivityMain = SDK.getInst().getMainActivity();
    /**
     * Assigned only in the constructor's UI-thread task and cleared by destroy, so the other
     * methods must not be used once destroy's task has run.
     */
    private UnifiedBannerView mView;

    public UnifiedBanner()
    {
        // Posted because views must be built and attached on the UI thread; the banner does not
        // exist yet when the constructor returns.
        mActivityMain.runOnUiThread(new Runnable() {
            @Override
            public void run ()
            {
                // The listener is passed straight to the constructor, and no ADSize is given,
                // unlike the older banner.
                mView = new UnifiedBannerView(mActivityMain, Config.APP_ID, Config.BANNER_ID, new UnifiedBannerADListener() {
                    // Wraps the error code and message in CodeMsg so JS receives them; the other
                    // events pass no data.
                    @Override
                    public void onNoAD(AdError adError)
                    {
                        (new CodeMsg(adError.getErrorCode(), adError.getErrorMsg())).toJS(TAG, "onNoAD", UnifiedBanner.this);
                    }

                    @Override
                    public void onADReceive()
                    {
                        Log.i(TAG, "onADReceive");
                        // Spelled onADReceive here, unlike Banner's onADReceiv, so JS handlers
                        // differ between the two classes.
                        ExportJavaFunction.CallBackToJS(UnifiedBanner.this, "onADReceive", null);
                    }

                    @Override
                    public void onADExposure()
                    {
                        Log.i(TAG, "onADExposure");
                        ExportJavaFunction.CallBackToJS(UnifiedBanner.this, "onADExposure", null);
                    }

                    @Override
                    public void onADClosed()
                    {
                        Log.i(TAG, "onADClosed");
                        ExportJavaFunction.CallBackToJS(UnifiedBanner.this, "onADClosed", null);
                    }

                    @Override
                    public void onADClicked()
                    {
                        Log.i(TAG, "onADClicked");
                        ExportJavaFunction.CallBackToJS(UnifiedBanner.this, "onADClicked", null);
                    }

                    @Override
                    public void onADLeftApplication()
                    {
                        Log.i(TAG, "onADLeftApplication");
                        ExportJavaFunction.CallBackToJS(UnifiedBanner.this, "onADLeftApplication", null);
                    }

                    @Override
                    public void onADOpenOverlay()
                    {
                        Log.i(TAG, "onADOpenOverlay");
                        ExportJavaFunction.CallBackToJS(UnifiedBanner.this, "onADOpenOverlay", null);
                    }

                    @Override
                    public void onADCloseOverlay()
                    {
                        Log.i(TAG, "onADCloseOverlay");
                        ExportJavaFunction.CallBackToJS(UnifiedBanner.this, "onADCloseOverlay", null);
                    }
                });
                // The banner is full width and as tall as the ad.
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Bottom gravity docks the bar to the lower edge, centred; addContentView overlays
                // it without replacing the game view.
                p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                mActivityMain.addContentView(mView, p);
            }
        });
    }

    /**
     * The value is final so the Runnable can capture it and pass it to the SDK unchanged.
     */
    public void setRefresh (final int second)
    {
        mActivityMain.runOnUiThread(new Runnable() {
            @Override
            public void run ()
            {
                Log.i(TAG, "setRefresh");
                mView.setRefresh(second);
            }
        });
    }

    /**
     * Forwarded as given, on the UI thread like every other view call.
     */
    public void setShowClose (final boolean show)
    {
        mActivityMain.runOnUiThread(new Runnable() {
            @Override
            public void run ()
            {
                Log.i(TAG, "setShowClose");
                mView.setShowClose(show);
            }
        });
    }

    /**
     * Only requests an ad; the result arrives later through onADReceive or onNoAD.
     */
    public void loadAD()
    {
        mActivityMain.runOnUiThread(new Runnable() {
            @Override
            public void run ()
            {
                Log.i(TAG, "loadAD");
                mView.loadAD();
            }
        });
    }

    public void destroy()
    {
        mActivityMain.runOnUiThread(new Runnable() {
            @Override
            public void run ()
            {
                // Removes the view from its parent, then calls the SDK destroy and clears the
                // reference, so the screen no longer holds the banner.
                Log.i(TAG, "destroy");
                ((ViewGroup) mView.getParent()).removeView(mView);
                mView.destroy();
                mView = null;
            }
        });
    }
}
