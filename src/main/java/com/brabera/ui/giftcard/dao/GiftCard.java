/*
 * Models one gift card from the catalogue and lets it pass between Android components as a
 * Parcelable. writeToParcel writes five strings, an int and two strings, and the Parcel
 * constructor reads them back in that same order, so any field added to one must go to the same
 * place in the other. display and ct are not carried, so a card rebuilt from a parcel keeps their
 * initial values, empty and 0. getC and getD are second names for allowedCount and the divided
 * gift value.
 */
package com.brabera.ui.giftcard.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GiftCard implements Parcelable{

    @SerializedName("giftValue")
    private String giftValue;
    @SerializedName("allowedCount")
    private String allowedCount;
    @SerializedName("channel")
    private String channel;

    String alias="",type="";
    String display="";

    String newImageUrl="";
    int ct=0,pkGiftId=0;
    String imageUrl="";
    protected GiftCard(Parcel in) {
        giftValue = in.readString();
        allowedCount = in.readString();
        channel = in.readString();
        alias = in.readString();
        type = in.readString();
        // pkGiftId is the only int in the parcel; it sits between type and imageUrl both when
        // writing and when reading.
        pkGiftId = in.readInt();
        imageUrl=in.readString();
        newImageUrl=in.readString();
    }
    public String getNewImageUrl() {
        return newImageUrl;
    }

    public void setNewImageUrl(String newImageUrl) {
        this.newImageUrl = newImageUrl;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public static final Creator<GiftCard> CREATOR = new Creator<GiftCard>() {
        @Override
        public GiftCard createFromParcel(Parcel in) {
            return new GiftCard(in);
        }

        @Override
        public GiftCard[] newArray(int size) {
            return new GiftCard[size];
        }
    };
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(giftValue);
        dest.writeString(allowedCount);
        dest.writeString(channel);
        dest.writeString(alias);
        dest.writeString(type);
        dest.writeInt(pkGiftId);
        dest.writeString(imageUrl);
        dest.writeString(newImageUrl);
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPkGiftId() {
        return pkGiftId;
    }

    public void setPkGiftId(int pkGiftId) {
        this.pkGiftId = pkGiftId;
    }

    // The raw value is in the smallest currency unit
    public String getGiftValue() {
        // Parses the raw string as an int and divides by 100 with integer division, dropping any
        // remainder: "2550" gives "25". A null or non-numeric value makes parseInt throw
        // NumberFormatException.
        return String.valueOf(Integer.parseInt(giftValue)/100);
    }

    public void setGiftValue(String giftValue) {
        this.giftValue = giftValue;
    }

    // The catalogue screen's short names: c the most cards of it in one order, d its amount.
    public String getC() {
        return allowedCount;
    }

    /**
     * getD goes through getGiftValue, so it returns whole units, not the raw stored value.
     */
    public String getD() {
        return getGiftValue();
    }

    public String getAllowedCount() {
        return allowedCount;
    }

    public String getChannel() {
        return channel;
    }

    public int getCt() {
        return ct;
    }

    public void setAllowedCount(String allowedCount) {
        this.allowedCount = allowedCount;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCt(int ct) {
        this.ct = ct;
    }
}
