/*
 * Request holder filled through setters before the login call. password can only be written and
 * city can only be read.
 */
package com.brabera.ui.login.dao;

/**
 * Mobile login request. otp_required stays null unless an OTP is asked for, and otp stays null
 * until one is entered: ApiCall picks the endpoint from these two. city is sent as is.
 */
public class UserLogin {

    private String mobile_no;
    private String password;
    private String otp;
    private String otp_required;
    /**
     * No setter exists, so city always keeps this initial value.
     */
    private String city = "";

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getOtp_required() {
        return otp_required;
    }

    public void setOtp_required(String otp_required) {
        this.otp_required = otp_required;
    }

    public String getCity() {
        return city;
    }
}
