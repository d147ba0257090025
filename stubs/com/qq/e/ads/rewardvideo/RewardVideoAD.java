/**
 * Stand-in for GDT's RewardVideoAD (ad service not rebuilt): loadAD reports load and cached and
 * sets an expiry EXPIRE_MS ahead on the elapsedRealtime clock; showAD reports show, expose,
 * reward, complete and close in that order. Callbacks run on the main looper.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class RewardVideoAD {

    /** How long a loaded ad stays valid. */
    public static final long EXPIRE_MS = 30 * 60 * 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final RewardVideoADListener mListener;
    private long mExpireTimestamp;
    private boolean mShown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        mExpireTimestamp = SystemClock.elapsedRealtime() + EXPIRE_MS;
        mShown = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADLoad();
                mListener.onVideoCached();
            }
        });
    }

    public void showAD() {
        mShown = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADShow();
                mListener.onADExpose();
                mListener.onReward();
                mListener.onVideoComplete();
                mListener.onADClose();
            }
        });
    }

    public boolean hasShown() {
        return mShown;
    }

    /** 0 before the first loadAD. */
    public long getExpireTimestamp() {
        return mExpireTimestamp;
    }
}
