/*
 * Unlike UserInfo, code is a primitive int, so a missing code parses as 0. data is the Data class
 * of the profiledata package, not the preferences one.
 */
package com.brabera.ui.preferences.profiledata;

/**
 * Profile update and photo upload response: status, code and message, with the saved profile.
 */
public class ProfileData {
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
