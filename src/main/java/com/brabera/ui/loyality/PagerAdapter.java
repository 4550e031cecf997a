/*
 * Adds no behaviour of its own: the constructor only hands the fragment manager to the parent
 * adapter, so every paging rule lives in PCChinechefActivity.PagerAdapter.
 */
package com.brabera.ui.loyality;

import androidx.fragment.app.FragmentManager;

import com.brabera.ui.cinechef.PCChinechefActivity;

/**
 * Pages of titled fragments (privilege tabs, vouchers, preferences, food menu): the pager adapter
 * of PCChinechefActivity under the name these screens use.
 */
public class PagerAdapter extends PCChinechefActivity.PagerAdapter {

    public PagerAdapter(FragmentManager manager) {
        super(manager);
    }
}
