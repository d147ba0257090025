/*
 * Receives login and payment results; a null error means success.
 */
package com.selbezo;

public interface IPlatformListener {

    void onLogin(CodeMsg error, String openId, String code);
    void onPay(CodeMsg error);

}
