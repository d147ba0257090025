/*
 * Result codes sent as isfinish when a splash ad ends or is skipped.
 */
package com.selbezo.ads;

public class SplashFinishState {

    public static int SUCCESS = 0;
    public static int FAIL = -1;
    public static int NONE = -2;

}
