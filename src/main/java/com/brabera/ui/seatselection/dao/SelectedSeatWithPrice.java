/*
 * An empty class with no fields or methods; it carries no data.
 */
package com.brabera.ui.seatselection.dao;

public class SelectedSeatWithPrice {
}
