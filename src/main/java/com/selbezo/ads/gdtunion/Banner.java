/*
 * Wraps an ad SDK BannerView so the game's JavaScript side can drive it and hear its events. The
 * constructor posts a task to the main activity's UI thread that builds the view, attaches a
 * listener and docks the view to the bottom of the activity content. Every other public method
 * also posts its work with runOnUiThread, so those tasks queue in call order behind the
 * constructor's task, which is the one that assigns mView. Each SDK event is logged and forwarded
 * to JS under the same event name, with this Banner as the target object.
 */
package com.selbezo.ads.gdtunion;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selbezo.CodeMsg;
import com.selbezo.SDK;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

import layaair.game.browser.ExportJavaFunction;

public class Banner
{
    /**
     * Log tag, also handed to CodeMsg.toJS when an error is reported.
     */
    private static final String TAG = "CCAG_BANNER";

    /**
     * Read once from the SDK singleton at construction; all view work is posted to this activity's
     * UI thread.
     */
    private Activity mActivityMain = SDK.getInst().getMainActivity();
    /**
     * Assigned only inside the constructor's UI-thread task and set back to null by destroy, so no
     * method may be used after destroy's task has run.
     */
    private BannerView mView;

    public Banner()
    {
        // Views must be created and attached on the UI thread; because this is posted rather than
        // run inline, mView is still unset when the constructor returns.
        mActivityMain.runOnUiThread(new Runnable() {
            @Override
            public void run ()
            {
                mView = new BannerView(mActivityMain, ADSize.BANNER, Config.APP_ID, Config.BANNER_ID);
                // Errors take a different route from the other events: onNoAD wraps the code and
                // message in a CodeMsg and passes it to toJS, so the error details reach JS, while
                // the events below carry no payload.
                mView.setADListener(new BannerADListener() {
                    @Override
                    public void onNoAD(AdError adError)
                    {
                        (new CodeMsg(adError.getErrorCode(), adError.getErrorMsg())).toJS(TAG, "onNoAD", Banner.this);
                    }

                    @Override
                    public void onADReceiv()
                    {
                        Log.i(TAG, "onADReceiv");
                        // The JS callback name must match exactly, including this spelling, and
                        // the null argument means JS gets only the event.
                        ExportJavaFunction.CallBackToJS(Banner.this, "onADReceiv", null);
                    }

                    @Override
                    public void onADExposure()
                    {
                        Log.i(TAG, "onADExposure");
                        ExportJavaFunction.CallBackToJS(Banner.this, "onADExposure", null);
                    }

                    @Override
                    public void onADClosed()
                    {
                        Log.i(TAG, "onADClosed");
                        ExportJavaFunction.CallBackToJS(Banner.this, "onADClosed", null);
                    }

                    @Override
                    public void onADClicked()
                    {
                        Log.i(TAG, "onADClicked");
                        ExportJavaFunction.CallBackToJS(Banner.this, "onADClicked", null);
                    }

                    @Override
                    public void onADLeftApplication()
                    {
                        Log.i(TAG, "onADLeftApplication");
                        ExportJavaFunction.CallBackToJS(Banner.this, "onADLeftApplication", null);
                    }

                    @Override
                    public void onADOpenOverlay()
                    {
                        Log.i(TAG, "onADOpenOverlay");
                        ExportJavaFunction.CallBackToJS(Banner.this, "onADOpenOverlay", null);
                    }

                    @Override
                    public void onADCloseOverlay()
                    {
                        Log.i(TAG, "onADCloseOverlay");
                        ExportJavaFunction.CallBackToJS(Banner.this, "onADCloseOverlay", null);
                    }
                });
                // The banner spans the full width and is as tall as the ad.
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // BOTTOM with CENTER_HORIZONTAL pins the bar to the bottom edge; addContentView
                // layers it over the existing content instead of replacing it.
                p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                mActivityMain.addContentView(mView, p);
            }
        });
    }

    /**
     * The final parameter lets the posted Runnable capture the value, which goes to the SDK
     * unchanged.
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
     * Posted like every view call; show is forwarded as given.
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
     * Only requests an ad; whether it arrived is reported later through onADReceiv or onNoAD.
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
                // Detaches the view from its parent before the SDK destroy, then drops the
                // reference so the banner can be collected.
                Log.i(TAG, "destroy");
                ((ViewGroup) mView.getParent()).removeView(mView);
                mView.destroy();
                mView = null;
            }
        });
    }
}
