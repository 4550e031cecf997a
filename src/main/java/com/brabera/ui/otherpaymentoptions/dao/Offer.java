/*
 * Read-only bean with no setters or constructor, so its values come only from parsing the answer;
 * OfferAdapter shows name and hands id and tnc on.
 */
package com.brabera.ui.otherpaymentoptions.dao;

import java.util.List;

/**
 * A payment-time offer of PAYMENT_OPTION_URL: id is a PaymentType code (o101...), tnc its terms
 * separated by '|', promomap the promo codes that need a confirmation first.
 */
public class Offer {
    private String id;
    private String name;
    private String tnc;
    private List<Promomap> promomap;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTnc() {
        return tnc;
    }

    public List<Promomap> getPromomap() {
        return promomap;
    }
}
