/*
 * code is an Integer, so it is null when absent; comparing it with an int unboxes it and would
 * then throw a NullPointerException.
 */
package com.brabera.ui.paymentgateway.dao.mobikwik;

/**
 * Answer of MOBIKWIK_QUERY_WALLET_URL.
 */
public class MobikwikWalletStatusResponse {
    private String status;
    private Integer code;
    private String message;
    private MobikwikWalletStatusData data;

    public String getStatus() {
        return status;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MobikwikWalletStatusData getData() {
        return data;
    }
}
