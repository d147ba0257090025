/*
 * Plain holder for the splash ad ids that AdsManagerBase.startSplashAd reads from storage and
 * passes to ISplash.start; appName, ext1 and ext2 may be null, since only appId and splashId are
 * checked.
 */
package com.selbezo.ads;

public class SplashInfo {

    public String appId;
    public String appName;
    public String splashId;
    public String ext1;
    public String ext2;

    public SplashInfo(String appId, String appName, String splashId, String ext1, String ext2) {
        this.appId = appId;
        this.appName = appName;
        this.splashId = splashId;
        this.ext1 = ext1;
        this.ext2 = ext2;
    }

}
