/*
 * Read-only answer bean whose nested Data carries the wallet's own result.
 */
package com.brabera.ui.paymentgateway.dao.oxigen;

/**
 * Answer of OXIGEN_CHECKBALANCE and OXIGEN_PAY: responseCode "16"/"0" wallet found (OTP sent),
 * "100" the wallet page at loadurl must be completed, any other code under success paid.
 */
public class OxigenVerifyResponse {
    private String status;
    private int code;
    private String message;
    private Data data;

    public String getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * responseCode is a String reached through a getter, so codes compare as text; loadurl is
     * public and read directly.
     */
    public static class Data {
        private String responseCode;
        public String loadurl;

        public String getResponseCode() {
            return responseCode;
        }
    }
}
