/*
 * Holds a mutable list of InvalidEmail entries, starting empty, read and replaced through a plain
 * getter and setter.
 */
package com.brabera.ui.share.dao;

import java.util.ArrayList;
import java.util.List;

public class Data {

    private List<InvalidEmail> invalidEmail = new ArrayList<>();

    public List<InvalidEmail> getInvalidEmail() {
        return invalidEmail;
    }

    public void setInvalidEmail(List<InvalidEmail> invalidEmail) {
        this.invalidEmail = invalidEmail;
    }
}
