/*
 * Platform backend that SDK.initApp creates; it adds nothing to PlatformLocal.
 */
package com.selbezo;

public class PlatformImp extends PlatformLocal {
}
