/*
 * Plain model of the festival combo reply. output stays null, not empty, when its key is absent,
 * so callers must check before iterating.
 */
package com.brabera.ui.giftcard.dao;

import java.util.List;

/**
 * Festival combo gift cards: {result, code, msg, output: [Output]}.
 */
public class ComboPojo {
    private String result;
    private Integer code;
    private String msg;
    private List<Output> output;

    public String getResult() {
        return result;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Output> getOutput() {
        return output;
    }
}
