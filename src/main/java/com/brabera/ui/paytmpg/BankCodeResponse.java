/*
 * Maps the payment-page answer: an outer status and message with a Data part holding what the page
 * is posted with, the saved cards and a UPI deep link. Every field is read-only through getters
 * and is null when the answer leaves it out.
 */
package com.brabera.ui.paytmpg;

import java.util.List;

/**
 * Answer of PAYTMPG_HMAC: what the payment page is posted with (callingurl, hmackey, mid,
 * currency, amount), the user's saved cards, and for UPI intents the deep link.
 */
public class BankCodeResponse {
    private String status;
    private String message;
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * Every value is a string, amount included, so it is passed on exactly as received.
     */
    public static class Data {
        private String callingurl;
        private String hmackey;
        private String currency;
        private String amount;
        private String mid;
        private String deepLink;
        /**
         * Null, not empty, when the answer has no card list.
         */
        private List<SaveCard> cardlist;

        public String getCallingurl() {
            return callingurl;
        }

        public String getHmackey() {
            return hmackey;
        }

        public String getCurrency() {
            return currency;
        }

        public String getAmount() {
            return amount;
        }

        public String getMid() {
            return mid;
        }

        public String getDeepLink() {
            return deepLink;
        }

        public List<SaveCard> getCardlist() {
            return cardlist;
        }
    }

    /**
     * A saved card the payment page can charge by its id.
     */
    public static class SaveCard {
        /**
         * iconUrl is only an address, and this class loads nothing from it.
         */
        private CardDetails cardDetails;
        private String iconUrl;

        public CardDetails getCardDetails() {
            return cardDetails;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }

    /**
     * Only the first six and last four digits are held, never a full card number, with cardId as
     * the card's reference.
     */
    public static class CardDetails {
        private String cardId;
        private String firstSixDigit;
        private String lastFourDigit;

        public String getCardId() {
            return cardId;
        }

        public String getFirstSixDigit() {
            return firstSixDigit;
        }

        public String getLastFourDigit() {
            return lastFourDigit;
        }
    }
}
