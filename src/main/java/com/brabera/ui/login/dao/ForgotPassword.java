/*
 * Plain request holder with a getter and a setter for each of its two fields; both start as null
 * until set.
 */
package com.brabera.ui.login.dao;

/**
 * Forgot password request: the account's email and mobile number.
 */
public class ForgotPassword {

    private String email;
    private String mobile_no;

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
}
