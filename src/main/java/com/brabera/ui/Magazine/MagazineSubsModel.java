/*
 * Gson model of the replies; output.ifSubscribed defaults to false when absent.
 */
package com.brabera.ui.Magazine;

/**
 * Gson model of the magazine subscription check and subscribe replies.
 */
public class MagazineSubsModel {
    public String result;
    public String msg;
    public Subscription output;

    public static class Subscription {
        public boolean ifSubscribed;
    }
}
