/*
 * Read-only reply holder whose code is an Integer, so it is null when unset and must be checked
 * before unboxing.
 */
package com.brabera.ui.location.dao;

/**
 * Reply of the save city request.
 */
public class SaveCityResponse {

    private String status;
    private Integer code;
    private String message;

    public String getStatus() {
        return status;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
