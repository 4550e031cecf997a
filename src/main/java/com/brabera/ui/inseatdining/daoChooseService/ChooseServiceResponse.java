/*
 * Read-only reply model. Status, code and message give the outcome, and data carries the in-seat
 * and self pick-up groups. The boxed code is null when absent.
 */
package com.brabera.ui.inseatdining.daoChooseService;

/**
 * Answer of SAVE_FOOD_SERVICE: the food service types a cinema offers.
 */
public class ChooseServiceResponse {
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
