/*
 * Gson model of the contact form reply; result is public and read directly.
 */
package com.brabera.ui.contact.dao;

/**
 * Contact form response: result ("Success" when the form was taken) and a message.
 */
public class ContactUsResponse {
    public String result;
    private String message;

    public String getMessage() {
        return message;
    }
}
