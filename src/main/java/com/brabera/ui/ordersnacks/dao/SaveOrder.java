/*
 * A write-only holder: it has setters and no getters, so nothing in this class reads the fields
 * back and their names are what any serialisation of it exposes.
 */
package com.brabera.ui.ordersnacks.dao;

import com.brabera.ui.selectfood.dao.Food;

import java.util.List;

/**
 * A food-only order (SAVE_FOOD): cinema, ordered lines, pick-up date and, for in-seat dining, the
 * ticket's booking id.
 */
public class SaveOrder {
    private String cinemaId;
    private List<Food> food;
    private String bookingId;
    private String date;

    public void setCinemaId(String cinemaId) {
        this.cinemaId = cinemaId;
    }

    public void setFood(List<Food> food) {
        this.food = food;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
