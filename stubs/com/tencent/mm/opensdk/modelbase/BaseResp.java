/** Stand-in for the WeChat Open SDK's BaseResp (billing is not rebuilt): WeChat's answer to a request. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
