/*
 * Mutable holder filled through its setters. Nothing here checks the values, so any field stays
 * null until it is set.
 */
package com.brabera.ui.contact.dao;

/**
 * What the contact form sends: the comment, the contact option and the user's phone and e-mail.
 */
public class ContactDetail {
    private String comments;
    /**
     * The option the user picked on the form, kept as the string chosen there.
     */
    private String contactOption;
    private String emailId;
    private String phoneNumber;

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getContactOption() {
        return contactOption;
    }

    public void setContactOption(String contactOption) {
        this.contactOption = contactOption;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
