/*
 * Serializable so that lists of these records can be stored. The fixed serialVersionUID keeps
 * lists stored earlier readable, and a new record starts with a count of 0.
 */
package com.welmetix.welmetix.inapp;

import java.io.Serializable;

/**
 * One entry of the lists kept in preferences through ListDataManager: a notification id and how
 * often it was shown during the current app launch.
 */
public class StoredListDetails implements Serializable {
    private static final long serialVersionUID = 1L;

    public String nid;
    public int notificationCountLaunch;

    public StoredListDetails(String nid) {
        this.nid = nid;
    }
}
