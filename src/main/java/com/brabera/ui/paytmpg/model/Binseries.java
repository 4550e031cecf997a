/*
 * Maps a card offer check: result and msg decide whether to ask the user, and Output holds the
 * offer text, new amount and price breakup as a list of F entries. All fields are null when
 * absent.
 */
package com.brabera.ui.paytmpg.model;

import com.brabera.ui.tickets.dao.F;

import java.util.List;

/**
 * Answer of a card bank-offer check: result "dialog" when the card gets the offer (msg asks to
 * proceed), with the offer text, the new price breakup and the new amount.
 */
public class Binseries {
    private String result;
    private String msg;
    private Output output;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public Output getOutput() {
        return output;
    }

    public static class Output {
        private String text;
        private String amount;
        /**
         * The new price breakup, one F entry per line, null when the answer has none.
         */
        private List<F> f;

        public String getText() {
            return text;
        }

        public String getAmount() {
            return amount;
        }

        public List<F> getF() {
            return f;
        }
    }
}
