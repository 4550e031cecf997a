/*
 * Holds the data part of an Oxigen balance answer as three strings. There are no setters, so the
 * fields are only read through the getters and stay null until filled from outside.
 */
package com.brabera.ui.paymentgateway.dao.oxigen;

/**
 * Oxigen's answer to a balance query: responseCode "0" with the balance in rupees.
 */
public class OxigenWalletBalanceData {
    private String responseCode;
    private String balance;
    private String responseMessage;

    public String getResponseCode() {
        return responseCode;
    }

    public String getBalance() {
        return balance;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
