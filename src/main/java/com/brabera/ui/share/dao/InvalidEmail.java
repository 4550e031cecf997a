/*
 * Gson fills email from the share reply; there is no setter.
 */
package com.brabera.ui.share.dao;

/**
 * An e-mail address the share was refused for.
 */
public class InvalidEmail {

    private String email;

    public String getEmail() {
        return email;
    }
}
