package com.zenlelia.jsdk.core;

import java.util.Map;

/**
 * Alipay's auth result map; resultCode is the result_code value inside the
 * {@code key=value&key=value} result string.
 */
public class JAuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;

    /** removeBrackets strips a surrounding pair of quotes or braces from the result_code value. */
    public JAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (result != null) {
            for (String pair : result.split("&")) {
                if (pair.startsWith("result_code=")) {
                    resultCode = pair.substring("result_code=".length());
                    if (removeBrackets) {
                        resultCode = stripBrackets(resultCode);
                    }
                }
            }
        }
    }

    private static String stripBrackets(String value) {
        if (value.length() >= 2
                && ((value.startsWith("\"") && value.endsWith("\""))
                || (value.startsWith("{") && value.endsWith("}")))) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
