/** Stand-in for GDT's ADSize (ad service not rebuilt): banner size constants. */
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
