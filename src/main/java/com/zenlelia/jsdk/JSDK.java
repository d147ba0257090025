/*
 * Singleton entry point that a game calls to initialise the SDK, log a user in by SMS code or
 * saved token, and start Alipay or WeChat payments. Each public action posts a request through
 * JRequest with this object as the Callback. The reply comes back to onSuccess or onFail tagged
 * with its path, which routes it to a deal method that updates state and notifies the
 * JSDKListener. The calls depend on order: initSDK must run and its reply must set _isInit before
 * either login call proceeds. A login reply must set _uid before doPay opens the pay dialog.
 */
package com.zenlelia.jsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenlelia.jsdk.core.Callback;
import com.zenlelia.jsdk.core.JAlipay;
import com.zenlelia.jsdk.core.JAlipayCallback;
import com.zenlelia.jsdk.core.JConstant;
import com.zenlelia.jsdk.core.JRequest;
import com.zenlelia.jsdk.core.wxapi.WXPayCallback;
import com.zenlelia.jsdk.core.wxapi.WXPayEntryActivity;
import com.zenlelia.jsdk.utils.DeviceInfo;
import com.zenlelia.jsdk.utils.FlavorUtils;
import com.zenlelia.jsdk.utils.Utils;
import com.zenlelia.jsdk.view.LoginDialog;
import com.zenlelia.jsdk.view.PayDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class JSDK implements Callback, WXPayCallback {
    /**
     * Single shared object created on the first getInstance call; the private constructor keeps it
     * the only JSDK.
     */
    private static JSDK instance;
    private JSDKListener jsdkListener;
    /**
     * Static, so the context from the latest initSDK is shared by every call; sendSMS and
     * JAlipay.payV2 cast it to Activity, so it has to be one.
     */
    private static Context ctx;
    private int _appId;
    private String _channel;
    private String _appKey;
    /**
     * Set only by doAutoLogin and consumed by dealSendSMS, so the SMS reply opens the login dialog
     * just for the automatic flow.
     */
    private boolean isAutoLogin = false;
    /**
     * Becomes true only when the init reply has Code 0, and nothing here resets it.
     */
    private boolean _isInit = false;
    /**
     * Zero means no successful login yet; doPay refuses payment while it is 0, and dealLogin sets
     * it from the reply's Data.Uid.
     */
    private int _uid = 0;

    /**
     * Kept so dealLogin can close the dialog after a successful login; each new dialog replaces
     * the reference.
     */
    private LoginDialog loginDialog;

    IWXAPI iwxapi;

    private JSDK() {
    }

    public static synchronized JSDK getInstance() {
        if (instance == null) {
            instance = new JSDK();
        }
        return instance;
    }

    // 初始化
    public void initSDK(Context context, int appId, String appKey,
                        JSDKListener listener) {
        ctx = context;
        _appId = appId;
        _appKey = appKey;
        this.jsdkListener = listener;
        // WeChat API handle built from JConstant.WX_APP_ID; dealStartIap later uses it to check
        // WeChat support and to send the pay request.
        iwxapi = WXAPIFactory.createWXAPI(context, JConstant.WX_APP_ID);

        // 发送初始化请求
        JRequest.requestInit(appId, appKey, context, this);


        // The signature info is expected as two parts joined by "-", e.g. "12-34" stores aid "12"
        // and chan_id "34", which JRequest later sends as integers; text without "-" gives a
        // single element and infos[1] throws ArrayIndexOutOfBoundsException.
        String info = FlavorUtils.getSignatureInfo(ctx);
        if (!TextUtils.isEmpty(info)) {
            String[] infos = info.split("-");
            Utils.saveKeyValue(JConstant.ANCHOR_ID, infos[0], ctx);
            Utils.saveKeyValue(JConstant.CHANNEL_ID, infos[1], ctx);
        }
    }

    // 登录
    public void doLogin() {
        // _isInit turns true only when the init reply arrives, so calling this straight after
        // initSDK, before that reply, reports failure.
        if (_isInit == true) {
            // 先检查本地有没登录过
            String mobile, token;
            mobile = Utils.getKeyValue("mobile", ctx);
            token = Utils.getKeyValue("token", ctx);
            // A saved 32-character token with an 11-character mobile counts as a previous login
            // and is sent back with an empty password; anything else, such as a 31-character
            // token, falls back to the login dialog.
            if (token.length() == 32 && mobile.length() == 11) {
                this.internalLogin(mobile, "", token);
            } else {
                this.showLoginWidget();
            }
        } else {
            jsdkListener.onLoginFailed("Init sdk first");
        }
    }

    // 自动登录
    public void doAutoLogin() {
        if (_isInit == true) {
            Log.d("JSDK", "doAutoLogin");
            // 先检查本地有没登录过
            String mobile, token;
            mobile = Utils.getKeyValue("mobile", ctx);
            token = Utils.getKeyValue("token", ctx);
            if (token.length() == 32 && mobile.length() == 11) { // 登录过
                this.internalLogin(mobile, "", token);
            } else { // 没登录过
                // 发送短信验证码
                this.isAutoLogin = true;
                // The number comes from Utils.getTel and is saved as the mobile before the code is
                // requested; isAutoLogin above makes dealSendSMS open the dialog once the SMS
                // reply arrives.
                mobile = Utils.getTel();
                Utils.saveKeyValue("mobile", mobile, ctx);
                getInstance().sendSMS(mobile);
                Log.d("JSDK", "mobile: " + mobile);
            }
        } else {
            jsdkListener.onLoginFailed("Init sdk first");
        }
    }

    // 登出
    public void doLogout() {
        // 清除token
        Utils.removeKey("token", ctx);
        // Only the stored token is removed; the saved mobile and _uid are left as they are.
        jsdkListener.onLogoutSuccess();
    }

    // 支付
    public void doPay(String order_id, String product_id, String product_name,
                      int amount, String cb_url, String extra) {

        // An empty callback URL is allowed; only a non-empty one has to pass Utils.isValidURL.
        if (cb_url.length() > 0 && Utils.isValidURL(cb_url) != true) {
            jsdkListener.onPayFailed("call_back url is not url");
            return;
        }

        // _uid stays 0 until dealLogin receives a reply with Code 0.
        if (_uid != 0) {
            this.showPayWidget(order_id, product_id, product_name, amount, cb_url, extra);
        } else {
            jsdkListener.onPayFailed("Login required.");
        }
    }

    // 弹出登录dialog
    private void showLoginWidget() {
        if (_isInit == true) {
            LoginDialog login = new LoginDialog(ctx);
            login.show();
            login.setCanceledOnTouchOutside(false);
            loginDialog = login;
        } else {
            jsdkListener.onLoginFailed("Init sdk first");
        }
    }

    // 登录 - 发短信验证
    public void sendSMS(String mobile) {
        String imei = DeviceInfo.getIMEI(ctx);
        // ctx is cast to Activity here, so initSDK must have received an Activity or this throws
        // ClassCastException.
        String mac = DeviceInfo.getEXID((Activity) ctx);

        // The empty password and the two 1s are the channel and anchor defaults; JRequest swaps in
        // the aid and chan_id values saved by initSDK when those exist.
        JRequest.requestSendSMS(_appId, mobile, "", 1, 1, imei, mac, ctx, this);
    }

    // 登录
    public void internalLogin(String mobile, String password, String token) {
        // doLogin and doAutoLogin call this with the saved token and an empty password; the reply
        // is handled by dealLogin.
        JRequest.requestLogin(_appId, mobile, password, token, ctx, this);
    }

    // 弹出支付dialog
    private void showPayWidget(String order_id, String product_id, String product_name,
                               int amount, String cb_url, String extra) {
        PayDialog pay = new PayDialog(ctx, order_id, product_id, product_name,
                amount, cb_url, extra);
        pay.show();
        pay.setCanceledOnTouchOutside(false);
    }

    // 支付
    public void internalPay(String order_id, String product_id,
                            String product_name, int amount, String cb_url, String extra, int pay_channel) {
        // Sends _uid from the last successful login; the reply goes to dealStartIap, which picks
        // Alipay or WeChat from the reply's Code.
        JRequest.requestStartIAP(_appId, _uid, pay_channel, order_id,
                product_id, product_name, cb_url, amount, extra, ctx, this);
    }

    // 请求成功回调
    public void onSuccess(String path, String result) {
        Log.i("JSDK", path);

        // Paths with no case here are ignored.
        switch (path) {
            case JConstant.PATH_INITSDK:
                dealInitSDK(result);
                break;
            case JConstant.PATH_SEND_SMS:
                dealSendSMS(result);
                break;
            case JConstant.PATH_LOGIN:
                dealLogin(result);
                break;
            case JConstant.PATH_START_IAP:
                dealStartIap(result);
                break;
        }
    }

    // 请求失败回调
    public void onFail(String path, String result) {
        // Only init and login failures reach the listener; send_sms and start_iap failures produce
        // no callback, so an auto-login waiting on its SMS reply keeps isAutoLogin set.
        switch (path) {
            case JConstant.PATH_INITSDK:
                jsdkListener.onInitSdkFailed(result);
                break;
            case JConstant.PATH_LOGIN:
                jsdkListener.onLoginFailed(result);
                break;
        }
    }

    // 初始化sdk
    private void dealInitSDK(String result) {
        try {
            JSONObject ret = new JSONObject(result);
            int code = ret.getInt("Code");
            // Code 0 is the only success value; any other code reports the server's Msg.
            if (code == 0) {
                _isInit = true;
                jsdkListener.onInitSdkSuccess();
            } else {
                jsdkListener.onInitSdkFailed(ret.getString("Msg"));
            }
        } catch (Throwable t) {
            // Covers bad JSON and missing Code or Msg keys; getMessage can be null.
            jsdkListener.onInitSdkFailed(t.getMessage());
        }
    }

    private void dealSendSMS(String result) {
        // 如果是自动登录: 用户在登录窗口输入收到的验证码
        if (isAutoLogin) {
            // Cleared first so only the SMS reply of the automatic flow opens the dialog; the
            // reply body itself is not checked.
            isAutoLogin = false;
            getInstance().showLoginWidget();
        }
    }

    // 处理登录回调
    private void dealLogin(String result) {
        try {
            Log.d("JSDK", "login result received");

            JSONObject ret = new JSONObject(result);
            int code = ret.getInt("Code");

            // 登录成功
            if (code == 0) {
                // 关闭登录窗口
                if (loginDialog != null) loginDialog.dismiss();
                // Uid and Token both come from the Data object; the token is stored for the next
                // doLogin or doAutoLogin.
                _uid = ret.getJSONObject("Data").getInt("Uid");
                Utils.saveKeyValue("token",
                        ret.getJSONObject("Data").getString("Token"),
                        ctx);
                jsdkListener.onLoginSuccess(_uid);
            } else if (code == 1002) {
                // Code 1002 reopens the login dialog instead of reporting a failure.
                this.showLoginWidget();
            } else {
                jsdkListener.onLoginFailed(ret.getString("Msg"));
            }

        } catch (Throwable t) {
            jsdkListener.onLoginFailed(t.getMessage());
        }
    }

    // 发起IAP
    private void dealStartIap(String result) {
        try {
            JSONObject ret = new JSONObject(result);
            int code = ret.getInt("Code");
            // The reply Code picks the route, 0 for Alipay and 1 for WeChat; these differ from
            // JConstant.PAY_CHANNEL_ALI (1) and PAY_CHANNEL_WX (2).
            switch (code){
                case 0:  // 支付宝支付
                    Log.d("JSDK", "发起支付宝支付");
                    /**
                     * 支付宝SDK回调
                     */
                    JAlipayCallback alipayCallback = new JAlipayCallback() {
                        @Override
                        public void onSuccess(String result) {
                            JSDK.getInstance().jsdkListener.onPaySuccess(result);
                        }

                        @Override
                        public void onFail(String result) {
                            Log.d("JSDK", "result --> " + result);
                            JSDK.getInstance().jsdkListener.onPayFailed(result);
                        }
                    };

                    JAlipay alipayClient = new JAlipay(alipayCallback);
                    Log.i("JSDK", ret.getString("Data"));

                    // Data carries the Alipay order string; JAlipay runs the payment off the
                    // calling thread and reports through alipayCallback.
                    alipayClient.payV2(ctx, ret.getString("Data"));
                    break;
                case 1:  // 微信支付
                    if (Utils.canWXPay(ctx, iwxapi)) {
                        // Registered before sendReq so WXPayEntryActivity already holds this
                        // object as its WXPayCallback when the payment result comes back.
                        WXPayEntryActivity.setWXPayCallback(this);

                        PayReq req = new PayReq();
                        // The WeChat fields are read from the top level of the reply, unlike
                        // Alipay's Data, and a missing key throws into the catch below.
                        req.appId = ret.getString("appid");
                        req.partnerId = ret.getString("partnerId");
                        req.prepayId = ret.getString("prepayId");
                        req.nonceStr = ret.getString("nonceStr");
                        req.timeStamp = ret.getString("timeStamp");
                        req.packageValue = ret.getString("packageValue");
                        req.sign = ret.getString("sign");
                        iwxapi.sendReq(req);
                    } else {
                        this.jsdkListener.onPayFailed("请安装最新微信客户端");
                    }
                    break;
                // Any other Code reports the server's Msg as a payment failure.
                default:
                    this.jsdkListener.onPayFailed(ret.getString("Msg"));
            }
        } catch (Throwable t) {
            jsdkListener.onPayFailed(t.getMessage());
        }
    }

    @Override
    public void paymentSucceed() {
        // Success always carries this fixed message, not data from WeChat.
        getInstance().jsdkListener.onPaySuccess("支付成功");
    }

    @Override
    public void paymentFailed(String result) {
        getInstance().jsdkListener.onPayFailed(result);
    }
}
