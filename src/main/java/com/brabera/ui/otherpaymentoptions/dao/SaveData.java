/*
 * Read-only bean, one saved card. The scheme is text, so "DC" is compared as a string.
 */
package com.brabera.ui.otherpaymentoptions.dao;

/**
 * A saved card: its id, masked number and scheme ("DC" debit, any other value credit).
 */
public class SaveData {
    private String cardId;
    private String cardNumber;
    private String cardScheme;

    public String getCardId() {
        return cardId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardScheme() {
        return cardScheme;
    }
}
