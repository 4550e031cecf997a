/*
 * Both lists hold Liked entries, whose equality is by id, so contains or remove on one list can
 * test whether an entry from the other is in it.
 */
package com.brabera.ui.preferences.dao;

import java.util.List;

/**
 * One preference group (genres, theatres or languages): the liked entries and the others.
 */
public class Datum {
    private List<Liked> liked;
    private List<Liked> other;

    public List<Liked> getLiked() {
        return liked;
    }

    public List<Liked> getOther() {
        return other;
    }
}
