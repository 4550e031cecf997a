/*
 * Top of the profile reply that Gson parses. code is a boxed Integer, so a reply without it leaves
 * null, and data is the preferences Data of this package.
 */
package com.brabera.ui.preferences.dao;

/**
 * Profile and preferences response: status, code and message, with the user's data.
 */
public class UserInfo {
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
