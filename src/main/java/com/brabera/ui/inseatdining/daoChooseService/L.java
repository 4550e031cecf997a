/*
 * Read-only option pair: the id is what PcChooseServiceAdapter keeps as the selection, and tx is
 * the radio's text.
 */
package com.brabera.ui.inseatdining.daoChooseService;

/**
 * One service option: the id posted back with CHOOSE_SERVICE and its label.
 */
public class L {
    private String id;
    private String tx;

    public String getId() {
        return id;
    }

    public String getTx() {
        return tx;
    }
}
