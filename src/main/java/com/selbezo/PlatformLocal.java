/*
 * Login without an external service: a random id is created once, saved in the SDK store, and
 * reused on later logins.
 */
package com.selbezo;

import android.util.Log;

import java.util.UUID;

public class PlatformLocal extends PlatformBase {

    private static String TAG = "CC_PL_LOCAL";
    private static String mOpenIdKey = "openId";

    public void login() {
        mActivityMain.runOnUiThread(new Runnable() {
            public void run() {
                Log.i(TAG, "login");
                try {
                    String openId = SDK.getInst().getItem(mOpenIdKey);
                    if (openId == null) {
                        // A UUID with its hyphens removed gives 32 hex characters.
                        openId = UUID.randomUUID().toString().replaceAll("-", "");
                        SDK.getInst().setItem(mOpenIdKey, openId);
                    }
                    mListener.onLogin(null, openId, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure reaches the listener as code -1 with the exception message and
                    // no ids.
                    mListener.onLogin(new CodeMsg(-1, e.getMessage()), null, null);
                }
            }
        });
    }

}
