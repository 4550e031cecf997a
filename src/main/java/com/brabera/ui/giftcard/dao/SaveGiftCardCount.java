/*
 * Serializable holder of an order's gift card list, which starts empty rather than null.
 */
package com.brabera.ui.giftcard.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The gift cards of an order, handed to the place-order screen.
 */
public class SaveGiftCardCount implements Serializable {
    private List<GiftCards> gift_cards = new ArrayList<>();

    public List<GiftCards> getGift_cards() {
        return gift_cards;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through the getter.
     */
    public void setGift_cards(ArrayList<GiftCards> gift_cards) {
        this.gift_cards = gift_cards;
    }
}
