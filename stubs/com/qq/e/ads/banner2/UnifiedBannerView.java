/**
 * Stand-in for GDT's UnifiedBannerView (ad service not rebuilt): the same placeholder banner as
 * the BannerView stand-in (reused by extending it), reporting to a UnifiedBannerADListener.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;

public class UnifiedBannerView extends BannerView {

    private final UnifiedBannerADListener mListener;

    public UnifiedBannerView(Activity activity, String appId, String posId,
                             UnifiedBannerADListener listener) {
        super(activity, ADSize.BANNER, appId, posId);
        mListener = listener;
    }

    @Override
    protected void reportLoaded() {
        mListener.onADReceive();
        mListener.onADExposure();
    }

    @Override
    protected void reportClosed() {
        mListener.onADClosed();
    }
}
