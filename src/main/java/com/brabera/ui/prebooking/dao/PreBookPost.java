/*
 * Gson fills it from the save reply by field name. code is a boxed Integer, so a reply without it
 * leaves null rather than 0, and data is null when the reply has no data object.
 */
package com.brabera.ui.prebooking.dao;

/**
 * Gson envelope of a saved pre-booking; data.pkBookingId identifies it for payment.
 */
public class PreBookPost {
    private String status;
    private Integer code;
    private String message;
    private Data data;

    public String getStatus() {
        return status;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String pkBookingId;

        public String getPkBookingId() {
            return pkBookingId;
        }
    }
}
