/*
 * Builds the JSON bodies for the init, SMS, login and in-app-purchase requests and posts each to
 * its path with HttpClient. Every response or failure is passed to the supplied Callback with that
 * same path, which lets one Callback such as JSDK tell the four replies apart. If building the
 * body throws JSONException, the request is not sent and the callback is never called.
 */
package com.zenlelia.jsdk.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenlelia.jsdk.utils.Utils;
import com.zenlelia.jsdk.utils.http.CallbackUtil;
import com.zenlelia.jsdk.utils.http.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求
 */
public class JRequest {

    // excute init request
    public static void requestInit(int appId, String appKey,
                                   final Context ctx, final Callback callback) {
        int ts = Utils.currentTimestamp();

        // sign
        String sign = "" + appId + appKey + ts + JConstant.SALT;
        // The signature is the MD5 of appId, appKey, ts and SALT joined with no separators, e.g.
        // appId 7, appKey "k" and ts 1000 hash "7k1000" followed by SALT; only ts, AppId and Sign
        // are sent, so the key itself is not in the body.
        sign = Utils.md5encode(sign);

        // params
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("ts", ts);
            jsonBody.put("AppId", appId);
            jsonBody.put("Sign", sign);

            HttpClient httpClient = new HttpClient();
            httpClient.post(JConstant.PATH_INITSDK, jsonBody.toString(),
                    new CallbackUtil.CallbackString() {
                        @Override
                        protected void onResponse(String obj) {
                            Log.i("JRequest", obj);
                            // The response text is passed on unchanged; reading its Code is left
                            // to the callback.
                            callback.onSuccess(JConstant.PATH_INITSDK, obj);
                        }

                        @Override
                        protected void onFailure(int code, String errorMessage) {
                            // The HTTP code is dropped; only the error message reaches the
                            // callback.
                            callback.onFail(JConstant.PATH_INITSDK, errorMessage);
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // send sms
    public static void requestSendSMS(int appId, String mobile,
                                      String password, int channelId, int anchorId,
                                      String imei, String meid,
                                      Context ctx, final Callback callback) {
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("AppId", appId);
            jsonBody.put("Mobile", mobile);
            jsonBody.put("Password", password);
            // A stored aid overrides the anchorId argument; Integer.valueOf throws
            // NumberFormatException on non-numeric text such as "12a", which the JSONException
            // catch does not handle, so it reaches the caller.
            if (!TextUtils.isEmpty(Utils.getKeyValue(JConstant.ANCHOR_ID, ctx))) {
                jsonBody.put("AnchorId", Integer.valueOf(Utils.getKeyValue(JConstant.ANCHOR_ID, ctx)));
            } else {
                jsonBody.put("AnchorId", anchorId);
            }
            // The same rule applies to a stored chan_id against the channelId argument.
            if (!TextUtils.isEmpty(Utils.getKeyValue(JConstant.CHANNEL_ID, ctx))) {
                jsonBody.put("ChannelId", Integer.valueOf(Utils.getKeyValue(JConstant.CHANNEL_ID, ctx)));
            } else {
                jsonBody.put("ChannelId", channelId);
            }
            jsonBody.put("Imei", imei);
            // The meid parameter receives the value JSDK.sendSMS takes from DeviceInfo.getEXID.
            jsonBody.put("Meid", meid);

            HttpClient httpClient = new HttpClient();
            httpClient.post(JConstant.PATH_SEND_SMS, jsonBody.toString(),
                    new CallbackUtil.CallbackString() {
                        @Override
                        protected void onResponse(String obj) {
                            callback.onSuccess(JConstant.PATH_SEND_SMS, obj);
                        }

                        @Override
                        protected void onFailure(int code, String errorMessage) {
                            callback.onFail(JConstant.PATH_SEND_SMS, errorMessage);
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // execute login request
    public static void requestLogin(int appId, String mobile,
                                    String password, String token, Context ctx, final Callback callback) {
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("AppId", appId);
            jsonBody.put("Mobile", mobile);
            jsonBody.put("Password", password);
            // JSDK's token re-login sends an empty Password alongside the saved Token.
            jsonBody.put("Token", token);
            // Unlike requestSendSMS, the fallback for both ids is a fixed 1 rather than a
            // parameter.
            if (!TextUtils.isEmpty(Utils.getKeyValue(JConstant.ANCHOR_ID, ctx))) {
                jsonBody.put("AnchorId", Integer.valueOf(Utils.getKeyValue(JConstant.ANCHOR_ID, ctx)));
            } else {
                jsonBody.put("AnchorId", 1);
            }
            if (!TextUtils.isEmpty(Utils.getKeyValue(JConstant.CHANNEL_ID, ctx))) {
                jsonBody.put("ChannelId", Integer.valueOf(Utils.getKeyValue(JConstant.CHANNEL_ID, ctx)));
            } else {
                jsonBody.put("ChannelId", 1);
            }

            HttpClient httpClient = new HttpClient();
            httpClient.post(JConstant.PATH_LOGIN, jsonBody.toString(),
                    new CallbackUtil.CallbackString() {
                        @Override
                        protected void onResponse(String obj) {
                            callback.onSuccess(JConstant.PATH_LOGIN, obj);
                        }

                        @Override
                        protected void onFailure(int code, String errorMessage) {
                            callback.onFail(JConstant.PATH_LOGIN, errorMessage);
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // start iap
    public static void requestStartIAP(int appId, int uid, int pay_channel,
                                       String order_id, String product_id, String product_name,
                                       String cb_url, int amount, String extra, Context ctx, final Callback callback) {
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("AppId", appId);
            jsonBody.put("OrderId", order_id);
            // Uid is JSDK's _uid from the last successful login.
            jsonBody.put("Uid", uid);
            jsonBody.put("PayChannel", pay_channel);
            jsonBody.put("ProductId", product_id);
            jsonBody.put("ProductName", product_name);
            jsonBody.put("CallbackURL", cb_url);
            jsonBody.put("Amount", amount);
            // Every field is sent as given, with no Sign field, unlike the init request.
            jsonBody.put("Extra", extra);

            HttpClient httpClient = new HttpClient();
            httpClient.post(JConstant.PATH_START_IAP, jsonBody.toString(),
                    new CallbackUtil.CallbackString() {
                        @Override
                        protected void onResponse(String obj) {
                            callback.onSuccess(JConstant.PATH_START_IAP, obj);
                        }

                        @Override
                        protected void onFailure(int code, String errorMessage) {
                            callback.onFail(JConstant.PATH_START_IAP, errorMessage);
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
