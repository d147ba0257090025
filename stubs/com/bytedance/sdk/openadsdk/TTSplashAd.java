package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for Pangle's TTSplashAd (ad service not rebuilt): an "AD" placeholder view; once the
 * listener is set it reports the show, then the time-out 5 s later on the main looper.
 */
public class TTSplashAd {
    private final View view;

    TTSplashAd(Context context) {
        view = TTAdNative.placeholder(context, "AD");
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        listener.onAdShow(view, TTAdNative.INTERACTION_TYPE);
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onAdTimeOver(), 5000);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onAdSkip();
        void onAdTimeOver();
    }
}
