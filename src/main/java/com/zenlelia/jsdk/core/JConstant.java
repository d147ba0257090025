/*
 * Request paths, preference keys, pay-channel codes and the signing salt, shared by JSDK and
 * JRequest.
 */
package com.zenlelia.jsdk.core;

public class JConstant {
    public static final String SERVER = "https://sdk-api.example/v1";

    public static final String SALT = "YOUR_SALT";

    public static final String PATH_SEND_SMS = "/send_sms";

    public static final String PATH_LOGIN = "/login";

    public static final String PATH_INITSDK = "/initsdk";

    public static final String PATH_START_IAP = "/start_iap";

    public static final String SHARED_PREFERENCE_NAME = "jsdk";

    public static final int PAY_CHANNEL_ALI = 1;
    public static final int PAY_CHANNEL_WX = 2;

    public static final String ANCHOR_ID = "aid";
    public static final String CHANNEL_ID = "chan_id";

    /**
     * Not final, unlike the rest; JSDK.initSDK reads it when creating the WeChat API handle.
     */
    public static String WX_APP_ID = "XXXXXX";  // 微信APPID
}
