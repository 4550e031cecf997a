/*
 * Read-only answer bean; result and code give the outcome, msg the text to show, and output the
 * form values.
 */
package com.brabera.ui.paymentgateway.airtel;

/**
 * Answer of airtelPay: the form the Airtel Money page is posted with.
 */
public class AirtelResponse {
    private String result;
    private int code;
    private String msg;
    private AirtelVO output;

    public String getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public AirtelVO getOutput() {
        return output;
    }
}
