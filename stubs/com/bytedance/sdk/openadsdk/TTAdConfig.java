package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's TTAdConfig (ad service not rebuilt): the builder accepts the settings and keeps none. */
public class TTAdConfig {

    public static class Builder {
        public Builder appId(String appId) { return this; }
        public Builder useTextureView(boolean use) { return this; }
        public Builder allowShowNotify(boolean allow) { return this; }
        public Builder debug(boolean debug) { return this; }
        public Builder appName(String appName) { return this; }
        public Builder directDownloadNetworkType(int... types) { return this; }
        public Builder supportMultiProcess(boolean support) { return this; }
        public Builder needClearTaskReset() { return this; }
        public TTAdConfig build() { return new TTAdConfig(); }
    }
}
