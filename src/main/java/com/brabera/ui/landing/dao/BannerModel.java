/*
 * Holds one promotional banner entry as Gson reads it from JSON. Each private field is bound to a
 * key through @SerializedName and marked @Expose, and the paired getters and setters only read and
 * write those fields, with no checks or conversions. Instances carry no logic or shared state, so
 * whatever fills them decides the values. Dates stay as raw strings, and the yes/no flags stay as
 * nullable Boolean wrappers.
 */
package com.brabera.ui.landing.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannerModel {
    @SerializedName("bannerName")
    @Expose
    private String bannerName;
  @SerializedName("city")
    @Expose
    private String city;
    /**
     * pvr, spi and lanka are Boolean objects, not primitives, so a key absent from the JSON leaves
     * null. Unboxing one directly, as in if (banner.getPvr()), then throws NullPointerException.
     */
    @SerializedName("pvr")
    @Expose
    private Boolean pvr;
    @SerializedName("spi")
    @Expose
    private Boolean spi;
    @SerializedName("lanka")
    @Expose
    private Boolean lanka;
    /**
     * Both schedule dates are kept as unparsed strings, so any comparison or formatting has to
     * parse them wherever they are used.
     */
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    /**
     * These two keys are all lower case, unlike the camelCase keys around them, and must stay that
     * way to match the incoming JSON.
     */
    @SerializedName("creationdate")
    @Expose
    private String creationdate;
    @SerializedName("updationdate")
    @Expose
    private String updationdate;
    /**
     * pkPromotionId is an Integer and promotionId is a String. Each is filled only from its own
     * key, and a missing key leaves that field null.
     */
    @SerializedName("pkPromotionId")
    @Expose
    private Integer pkPromotionId;
    @SerializedName("promotionId")
    @Expose
    private String promotionId;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    /**
     * image, video and booking are nullable flags stored next to the URL fields. Nothing in this
     * class ties a flag to its URL, so a true flag can sit beside a null URL.
     */
    @SerializedName("image")
    @Expose
    private Boolean image;
    @SerializedName("videoUrl")
    @Expose
    private String videoUrl;
    /**
     * mimgurl comes from a separate key from imageUrl, and neither getter falls back to the other
     * when its own value is null.
     */
    @SerializedName("mimgurl")
    @Expose
    private String mimgurl;
    @SerializedName("video")
    @Expose
    private Boolean video;
    @SerializedName("bookingRedirectUrl")
    @Expose
    private String bookingRedirectUrl;
    @SerializedName("bookingBtnName")
    @Expose
    private String bookingBtnName;
    @SerializedName("booking")
    @Expose
    private Boolean booking;
    @SerializedName("otherLinkRedirectUrl")
    @Expose
    private String otherLinkRedirectUrl;
    @SerializedName("otherLinkBtnName")
    @Expose
    private String otherLinkBtnName;
    /**
     * otherLinkHtml holds the string exactly as received from the JSON; this class does not alter
     * or inspect it.
     */
    @SerializedName("otherLinkHtml")
    @Expose
    private String otherLinkHtml;
    @SerializedName("otherLinkRedirection")
    @Expose
    private Boolean otherLinkRedirection;

    /**
     * Accessors return the stored references directly, and setters overwrite them without null or
     * format checks.
     */
    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public Integer getPkPromotionId() {
        return pkPromotionId;
    }

    public void setPkPromotionId(Integer pkPromotionId) {
        this.pkPromotionId = pkPromotionId;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMimgurl() {
        return mimgurl;
    }

    public void setMimgurl(String mimgurl) {
        this.mimgurl = mimgurl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * getImage returns the Boolean wrapper, so comparing with Boolean.TRUE.equals(...) avoids the
     * unboxing exception when the key was missing.
     */
    public Boolean getImage() {
        return image;
    }

    public void setImage(Boolean image) {
        this.image = image;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Boolean getVideo() {
        return video;
    }

    public void setVideo(Boolean video) {
        this.video = video;
    }

    public String getBookingRedirectUrl() {
        return bookingRedirectUrl;
    }

    public void setBookingRedirectUrl(String bookingRedirectUrl) {
        this.bookingRedirectUrl = bookingRedirectUrl;
    }

    public String getBookingBtnName() {
        return bookingBtnName;
    }

    public void setBookingBtnName(String bookingBtnName) {
        this.bookingBtnName = bookingBtnName;
    }

    public Boolean getBooking() {
        return booking;
    }

    public void setBooking(Boolean booking) {
        this.booking = booking;
    }

    public String getOtherLinkRedirectUrl() {
        return otherLinkRedirectUrl;
    }

    public void setOtherLinkRedirectUrl(String otherLinkRedirectUrl) {
        this.otherLinkRedirectUrl = otherLinkRedirectUrl;
    }

    public String getOtherLinkBtnName() {
        return otherLinkBtnName;
    }

    public void setOtherLinkBtnName(String otherLinkBtnName) {
        this.otherLinkBtnName = otherLinkBtnName;
    }

    public String getOtherLinkHtml() {
        return otherLinkHtml;
    }

    public void setOtherLinkHtml(String otherLinkHtml) {
        this.otherLinkHtml = otherLinkHtml;
    }

    public Boolean getOtherLinkRedirection() {
        return otherLinkRedirection;
    }

    public void setOtherLinkRedirection(Boolean otherLinkRedirection) {
        this.otherLinkRedirection = otherLinkRedirection;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Boolean getPvr() {
        return pvr;
    }

    public void setPvr(Boolean pvr) {
        this.pvr = pvr;
    }

    public Boolean getSpi() {
        return spi;
    }

    public void setSpi(Boolean spi) {
        this.spi = spi;
    }

    public Boolean getLanka() {
        return lanka;
    }

    public void setLanka(Boolean lanka) {
        this.lanka = lanka;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCreationdate() {
        return creationdate;
    }

    public void setCreationdate(String creationdate) {
        this.creationdate = creationdate;
    }

    public String getUpdationdate() {
        return updationdate;
    }

    public void setUpdationdate(String updationdate) {
        this.updationdate = updationdate;
    }
}
