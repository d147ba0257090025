/*
 * Holds the app and ad-slot IDs that every ad wrapper reads when it builds its SDK object.
 */
package com.selbezo.ads.gdtunion;

public class Config
{
    public static String APP_ID = "YOUR_APP_ID";
    public static String BANNER_ID = "YOUR_BANNER_ID";
    public static String RV_ID = "YOUR_RV_ID";
    public static String INTER_ID = "YOUR_INTER_ID";

    /**
     * Must run before any wrapper's constructor task executes, since those tasks read these fields
     * at that moment.
     */
    public static void init (String appID, String bannerID, String rvID, String interID)
    {
        APP_ID = appID;
        BANNER_ID = bannerID;
        RV_ID = rvID;
        INTER_ID = interID;
    }
}
