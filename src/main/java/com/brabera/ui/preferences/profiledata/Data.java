/*
 * Gson model for the profile record inside a server reply, mapping short JSON keys onto readable
 * field names.
 */
package com.brabera.ui.preferences.profiledata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    /**
     * Expose matters only to a Gson built with excludeFieldsWithoutExposeAnnotation; a plain Gson
     * instance maps these fields either way.
     */
    @SerializedName("un")
    @Expose
    private String username;
    @SerializedName("em")
    @Expose
    private String email;
    @SerializedName("ph")
    @Expose
    private String phone;
    @SerializedName("im")
    @Expose
    private String image;
    @SerializedName("pp")
    @Expose
    private String paymentPreference;

    @Override
    public String toString() {
        // Labels each value with its JSON key rather than its field name, so logged output matches
        // the wire format.
        return "Data{" +
                "un='" + username + '\'' +
                ", em='" + email + '\'' +
                ", ph='" + phone + '\'' +
                ", im='" + image + '\'' +
                ", pp='" + paymentPreference + '\'' +
                '}';
    }

    /**
     * Accessors are named after the JSON keys, so getUn returns username, getEm returns email, and
     * so on.
     */
    public String getUn() {
        return username;
    }

    public void setUn(String username) {
        this.username = username;
    }

    public String getEm() {
        return email;
    }

    public void setEm(String email) {
        this.email = email;
    }

    public String getPh() {
        return phone;
    }

    public void setPh(String phone) {
        this.phone = phone;
    }

    public String getIm() {
        return image;
    }

    public void setIm(String image) {
        this.image = image;
    }

    public String getPp() {
        return paymentPreference;
    }

    public void setPp(String paymentPreference) {
        this.paymentPreference = paymentPreference;
    }
}
