/*
 * Plain holder with public fields; code and result start at 0 and "", while output stays null
 * until it is set.
 */
package com.brabera.ui.loyality;

/**
 * Privilege strip response: code and result, with points, voucher count and the paid-tier flag
 * in output.
 */
public class LoyalityHeaderModel {
    public int code = 0;
    public String result = "";
    public Output output;

    /**
     * A non-static inner class, so any code that builds one needs an enclosing LoyalityHeaderModel
     * instance.
     */
    public class Output {
        public String pt = "";
        public String vou = "";
        public String lt = "";
    }
}
