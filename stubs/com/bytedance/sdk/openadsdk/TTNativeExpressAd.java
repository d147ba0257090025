/*
 * Imitates Pangle's express banner; in this stub the slide interval, the download listener and
 * destroy do nothing, and the activity passed with the dislike callback is ignored.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for Pangle's express banner (ad service not rebuilt): render() makes a "Banner"
 * placeholder of the slot's size with a small "X" whose tap is the user's dislike.
 */
public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setSlideIntervalTime(int intervalTime) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    public int getInteractionType() {
        return TTAdNative.INTERACTION_TYPE;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void render() {
        FrameLayout view = new FrameLayout(context);
        view.setLayoutParams(new ViewGroup.LayoutParams((int) slot.expressWidth, (int) slot.expressHeight));
        view.addView(TTAdNative.placeholder(context, "Banner"));
        TextView close = new TextView(context);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setPadding(16, 8, 16, 8);
        // This stub never reports onAdClicked.
        close.setOnClickListener(v -> dislike.onSelected(0, "not interested", false));
        view.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
        listener.onAdShow(view, getInteractionType());
    }

    public void destroy() {
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }
}
