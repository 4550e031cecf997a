/*
 * Holds no view of its own, only a static adapter slot and a filter that forwards to it. Whatever
 * code assigns adapter decides which list the filter narrows, and the slot stays set until it is
 * reassigned.
 */
package com.brabera.ui.selectfood.fragment;

import androidx.fragment.app.Fragment;

import com.brabera.ui.selectfood.adapters.GrabABiteListAdapterAll;

/**
 * Search filter of a beverages page of the food menu. The activity's search box calls updateListbeb
 * while the tab at position 3 is shown; it filters the list a beverages page set in adapter, and
 * does nothing while none is set (the menu builds its category pages as PopCorn/ComboFragment).
 */
public class BeveragesFragment extends Fragment {
    public static GrabABiteListAdapterAll adapter;

    /**
     * Narrows the list to the items whose name holds the text; does nothing while no list is set.
     */
    public static void updateListbeb(String text) {
        if (adapter != null) {
            adapter.filter(text);
        }
    }
}
