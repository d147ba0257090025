/*
 * Runs an Alipay payment on a background thread, because the blocking PayTask call must not run on
 * the caller's thread, and hands the result map back through mHandler. The handler wraps the map
 * in JPayResult and calls the JAlipayCallback, with onSuccess for status "9000" and onFail for any
 * other status. Each instance switches the Alipay environment to sandbox when it is created.
 */
package com.zenlelia.jsdk.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class JAlipay {
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    private JAlipayCallback alipayCallback;

    public JAlipay(JAlipayCallback alipayCallback) {
        this.alipayCallback = alipayCallback;
        // 在这里设置是否开启沙箱环境
        EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
    }

    /**
     * Made by the no-argument Handler constructor while JAlipay is being built, so it binds to
     * that thread's Looper; building JAlipay on a thread without a Looper throws a
     * RuntimeException.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    JPayResult payResult = new JPayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();
                    // Any status other than "9000", including a null one, goes to onFail.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        Log.i("JSDK-alipay-success", resultInfo);
                        alipayCallback.onSuccess(resultInfo);
                    } else {
                        // 支付失败
                        Log.i("JSDK-alipay-failed", resultInfo);
                        alipayCallback.onFail(resultInfo);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    JAuthResult authResult = new JAuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付业务
     */
    public void payV2(Context ctx, final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // The cast needs ctx to be an Activity; payV2 blocks this worker thread until the
                // payment ends.
                PayTask alipay = new PayTask((Activity) ctx);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Log.i("JAlipay", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Posting through mHandler moves the result from this worker thread to the
                // Handler's thread before the callback runs.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
