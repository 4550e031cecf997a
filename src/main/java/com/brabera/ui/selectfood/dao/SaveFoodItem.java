/*
 * Mutable order kept by the food screen and filled in steps: the ids through setters and the lines
 * through the list returned by getFood. That list is the live list, so anything added to it
 * changes this order directly. setFood swaps the whole list, after which holders of the old list
 * no longer update it. sessionId is boxed, stays null until set and has no getter.
 */
package com.brabera.ui.selectfood.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * The order being put together on the food screen: its cinema, ticket transaction and show, and
 * the ordered lines. The list starts empty; the menu adapters add a line per item to it.
 */
public class SaveFoodItem {
    private String cinemaId;
    private String transactionId;
    private Integer sessionId;
    private List<Food> food = new ArrayList<>();

    public String getCinemaId() {
        return cinemaId;
    }

    public void setCinemaId(String cinemaId) {
        this.cinemaId = cinemaId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setSessionId(Integer sessionId) {
        this.sessionId = sessionId;
    }

    public List<Food> getFood() {
        return food;
    }

    public void setFood(List<Food> food) {
        this.food = food;
    }
}
