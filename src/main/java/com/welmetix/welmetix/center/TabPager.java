/*
 * Pager adapter for the center tabs: getCount reports the tab count given at construction, and
 * getItem builds a fresh fragment for a position, all sharing the same bundle. Only the visible
 * page is resumed.
 */
package com.welmetix.welmetix.center;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welmetix.welmetix.center.fragments.NVFilteredFragment1;
import com.welmetix.welmetix.center.fragments.NVFilteredFragment2;
import com.welmetix.welmetix.center.fragments.NVFilteredFragment3;

/**
 * Pages of the notification center tabs: page 0 to 2 show the lists stored under "tabOne" to
 * "tabThree" of the bundle.
 */
class TabPager extends FragmentStatePagerAdapter {
    private final int numOfTabs;
    private final Bundle bundle;

    TabPager(FragmentManager fm, int numOfTabs, Bundle bundle) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.numOfTabs = numOfTabs;
        this.bundle = bundle;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Positions 2 and above all give NVFilteredFragment3, so a numOfTabs above 3 repeats the
        // third tab's fragment type.
        switch (position) {
            case 0:
                return new NVFilteredFragment1(bundle);
            case 1:
                return new NVFilteredFragment2(bundle);
            default:
                return new NVFilteredFragment3(bundle);
        }
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }
}
