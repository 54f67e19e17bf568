package com.tortavex.xue.presenter.util;

/**
 * Result of an Alipay payment. PayTask.pay returns a string of the form
 * resultStatus={9000};memo={...};result={...}; only the status code is read from it.
 */
public class PayResult {

    private static final String STATUS_KEY = "resultStatus={";

    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // Only the first occurrence of the key is read.
        int start = rawResult.indexOf(STATUS_KEY);
        if (start < 0) {
            return;
        }
        start += STATUS_KEY.length();
        // The code ends at the first closing brace after the key: "resultStatus={6001};..." gives
        // "6001". With no brace, resultStatus stays null.
        int end = rawResult.indexOf('}', start);
        if (end >= 0) {
            resultStatus = rawResult.substring(start, end);
        }
    }

    /**
     * The status code, e.g. "9000" for a finished payment; null when the string holds none.
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
