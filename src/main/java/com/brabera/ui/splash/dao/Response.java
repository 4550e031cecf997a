/*
 * Plain holder of the splash reply with no Gson annotations, so its JSON keys are the field names,
 * and a Gson that reads only @Expose fields skips every field here.
 */
package com.brabera.ui.splash.dao;

/**
 * Reply of the splash text request: status, code and message, with the feature flags in data.
 */
public class Response {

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
}
