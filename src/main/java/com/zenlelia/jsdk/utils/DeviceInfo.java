package com.zenlelia.jsdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device identifiers sent with the SMS request; "" where the system gives none.
 */
public class DeviceInfo {

    /** The TelephonyManager device id, or "" when refused (no permission, new Android) or absent. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        try {
            String id = tm.getDeviceId();
            return id != null ? id : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    /** Settings.Secure.ANDROID_ID, or "" when null. */
    @SuppressLint("HardwareIds")
    public static String getEXID(Activity activity) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
