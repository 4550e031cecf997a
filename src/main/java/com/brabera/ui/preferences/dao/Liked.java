/*
 * Gson fills id and na. equals and hashCode both use String.valueOf(id), so they agree and the
 * entries work as keys in hash sets and maps.
 */
package com.brabera.ui.preferences.dao;

/**
 * A genre, theatre or language by id and name. Two entries with the same id are the same entry,
 * so the liked and other lists can be told apart.
 */
public class Liked {
    private String id;
    private String na;

    public String getId() {
        return id;
    }

    public String getNa() {
        return na;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null id into "null", so two entries with null ids are equal
        // instead of throwing.
        return o instanceof Liked && String.valueOf(id).equals(String.valueOf(((Liked) o).id));
    }

    @Override
    public int hashCode() {
        return String.valueOf(id).hashCode();
    }
}
