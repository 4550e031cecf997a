/*
 * Payment categories whose upper-case codes BillDeskActivity compares case-insensitively to pick
 * paymentMode and cardType.
 */
package com.brabera.ui.paymentgateway.billdesk;

public enum PaymentCategory {

    Debit("DEBIT"),
    Credit("CREDIT"),
    Netbanking("NETBANKING");
    String category;

    PaymentCategory(String category) {
        this.category = category;
    }
}
