package com.zenlelia.jsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zenlelia.jsdk.core.JConstant;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * JSDK helpers: key-value storage in the "jsdk" preferences, MD5, time, URL check and others.
 */
public class Utils {

    private static final Random RANDOM = new Random();

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(JConstant.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveKeyValue(String key, String value, Context ctx) {
        prefs(ctx).edit().putString(key, value).apply();
    }

    /** The stored value, or "" when absent. */
    public static String getKeyValue(String key, Context ctx) {
        return prefs(ctx).getString(key, "");
    }

    public static void removeKey(String key, Context ctx) {
        prefs(ctx).edit().remove(key).apply();
    }

    /** Lower-case hex MD5 of the string's UTF-8 bytes. */
    public static String md5encode(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Seconds since the epoch. */
    public static int currentTimestamp() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** A random 11-digit mobile number: "1", a digit 3..9, then 9 random digits. */
    public static String getTel() {
        StringBuilder sb = new StringBuilder("1");
        sb.append(3 + RANDOM.nextInt(7));
        for (int i = 0; i < 9; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /** True for a well-formed http or https URL. */
    public static boolean isValidURL(String s) {
        try {
            URL url = new URL(s);
            url.toURI();
            return "http".equals(url.getProtocol()) || "https".equals(url.getProtocol());
        } catch (MalformedURLException | URISyntaxException e) {
            return false;
        }
    }

    /** Whether WeChat can pay: an API object exists and WeChat is installed. */
    public static boolean canWXPay(Context ctx, IWXAPI api) {
        return api != null && api.isWXAppInstalled();
    }
}
