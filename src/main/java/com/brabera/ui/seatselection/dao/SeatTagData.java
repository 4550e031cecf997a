/*
 * Extends S so that one object carries the seat's own values plus area, which setArea fills in
 * when the view is drawn.
 */
package com.brabera.ui.seatselection.dao;

/**
 * The seat a seat view stands for (its S values) plus the area it was drawn in.
 */
public class SeatTagData extends S {
    private String area;

    public void setArea(String area) {
        this.area = area;
    }
}
