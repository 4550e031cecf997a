/*
 * Item kinds, each with a one-letter code held in value.
 */
package com.brabera.util.commonlike;

public enum Type {
    MOVIE("m"), GENRE("g"), THEATER("t"), LANGUAGE("l");
    public String value;

    Type(String value) {
        this.value = value;
    }
}
