/*
 * Purchase response model holding a status code, result text and message, with the payload in an
 * Output of eight short-keyed string fields, each defaulting to an empty string.
 */
package com.brabera.ui.loyality;

public class LoyalityPurchasedModel {
    public int code = 0;
    public String result = "";
    public String msg = "";
    public Output output;

    public class Output {
        public String a = "";
        public String c = "";
        public String d = "";
        public String t = "";
        public String id = "";
        public String rn = "";
        public String m = "";
        public String ta = "";

    }
}
