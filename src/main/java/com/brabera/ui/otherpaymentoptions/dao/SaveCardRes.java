/*
 * Read-only answer bean; the caller checks status and code before using the card list in data.
 */
package com.brabera.ui.otherpaymentoptions.dao;

import java.util.List;

/**
 * Answer of PAYTMPG_SAVE: the user's saved cards.
 */
public class SaveCardRes {
    private String status;
    private int code;
    private List<SaveData> data;

    public String getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public List<SaveData> getData() {
        return data;
    }
}
