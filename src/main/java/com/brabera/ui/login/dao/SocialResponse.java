/*
 * Read-only reply holder whose data carries the user fields. code is an Integer that is null when
 * unset, so it must be checked before unboxing.
 */
package com.brabera.ui.login.dao;

/**
 * Reply of every login, registration, forgot and reset password request.
 */
public class SocialResponse {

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
