/*
 * Holds two string values, ccid and ccn, which the constructor sets together and each getter and
 * setter reads or replaces.
 */
package com.brabera.ui.ordersnacks.dao;

public class Child {
    public Child(String ccid, String ccn) {
        this.ccid = ccid;
        this.ccn = ccn;
    }

    private String ccid;

    private String ccn;

    public String getCcid() { return ccid; }

    public void setCcid(String ccid) { this.ccid = ccid; }

    public String getCcn() { return ccn; }

    public void setCcn(String ccn) { this.ccn = ccn; }

}
