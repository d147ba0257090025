/*
 * onCreate builds an API object for JConstant.WX_APP_ID and passes the launching intent to
 * handleIntent, with this activity as the handler that receives onReq and onResp. onResp forwards
 * a pay-type response to the static callback, errCode 0 as success and any other code as failure
 * with errStr. The activity finishes after every response. The callback must be set beforehand,
 * since onResp calls it without a null check.
 */
package com.zenlelia.jsdk.core.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenlelia.jsdk.core.JConstant;

/**
 * The activity WeChat opens with the pay result; the result goes to the callback set by
 * {@link #setWXPayCallback}, then the activity finishes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static WXPayCallback callback;

    private IWXAPI api;

    public static void setWXPayCallback(WXPayCallback wxPayCallback) {
        callback = wxPayCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, JConstant.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                callback.paymentSucceed();
            } else {
                callback.paymentFailed(resp.errStr);
            }
        }
        finish();
    }
}
