/*
 * Carries one redemption request's card type, card number, pin, amount and order id, set once
 * through the constructor; there are no getters or setters.
 */
package com.brabera.ui.giftcard.dao;

public class Redeem {
    public Redeem(String card_type, String card_no, String pin, String amount, String order_id) {
        this.card_type = card_type;
        this.card_no = card_no;
        this.pin = pin;
        this.amount = amount;
        this.order_id = order_id;
    }

    String card_type;
    String card_no;
    String pin;
    String amount;
    String order_id;
}
