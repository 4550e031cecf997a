/*
 * Single-method callback whose implementers react to a click through NonLoyalityClick().
 */
package com.brabera.ui.landing;

public interface NonLoyalityInterface {
    public void NonLoyalityClick();
}
