/*
 * Plain model of a payment option, with a public id and a private name.
 */
package com.brabera.ui.giftcard.dao;

/**
 * The user's preferred payment option: its id and name.
 */
public class Pp {
    public String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
