/*
 * This stub never contacts an ad service and never calls onError or onTimeout, unlike Pangle's
 * loader, which requests ads over the network and can fail. Each load builds a local ad and posts
 * its callback to the main looper, so the callback arrives only when a test idles it.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Pangle's TTAdNative (ad service not rebuilt): every load succeeds, reported
 * later on the main looper like a service answer.
 */
public class TTAdNative {
    /** Interaction type the stand-in ads report: 2, open in browser (not a download). */
    static final int INTERACTION_TYPE = 2;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    /** The placeholder ad: one solid block with a word. */
    static TextView placeholder(Context context, String word) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.DKGRAY);
        view.setTextColor(Color.WHITE);
        return view;
    }

    public void loadSplashAd(AdSlot slot, final SplashAdListener listener) {
        final TTSplashAd ad = new TTSplashAd(context);
        main.post(() -> listener.onSplashAdLoad(ad));
    }

    public void loadBannerExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        final TTNativeExpressAd ad = new TTNativeExpressAd(context, slot);
        main.post(() -> listener.onNativeExpressAdLoad(Collections.singletonList(ad)));
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        final TTRewardVideoAd ad = new TTRewardVideoAd(slot);
        main.post(() -> {
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
        });
    }

    public void loadInteractionAd(AdSlot slot, final InteractionAdListener listener) {
        final TTInteractionAd ad = new TTInteractionAd();
        main.post(() -> listener.onInteractionAdLoad(ad));
    }

    public interface SplashAdListener {
        void onError(int code, String message);
        void onTimeout();
        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
    }

    public interface InteractionAdListener {
        void onError(int code, String message);
        void onInteractionAdLoad(TTInteractionAd ad);
    }
}
