/*
 * Gson reads the three fields under the names given in SerializedName, and Expose marks them for a
 * Gson set to read only exposed fields. The price stays text, so totals need parsing: two seats at
 * "250.00" make 500.00.
 */
package com.brabera.ui.seatselection.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Price of one seat area: the code sent when reserving, its name and the amount as a decimal
 * string such as "250.00".
 */
public class Price {
    @SerializedName("priceCode")
    @Expose
    private String priceCode;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("price")
    @Expose
    private String price;

    public String getPriceCode() {
        return priceCode;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }
}
