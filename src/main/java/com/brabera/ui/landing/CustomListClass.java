/*
 * Wraps a list of C in a public field set by the constructor.
 */
package com.brabera.ui.landing;

import com.brabera.ui.theatres.dao.C;

import java.util.ArrayList;

public class CustomListClass {

    public ArrayList<C> theaterList;

    public CustomListClass(ArrayList<C> theaterList) {
        this.theaterList = theaterList;
    }

}
