/*
 * Maps each search tab to its position, read through the public value field.
 */
package com.brabera.util;

/**
 * Tabs of the search screen; value is the tab index.
 */
public enum SearchType {
    MOVIE(0),
    THEATER(1),
    LATESTRELEASE(2);

    public final int value;

    SearchType(int value) {
        this.value = value;
    }
}
