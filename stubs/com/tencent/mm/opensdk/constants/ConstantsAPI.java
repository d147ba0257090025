/** Stand-in for the WeChat Open SDK's ConstantsAPI (billing is not rebuilt): the command type our code checks. */
package com.tencent.mm.opensdk.constants;

public class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;
}
