/*
 * Holds a static array of three identical int values, exposed as covers.
 */
package com.brabera.ui.loyality;

public class DemoDataForCardViewVoucher {
    public static int[] covers = {2131231807,
            2131231807,
            2131231807
    };
}
