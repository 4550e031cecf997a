/*
 * Holds a gift-card catalogue response: the list of GiftCard entries plus page-level values such
 * as image and banner URLs, a timer, a promotional flag, a delivery charge and a limit string.
 * Every field except c starts non-null, zero or false, so a Data left unfilled still gives an
 * empty card list and empty strings rather than null.
 */
package com.brabera.ui.giftcard.dao;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Data {
    @SerializedName("giftCards")
    private List<GiftCard> giftCards=new ArrayList<GiftCard>();
    private String c;
    private String imageUrl="",bannerUrl="";
    private int timer=0;
    boolean promotional;
    int deliveryCharge=0;
    String limit="";



    public boolean isPromotional() {
        return promotional;
    }

    public void setPromotional(boolean promotional) {
        this.promotional = promotional;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public int getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(int deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getTimer() {
        return timer;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }

    /**
     * getGc and getGiftCards return the same list object, so adding to the result of either
     * changes this Data's cards.
     */
    public List<GiftCard> getGc() {
        return giftCards;
    }

    public List<GiftCard> getGiftCards() {
        return giftCards;
    }



    public void setGiftCards(List<GiftCard> giftCards) {
        this.giftCards = giftCards;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }
}
