/*
 * Ads manager created by SDK; it takes all its behaviour from AdsManagerBase.
 */
package com.selbezo.ads;

public class AdsManager extends AdsManagerBase {
}
