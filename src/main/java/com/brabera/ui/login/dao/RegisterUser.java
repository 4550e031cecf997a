/*
 * Mutable request holder. Screens fill it through setters or, for the three social fields, by
 * assigning the public fields directly. Every field starts as an empty string, so a getter returns
 * null only after a setter was given null.
 */
package com.brabera.ui.login.dao;

/**
 * Registration, guest and registration-OTP request. Every field is sent as a request parameter,
 * so unset fields go as "".
 */
public class RegisterUser {

    private String user_name = "";
    private String email = "";
    private String mobile_no = "";
    /**
     * Write-only here: user_id has a setter but no getter.
     */
    private String user_id = "";
    private String password = "";
    private String otp = "";
    private String otp_required = "";
    private String city = "";
    private String dob = "";
    private String gender = "";
    /**
     * These three are public and have no accessors, so they are set and read as plain fields.
     */
    public String profile_pic = "";
    public String social_type = "";
    public String socialid = "";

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

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPassword() {
        return password;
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

    public void setCity(String city) {
        this.city = city;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
