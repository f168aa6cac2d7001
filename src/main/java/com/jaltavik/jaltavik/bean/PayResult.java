/*
 * Parses a payment result string of semicolon-separated key=value parts and keeps only the
 * resultStatus value.
 */
package com.jaltavik.jaltavik.bean;

/**
 * 支付宝支付结果，原始串形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus=")) {
                String value = part.substring("resultStatus=".length());
                // Braces are removed only when both are present; a value that is just "{" stays as
                // it is.
                if (value.startsWith("{") && value.endsWith("}")) {
                    value = value.substring(1, value.length() - 1);
                }
                resultStatus = value;
            }
        }
    }

    public String getResultStatus() { return resultStatus; }
}
