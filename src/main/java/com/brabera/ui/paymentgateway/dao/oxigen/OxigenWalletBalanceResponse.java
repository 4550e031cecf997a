/*
 * Wraps an Oxigen balance answer: an outer status, code and message around the
 * OxigenWalletBalanceData part, which stays null when the answer carries none.
 */
package com.brabera.ui.paymentgateway.dao.oxigen;

/**
 * Answer of OXIGEN_WALLET_BALANCE_URL.
 */
public class OxigenWalletBalanceResponse {
    private String status;
    /**
     * As a primitive int, a missing code reads as 0 rather than null.
     */
    private int code;
    private String message;
    private OxigenWalletBalanceData data;

    public String getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public OxigenWalletBalanceData getData() {
        return data;
    }
}
