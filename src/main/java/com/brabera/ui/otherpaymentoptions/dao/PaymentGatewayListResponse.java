/*
 * Read-only wrapper of the payment-options answer. The caller checks status, then reads the two
 * lists from data.
 */
package com.brabera.ui.otherpaymentoptions.dao;

import java.util.List;

/**
 * Answer of PAYMENT_OPTION_URL: the payment methods and the offers of this booking type.
 */
public class PaymentGatewayListResponse {
    private String status;
    private Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    /**
     * No field is initialised here, so a list absent from the answer stays null unless the parser
     * sets one.
     */
    public static class Data {
        private List<Gateway> gateway;
        private List<Offer> offers;

        public List<Gateway> getGateway() {
            return gateway;
        }

        public List<Offer> getOffers() {
            return offers;
        }
    }
}
