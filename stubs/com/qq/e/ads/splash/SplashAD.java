/**
 * Stand-in for GDT's SplashAD (ad service not rebuilt): the constructor puts a full-size "AD"
 * placeholder into the container, reports present and exposure, ticks once a second and
 * dismisses after SHOW_MS, all on the main looper.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAD {

    /** How long the placeholder stays up. */
    public static final long SHOW_MS = 5000;
    private static final long TICK_MS = 1000;

    public SplashAD(Activity activity, final ViewGroup container, String appId, String posId,
                    final SplashADListener listener) {
        final TextView ad = new TextView(activity);
        ad.setText("AD");
        ad.setTextSize(48);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
        ad.setGravity(Gravity.CENTER);
        container.addView(ad, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            private long mLeft = SHOW_MS;

            @Override
            public void run() {
                if (mLeft == SHOW_MS) {
                    listener.onADPresent();
                    listener.onADExposure();
                }
                if (mLeft > 0) {
                    listener.onADTick(mLeft);
                    mLeft -= TICK_MS;
                    handler.postDelayed(this, TICK_MS);
                } else {
                    container.removeView(ad);
                    listener.onADDismissed();
                }
            }
        });
    }
}
