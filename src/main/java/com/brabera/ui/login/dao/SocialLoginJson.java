/*
 * Request holder filled field by field through setters. socialType can only be written, while
 * city, dob and gender can only be read.
 */
package com.brabera.ui.login.dao;

/**
 * Social (Facebook, Google, Truecaller) login request. city, dob and gender are not known from
 * the social account and go as "".
 */
public class SocialLoginJson {

    /**
     * Has a setter but no getter.
     */
    private String socialType;
    private String accessToken;
    private String userId;
    private String user_name;
    private String email;
    private String mobile_no;
    private String profile_image;
    /**
     * These three have getters but no setters, so they always keep their initial values.
     */
    private String city = "";
    private String dob = "";
    private String gender = "";

    public void setSocialType(String socialType) {
        this.socialType = socialType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public String getCity() {
        return city;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }
}
