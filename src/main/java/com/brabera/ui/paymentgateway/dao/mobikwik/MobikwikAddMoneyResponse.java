/*
 * Read-only answer bean. data is public and also has a getter, and its fields are public, so
 * callers read the form values directly.
 */
package com.brabera.ui.paymentgateway.dao.mobikwik;

/**
 * Answer of MOBIKWIK_ADD_MONEY_URL: the checksum and the form the add-money page is posted with.
 */
public class MobikwikAddMoneyResponse {
    private String status;
    private int code;
    private String message;
    public Data data;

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
     * No getters: the fields are read directly when building the post form.
     */
    public static class Data {
        public String checksum;
        public String merchantname;
        public String merchantid;
        public String amount;
        public String redirecturl;
        public String callingurl;
    }
}
