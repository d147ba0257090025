/*
 * Receives the outcome of a payment: success, or failure with a message.
 */
package com.zenlelia.jsdk.core.wxapi;

public interface WXPayCallback {
    void paymentSucceed();
    void paymentFailed(String msg);
}
