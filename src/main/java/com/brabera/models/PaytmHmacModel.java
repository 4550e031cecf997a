/*
 * Plain public fields: the outer ones carry the reply's outcome, and Output carries the values for
 * the payment form.
 */
package com.brabera.models;

/**
 * Reply of the wallet checksum (HMAC) requests: the form the payment page is posted with.
 */
public class PaytmHmacModel {
    public String result;
    public Integer code;
    public String msg;
    public Output output;

    /**
     * Every value, amount included, is a String and is passed on as received.
     */
    public static class Output {
        public String mid;
        public String bookingid;
        public String cust_id;
        public String amount;
        public String industry_type;
        public String paytm_website;
        public String hmackey;
        public String forwardurl;
        public String callingurl;
    }
}
