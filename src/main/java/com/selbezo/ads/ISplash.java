/*
 * One ad network's splash screen; start receives the ids that AdsManagerBase read from storage.
 */
package com.selbezo.ads;

public interface ISplash {

    void start(SplashInfo info);

}
