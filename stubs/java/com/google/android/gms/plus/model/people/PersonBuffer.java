// Stand-in for Google+ sign-in's PersonBuffer (play-services-plus is not served): the people a load returned.
package com.google.android.gms.plus.model.people;

import java.util.ArrayList;
import java.util.List;

/**
 * People returned by a load, released by close().
 */
public class PersonBuffer {

    private final List<Object> people = new ArrayList<>();

    /**
     * Always 0 in this stub, since nothing fills the list.
     */
    public int getCount() {
        return people.size();
    }

    public void close() {
        people.clear();
    }
}
