/*
 * Carries the success or failure result text of a JAlipay payment.
 */
package com.zenlelia.jsdk.core;

public interface JAlipayCallback {
    void onSuccess(String result);
    void onFail(String result);
}
