/*
 * A single-method callback; the int is the picked ticket's position in that list.
 */
package com.brabera.listener;

/**
 * Told which ticket of a list the user picked.
 */
public interface MovieTicketSelectListener {

    void onTicketSelected(int position);
}
