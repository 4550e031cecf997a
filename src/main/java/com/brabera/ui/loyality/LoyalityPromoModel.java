/*
 * Promo response model: status code, result text and message, with an Output payload of four
 * short-keyed strings; both levels are Serializable.
 */
package com.brabera.ui.loyality;

import java.io.Serializable;

public class LoyalityPromoModel implements Serializable{
    public int code = 0;
    public String result = "";
    public Output output;
    public String msg;

    public class Output implements Serializable {
        public String p = "";
        public String msg = "";
        public String am = "";
        public String di = "";

    }
}
