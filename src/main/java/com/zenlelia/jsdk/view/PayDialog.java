/*
 * Keeps an order's fields from construction. onCreate shows the name and amount and makes the
 * dialog the click listener of both pay buttons. onClick turns the tapped button into a channel,
 * hands the stored order to JSDK's internalPay and closes the dialog.
 */
package com.zenlelia.jsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlelia.jsdk.JSDK;
import com.zenlelia.jsdk.R;
import com.zenlelia.jsdk.core.JConstant;

/**
 * Shows the product name and amount with one button per pay channel; a tap hands the order to
 * JSDK.internalPay with that channel and closes the dialog.
 */
public class PayDialog extends Dialog implements View.OnClickListener {

    private String orderId;
    private String productId;
    private String productName;
    private int amount;
    private String cbUrl;
    private String extra;

    public PayDialog(Context context, String order_id, String product_id, String product_name,
                     int amount, String cb_url, String extra) {
        super(context);
        this.orderId = order_id;
        this.productId = product_id;
        this.productName = product_name;
        this.amount = amount;
        this.cbUrl = cb_url;
        this.extra = extra;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls that follow, which would find
        // nothing otherwise.
        setContentView(R.layout.pay_dialog);
        ((TextView) findViewById(R.id.product_name_tv)).setText(productName);
        ((TextView) findViewById(R.id.amount_tv)).setText(String.valueOf(amount));
        Button alipayBtn = findViewById(R.id.alipay_btn);
        alipayBtn.setOnClickListener(this);
        Button wxpayBtn = findViewById(R.id.wxpay_btn);
        wxpayBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons have this listener; any id other than alipay_btn maps to the WeChat
        // channel.
        int channel = view.getId() == R.id.alipay_btn
                ? JConstant.PAY_CHANNEL_ALI : JConstant.PAY_CHANNEL_WX;
        JSDK.getInstance().internalPay(orderId, productId, productName, amount, cbUrl, extra, channel);
        // The dialog closes after internalPay returns, so an exception there leaves it open.
        dismiss();
    }
}
