/*
 * Callbacks through which JSDK reports init, login, payment and logout outcomes to the app.
 */
package com.zenlelia.jsdk;

public interface JSDKListener {
    void onInitSdkSuccess();
    void onInitSdkFailed(String msg);

    void onLoginSuccess(int uid);
    void onLoginFailed(String msg);

    void onPaySuccess(String msg);
    void onPayFailed(String msg);

    void onLogoutSuccess();
}
