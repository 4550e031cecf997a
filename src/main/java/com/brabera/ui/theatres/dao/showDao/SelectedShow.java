/*
 * Immutable value built in one call from an index and a cinema's id and name; nothing changes
 * after construction.
 */
package com.brabera.ui.theatres.dao.showDao;

/**
 * Tag of a show button: its index in the show list and the cinema it belongs to.
 */
public class SelectedShow {
    private Integer selectedIndex;
    private String cinemaId;
    private String cinemaName;

    /**
     * The int index is boxed into selectedIndex, so getSelectedIndex never returns null for an
     * object built here.
     */
    public SelectedShow(int selectedIndex, String cinemaId, String cinemaName) {
        this.selectedIndex = selectedIndex;
        this.cinemaId = cinemaId;
        this.cinemaName = cinemaName;
    }

    public Integer getSelectedIndex() {
        return selectedIndex;
    }

    public String getCinemaId() {
        return cinemaId;
    }

    public String getCinemaName() {
        return cinemaName;
    }
}
