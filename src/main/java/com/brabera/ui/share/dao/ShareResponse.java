/*
 * Gson target with no setters. data is the Data class of this package, and code is boxed, so a
 * missing code reads as null.
 */
package com.brabera.ui.share.dao;

/**
 * Answer of a ticket share: {status, code, message, data: {invalidEmail}}.
 */
public class ShareResponse {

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
}
