/*
 * Reads the app's manifest meta-data and joins the ANCHOR_ID and CHANNEL_ID values with a hyphen.
 */
package com.zenlelia.jsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zenlelia.jsdk.core.JConstant;

/**
 * Build channel info from the app manifest's meta-data.
 */
public class FlavorUtils {

    /** "&lt;aid&gt;-&lt;chan_id&gt;" from the manifest meta-data, or "" when either is missing. */
    public static String getSignatureInfo(Context ctx) {
        try {
            ApplicationInfo info = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Both keys must be present; a key present with a null value still passes and prints
            // as "null".
            if (metaData == null || !metaData.containsKey(JConstant.ANCHOR_ID)
                    || !metaData.containsKey(JConstant.CHANNEL_ID)) {
                return "";
            }
            // Values of any type are turned into text, so 12 and 7 give "12-7".
            return String.valueOf(metaData.get(JConstant.ANCHOR_ID)) + "-"
                    + String.valueOf(metaData.get(JConstant.CHANNEL_ID));
        } catch (Exception e) {
            // Any failure, a missing package included, gives "".
            return "";
        }
    }
}
