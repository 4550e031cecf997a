/*
 * Shows a voucher list as an overlapping cover-flow ViewPager, one OverlapFragment page per
 * voucher. The lists come from the constructor or, when arguments exist, from the "l1" and "l2"
 * arguments read in onCreate, which replace the constructor values. onCreateView sets up the pager
 * container, its adapter and, for a non-empty list, the cover-flow transform. onResume then
 * installs a fresh adapter again.
 */
package com.brabera.ui.loyality;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brabera.Pvrlog;
import com.brabera.R;

import java.util.ArrayList;

import me.crosswall.lib.coverflow.CoverFlow;
import me.crosswall.lib.coverflow.core.PagerContainer;

@SuppressLint("ValidFragment")
public class UsedVFrg extends Fragment {
    ViewPager viewPager;

    MyFragmentPagerAdapter pagerAdapter = null;
    PagerContainer pagerContainer = null;

    ArrayList<VoucherNewCombineList> voucherNewCombineLists;
    ArrayList<VoucherNewCombineList> usedVoucherNewCombineLists;

    public UsedVFrg() {

    }

    public UsedVFrg(ArrayList<VoucherNewCombineList> voucherNewCombineLists, ArrayList<VoucherNewCombineList> usedVoucherNewCombineLists) {
        this.voucherNewCombineLists = voucherNewCombineLists;
        this.usedVoucherNewCombineLists = usedVoucherNewCombineLists;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The voucher buttons pass the lists as arguments: "l1" the combined list, "l2" the
        // vouchers to show.
        if (getArguments() != null) {
            // The casts are unchecked. A missing key yields null, which later makes getCount
            // return 0.
            voucherNewCombineLists = (ArrayList<VoucherNewCombineList>) getArguments().getSerializable("l1");
            usedVoucherNewCombineLists = (ArrayList<VoucherNewCombineList>) getArguments().getSerializable("l2");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.used_v_frg, null);
        Pvrlog.write("==used frg", "call");

        pagerContainer = rootView.findViewById(R.id.pager_container);
        pagerContainer.setOverlapEnabled(true);
        // The ViewPager belongs to the PagerContainer and is not inflated separately.
        viewPager = pagerContainer.getViewPager();
        pagerContainer.setVisibility(View.VISIBLE);

        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), voucherNewCombineLists, usedVoucherNewCombineLists);
        try {
            // Setting the offscreen limit to the page count keeps every page fragment alive while
            // swiping. Any exception during setup is swallowed, so the pager may be left without
            // an adapter.
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            viewPager.setAdapter(pagerAdapter);
        } catch (Exception e) {

        }


        if (usedVoucherNewCombineLists != null && usedVoucherNewCombineLists.size() > 0) {
            // The cover-flow transform is applied only when there is at least one page, since the
            // next step reaches for page 0.
            new CoverFlow.Builder()
                    .with(viewPager)
                    .scale(0.3f)
                    .pagerMargin(getResources().getDimensionPixelSize(R.dimen.overlap_pager_margin))
                    .spaceSize(0f)
                    .build();
            // raise the first page above its neighbours once it is laid out
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    // FragmentPagerAdapter.instantiateItem returns the fragment already attached
                    // at position 0, and that fragment's view gets an elevation of 8 pixels.
                    ViewCompat.setElevation(((Fragment) viewPager.getAdapter().instantiateItem(viewPager, 0)).getView(), 8);
                }
            });

        }

        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();

        Pvrlog.write("==on resume ", "call");
        // This runs after onCreateView, so viewPager is already set. The adapter built there is
        // replaced on every resume by a new one over the same lists.
        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), voucherNewCombineLists, usedVoucherNewCombineLists);
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Pvrlog.write("==ondetach", "call");

    }

    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<VoucherNewCombineList> voucherList;
        private ArrayList<VoucherNewCombineList> voucherNewCombineLists;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<VoucherNewCombineList> voucherNewCombineLists, ArrayList<VoucherNewCombineList> voucherList) {
            super(fm);
            this.voucherNewCombineLists = voucherNewCombineLists;
            this.voucherList = voucherList;

        }

        @Override
        public Fragment getItem(int position) {

            // Each page takes its index from voucherList (the "l2" list). It also receives the
            // whole combined list, its own position and that voucher's cd value.
            return OverlapFragment.newInstance(voucherNewCombineLists, voucherList, position, voucherList.get(position).getVoucherVo().getCd());
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            if (voucherList != null) {
                return voucherList.size();
            }
            return 0;
        }


    }


}
