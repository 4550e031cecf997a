/*
 * Plain request holder with a getter and a setter for each of its four fields. All four start as
 * null, so a field that is never set stays null.
 */
package com.brabera.ui.login.dao;

/**
 * Reset password request: the account, the code received and the new password.
 */
public class ResetPassword {

    private String email;
    private String mobile_no;
    private String otp;
    private String password;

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

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
