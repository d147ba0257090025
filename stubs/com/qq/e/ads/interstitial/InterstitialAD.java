/**
 * Stand-in for GDT's InterstitialAD (ad service not rebuilt): loadAD reports receive; show and
 * showAsPopupWindow open an "AD" placeholder Dialog and report opened and exposure; any dismissal
 * (closePopupWindow or the user) reports closed once. Callbacks run on the main looper.
 */
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class InterstitialAD {

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private InterstitialADListener mListener;
    private Dialog mDialog;

    public InterstitialAD(Activity activity, String appId, String posId) {
        mActivity = activity;
    }

    public void setADListener(InterstitialADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADReceive();
            }
        });
    }

    public void show() {
        TextView ad = new TextView(mActivity);
        ad.setText("AD");
        ad.setTextSize(32);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0xC6, 0x28, 0x28));
        ad.setGravity(Gravity.CENTER);
        mDialog = new Dialog(mActivity);
        mDialog.setContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mListener.onADClosed();
            }
        });
        mDialog.show();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADOpened();
                mListener.onADExposure();
            }
        });
    }

    public void showAsPopupWindow() {
        show();
    }

    /** Dismisses the dialog; its dismiss listener reports onADClosed. */
    public void closePopupWindow() {
        if (mDialog != null) mDialog.dismiss();
    }

    /** Drops pending callbacks and closes any dialog without reporting. */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (mDialog != null) {
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
        }
    }
}
