/**
 * Stand-in for GDT's BannerView (ad service not rebuilt): loadAD shows a "Banner" placeholder
 * (plus an "X" close control tagged "close" when setShowClose(true)) and reports receive and
 * exposure on the main looper. Tapping "X" removes the ad and reports closed.
 */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BannerView extends FrameLayout {

    private static final int HEIGHT_PX = 150;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BannerADListener mListener;
    private boolean mShowClose;
    private TextView mClose;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void setADListener(BannerADListener listener) {
        mListener = listener;
    }

    /** The placeholder never refreshes. */
    public void setRefresh(int second) {
    }

    public void setShowClose(boolean show) {
        mShowClose = show;
        if (mClose != null) mClose.setVisibility(show ? VISIBLE : GONE);
    }

    public void loadAD() {
        removeAllViews();
        TextView ad = new TextView(getContext());
        ad.setText("Banner");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        ad.setGravity(Gravity.CENTER);
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, HEIGHT_PX));

        mClose = new TextView(getContext());
        mClose.setText("X");
        mClose.setTextColor(Color.YELLOW);
        mClose.setTag("close");
        mClose.setVisibility(mShowClose ? VISIBLE : GONE);
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAllViews();
                mClose = null;
                reportClosed();
            }
        });
        addView(mClose, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                reportLoaded();
            }
        });
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        removeAllViews();
        mClose = null;
    }

    /** Reports a loaded ad; UnifiedBannerView reports to its own listener. */
    protected void reportLoaded() {
        mListener.onADReceiv();
        mListener.onADExposure();
    }

    protected void reportClosed() {
        mListener.onADClosed();
    }
}
