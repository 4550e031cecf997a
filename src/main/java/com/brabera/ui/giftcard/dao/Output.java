/*
 * Maps one gift entry from a JSON response through Gson, with each field bound to the key of its
 * @SerializedName. Unlike GiftCard, pkGiftId is a string here and the entry also carries SKU and
 * product-description fields. Every field is marked @Expose, so a Gson set to exclude fields
 * without @Expose still reads and writes all of them. No field has a default, so any key missing
 * from the JSON leaves its field null.
 */
package com.brabera.ui.giftcard.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Output {

    @SerializedName("giftValue")
    @Expose
    private String giftValue;
    @SerializedName("allowedCount")
    @Expose
    private String allowedCount;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("alias")
    @Expose
    private String alias;
    @SerializedName("channel")
    @Expose
    private String channel;
    @SerializedName("pkGiftId")
    @Expose
    private String pkGiftId;
    /**
     * display and sku are declared as Object, so Gson fills them with whatever the JSON holds: a
     * String, a Double for any number, a Boolean, or a map or list for nested JSON; callers must
     * check the type before using them.
     */
    @SerializedName("display")
    @Expose
    private Object display;
    @SerializedName("sku")
    @Expose
    private Object sku;
    @SerializedName("newImageUrl")
    @Expose
    private String newImageUrl;
    @SerializedName("productDescription")
    @Expose
    private String productDescription;
    /**
     * Integer rather than int, so a missing skuQuantity stays null and unboxing it would throw.
     */
    @SerializedName("skuQuantity")
    @Expose
    private Integer skuQuantity;
    @SerializedName("skuPrice")
    @Expose
    private String skuPrice;


    public String getPkGiftId() {
        return pkGiftId;
    }

    public void setPkGiftId(String pkGiftId) {
        this.pkGiftId = pkGiftId;
    }

    /**
     * Same conversion as GiftCard.getGiftValue: integer division by 100, so "999" gives "9";
     * setGiftValue stores the raw string unchanged.
     */
    public String getGiftValue() {
        return String.valueOf(Integer.parseInt(giftValue)/100);
    }

    public void setGiftValue(String giftValue) {
        this.giftValue = giftValue;
    }

    public String getAllowedCount() {
        return allowedCount;
    }

    public void setAllowedCount(String allowedCount) {
        this.allowedCount = allowedCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public Object getDisplay() {
        return display;
    }

    public void setDisplay(Object display) {
        this.display = display;
    }

    public String getNewImageUrl() {
        return newImageUrl;
    }

    public void setNewImageUrl(String newImageUrl) {
        this.newImageUrl = newImageUrl;
    }

    public Object getSku() {
        return sku;
    }

    public void setSku(Object sku) {
        this.sku = sku;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public Integer getSkuQuantity() {
        return skuQuantity;
    }

    public void setSkuQuantity(Integer skuQuantity) {
        this.skuQuantity = skuQuantity;
    }

    public String getSkuPrice() {
        return skuPrice;
    }

    public void setSkuPrice(String skuPrice) {
        this.skuPrice = skuPrice;
    }


}
