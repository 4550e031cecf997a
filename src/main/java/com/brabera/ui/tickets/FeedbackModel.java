/*
 * Holds two integer scores, qa and service, through plain getters and setters.
 */
package com.brabera.ui.tickets;

public class FeedbackModel {

    int qa;
    int service;

    public int getQa() {
        return qa;
    }

    public void setQa(int qa) {
        this.qa = qa;
    }

    public int getService() {
        return service;
    }

    public void setService(int service) {
        this.service = service;
    }
}
