package com.brabera.ui.preferences.dao;

import java.io.Serializable;

/**
 * A payment option: its code, name and the text shown for it (a saved card's number).
 */
public class Po implements Serializable {
    private String code;
    private String name;
    private String txt;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getTxt() {
        return txt;
    }
}
