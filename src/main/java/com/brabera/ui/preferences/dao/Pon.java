/*
 * Holds a payment-options payload that Gson fills from JSON with four lists of Po items, under the
 * JSON keys "Saved Cards", "Credit Cards", "Wallets" and "Other". Each list starts empty, so a new
 * instance or a JSON object missing a key still returns an empty list rather than null. A setter
 * called with null, or JSON giving null for a key, can still leave null behind.
 */
package com.brabera.ui.preferences.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Pon implements Serializable {

    /**
     * The field name says debit, but it is read from and written to the "Saved Cards" key.
     */
    @SerializedName("Saved Cards")
    @Expose
    private ArrayList<Po> debitCardsList = new ArrayList<>();
    @SerializedName("Credit Cards")
    @Expose
    private ArrayList<Po> creditCardsList = new ArrayList<>();
    @SerializedName("Wallets")
    @Expose
    private ArrayList<Po> walletsList = new ArrayList<>();
    @SerializedName("Other")
    @Expose
    private ArrayList<Po> othersList = new ArrayList<>();

    /**
     * @return The debitCardsList
     */
    public ArrayList<Po> getDebitCardsList() {
        // Returns the stored list itself, so callers that change it change this object's state.
        return debitCardsList;
    }

    /**
     * @param debitCardsList The Saved Cards
     */
    public void setDebitCardsList(ArrayList<Po> debitCardsList) {
        this.debitCardsList = debitCardsList;
    }

    /**
     * @return The creditCardsList
     */
    public ArrayList<Po> getCreditCardsList() {
        return creditCardsList;
    }

    /**
     * @param creditCardsList The Credit Cards
     */
    public void setCreditCardsList(ArrayList<Po> creditCardsList) {
        this.creditCardsList = creditCardsList;
    }

    /**
     * @return The walletsList
     */
    public ArrayList<Po> getWalletsList() {
        return walletsList;
    }

    /**
     * @param walletsList The Wallets
     */
    public void setWalletsList(ArrayList<Po> walletsList) {
        this.walletsList = walletsList;
    }

    /**
     * @return The othersList
     */
    public ArrayList<Po> getOthersList() {
        return othersList;
    }

    /**
     * @param othersList The Other
     */
    public void setOthersList(ArrayList<Po> othersList) {
        this.othersList = othersList;
    }

}
