/*
 * Serializable so a list of lines can travel inside an Intent extra. d and c are strings that the
 * order screen parses as numbers.
 */
package com.brabera.ui.giftcard.dao;

import java.io.Serializable;

/**
 * One line of a gift card order: d the amount of a card, c how many, its type and alias.
 */
public class GiftCards implements Serializable {
    private String d, c, type, alias;

    /**
     * Leaves alias null.
     */
    public GiftCards(String d, String c, String type) {
        this.d = d;
        this.c = c;
        this.type = type;
    }

    public GiftCards(String d, String c, String type, String alias) {
        this(d, c, type);
        this.alias = alias;
    }

    public String getD() {
        return d;
    }

    public String getC() {
        return c;
    }

    public String getType() {
        return type;
    }

    public String getAlias() {
        return alias;
    }
}
