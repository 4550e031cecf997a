/*
 * Gson model for one movie entry in the coming-soon response, with each field bound to its JSON
 * key by @SerializedName, so Java field names can change but keys must match the payload.
 * Accessors only read or write their field, though several names differ from their fields:
 * getDateCaption reads date_caption, getIsLiked reads the "liked" key, and getPreBook reads
 * prebook. ul and release are boxed Booleans, so they stay null when the JSON omits them. The
 * primitive prebook stays false when its key is missing. The adapter reads name, genre, date
 * caption, miv, videoUrl, language, censor, ul, release and both ids.
 */
package com.brabera.ui.comingsoon.dao;

import com.google.gson.annotations.SerializedName;

public class Data {
    @SerializedName("censor")
    private String censor;
    @SerializedName("release")
    private Boolean release;
    /**
     * The adapter loads this URL as the row poster.
     */
    @SerializedName("miv")
    private String miv;
    @SerializedName("mih")
    private String mih;
    /**
     * The adapter shows the yellow wishlist icon when this is true and copies it into preferences
     * under masterMovieId.
     */
    @SerializedName("ul")
    private Boolean ul;
    @SerializedName("language")
    private String language;
    @SerializedName("movieId")
    private String movieId;
    @SerializedName("masterMovieId")
    private String masterMovieId;
    /**
     * A separate key from date_caption; the adapter shows date_caption, not this, as the release
     * text.
     */
    @SerializedName("caption")
    private String caption;
    @SerializedName("prebook")
    private boolean prebook;
    @SerializedName("prebookId")
    private String prebookId;

    public String getCensor() {
        return censor;
    }

    public void setCensor(String censor) {
        this.censor = censor;
    }

    public Boolean getRelease() {
        return release;
    }

    public void setRelease(Boolean release) {
        this.release = release;
    }

    public String getMiv() {
        return miv;
    }

    public void setMiv(String miv) {
        this.miv = miv;
    }

    public String getMih() {
        return mih;
    }

    public void setMih(String mih) {
        this.mih = mih;
    }

    public Boolean getUl() {
        return ul;
    }

    public void setUl(Boolean ul) {
        this.ul = ul;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMovieId() {
        return movieId;
    }
    /**
     * Gson fills fields directly, so the getter and setter naming mismatch does not affect
     * parsing.
     */
    public boolean getPreBook() {
        return prebook;
    }

    public void setPrebook(boolean prebook) {
        this.prebook = prebook;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public String getMasterMovieId() {
        return masterMovieId;
    }

    public String getPrebookId() {
        return prebookId;
    }

    public void setPrebookId(String prebookId) {
        this.prebookId = prebookId;
    }

    public void setMasterMovieId(String masterMovieId) {
        this.masterMovieId = masterMovieId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDateCaption() {
        return date_caption;
    }

    public void setDateCaption(String date_caption) {
        this.date_caption = date_caption;
    }

    public String getLikeCount() {
        return like_count;
    }

    public void setLikeCount(String like_count) {
        this.like_count = like_count;
    }

    public String getIsLiked() {
        return is_liked;
    }

    public void setIsLiked(String is_liked) {
        this.is_liked = is_liked;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * Declared after the accessors, but Gson binds fields regardless of their position in the
     * class.
     */
    @SerializedName("name")
    private String name;

    @SerializedName("date_caption")
    private String date_caption;

    @SerializedName("like_count")
    private String like_count;

    /**
     * The Java field is_liked is filled from the JSON key "liked".
     */
    @SerializedName("liked")
    private String is_liked;

    /**
     * The adapter shows the play button only when this value contains "v=" or "list=".
     */
    @SerializedName("videoUrl")
    private String videoUrl;

    @SerializedName("image")
    private String image;

    @SerializedName("genre")
    private String genre;

}
