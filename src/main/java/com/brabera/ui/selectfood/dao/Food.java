/*
 * Mutable, so a line's count can be rewritten as it changes. c is text, so a count of 3 is stored
 * as "3" and must be parsed back before any arithmetic.
 */
package com.brabera.ui.selectfood.dao;

/**
 * One line of the order: the menu item id and its count as text ("0" while not ordered).
 */
public class Food {
    private String id;
    private String c;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }
}
