/*
 * A plain bean: PaymentGateWayAdapter shows name and hands id on as the payment code, and pty
 * groups the methods into their lists.
 */
package com.brabera.ui.otherpaymentoptions.dao;

/**
 * A payment method of PAYMENT_OPTION_URL: id is a PaymentType code, pty its group (GATEWAY,
 * WALLET, or any other value for the other payment methods).
 */
public class Gateway {
    private String id;
    private String name;
    private String pty;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPty() {
        return pty;
    }

    public void setPty(String pty) {
        this.pty = pty;
    }
}
