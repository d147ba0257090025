package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

/**
 * Stand-in for Pangle's TTInteractionAd (ad service not rebuilt): shows an "AD" placeholder in a
 * Dialog; closing the dialog reports the dismissal.
 */
public class TTInteractionAd {
    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInteractionAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(TTAdNative.placeholder(activity, "AD"), new ViewGroup.LayoutParams(600, 600));
        dialog.setOnDismissListener(d -> listener.onAdDismiss());
        dialog.show();
        listener.onAdShow();
    }

    public interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onAdDismiss();
    }
}
