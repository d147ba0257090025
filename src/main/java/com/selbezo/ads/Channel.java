/*
 * Integer ad channel ids, which AdsManagerBase stores as strings and sends as cid.
 */
package com.selbezo.ads;

public class Channel {

    public static int NONE = -1;
    public static int ERROR = 0;
    public static int GDT_UNION = 1;
    public static int TOU_TIAO = 2;
    public static int OPPO = 3;
    public static int VIVO = 4;
    public static int XIAOMI = 5;

}
