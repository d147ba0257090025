/** Stand-in for the WeChat Open SDK's BaseReq (billing is not rebuilt): base of requests sent to WeChat. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
