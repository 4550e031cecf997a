/*
 * Single-method callback: implementers put their response to a click in click().
 */
package com.brabera.ui.landing;

public interface LoyaltyInterface {
    public void click();
}
