/*
 * Bridges JavaScript calls to the IPlatform held by SDK and sends the results back. login, pay and
 * exitGame log and then forward to the backend. The backend later calls onLogin or onPay on this
 * object, which wraps the result as JSON and invokes the "login" or "pay" callback. SDK.initApp
 * must have run before construction so that a platform exists.
 */
package com.selbezo;

import android.util.Log;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class Platform implements IPlatformListener {

    private static String TAG = "CC_PL";

    private IPlatform mPlatform;

    public Platform() {
        mPlatform = SDK.getInst().getPlatform();
        // Registering as the listener replaces any earlier one, so only the most recent Platform
        // receives results.
        mPlatform.setListener(this);
    }

    public void login() {
        Log.i(TAG, "login");
        mPlatform.login();
    }

    public void pay(String info) {
        Log.i(TAG, "pay: " + info);
        mPlatform.pay(info);
    }

    public void exitGame() {
        Log.i(TAG, "exitGame");
        mPlatform.exitGame();
    }

    public void onLogin(CodeMsg error, String openId, String code) {
        Log.i(TAG, "onLogin: openId = " + openId + ", code = " + code);
        JSONObject joInfo = new JSONObject();
        try {
            if (error == null) {
                joInfo.put("openId", openId);
                joInfo.put("code", code);
            } else {
                joInfo.put("error", error.toJSON());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ExportJavaFunction.CallBackToJS(this, "login", joInfo.toString());
    }

    public void onPay(CodeMsg error) {
        Log.i(TAG, "onPay");
        ExportJavaFunction.CallBackToJS(this, "pay", error != null ? error.toJSON() : null);
    }

}
