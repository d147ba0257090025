/*
 * Copies the resultStatus, result and memo entries of the map into fields, leaving null for
 * missing keys; memo has no getter.
 */
package com.zenlelia.jsdk.core;

import java.util.Map;

/**
 * Alipay's pay result map read into its three fields.
 */
public class JPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public JPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

}
