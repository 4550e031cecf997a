/*
 * Read-only reply holder: status, a numeric code and a message describe the outcome, and data
 * carries the payload; no field has a setter.
 */
package com.brabera.ui.location.dao;

/**
 * Reply of the city list request. The cities are in data.
 */
public class ListCity {

    private String status;
    private long code;
    private String message;
    private Data data;

    public String getStatus() {
        return status;
    }

    public long getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
