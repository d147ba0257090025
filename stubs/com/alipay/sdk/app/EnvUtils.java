/** Stand-in for Alipay's EnvUtils (billing is not rebuilt): choosing the environment has no effect. */
package com.alipay.sdk.app;

public class EnvUtils {

    public enum EnvEnum { SANDBOX, ONLINE }

    public static void setEnv(EnvEnum env) {
    }
}
