/*
 * Shared final step for splash ads: it reports the result to the server, then opens the main
 * activity.
 */
package com.selbezo.ads;

import android.util.Log;

import com.selbezo.SDK;

public abstract class SplashBase implements ISplash {

    public static String TAG = "CCA.SplashBase";

    protected void end(int isfinish) {
        Log.i(TAG, "end: isfinish = " + isfinish);
        SDK.getInst().getAdsManager().send(isfinish);
        SDK.getInst().startMain();
    }

}
