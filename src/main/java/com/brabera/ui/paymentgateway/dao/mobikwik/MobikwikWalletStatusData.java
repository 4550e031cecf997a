/*
 * Read-only bean. statuscode and status are strings, so the codes must be compared as text, for
 * example "0" rather than 0.
 */
package com.brabera.ui.paymentgateway.dao.mobikwik;

/**
 * MobiKwik's answer to a wallet payment: statuscode 0 paid (status SUCCESS/FAILURE), 33 low balance, 159 no wallet, 164 refused.
 */
public class MobikwikWalletStatusData {
    private String statuscode;
    private String statusdescription;
    private String status;

    public String getStatuscode() {
        return statuscode;
    }

    public String getStatusdescription() {
        return statusdescription;
    }

    public String getStatus() {
        return status;
    }
}
