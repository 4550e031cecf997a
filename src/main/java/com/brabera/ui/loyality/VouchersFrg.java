/*
 * Android fragment that shows a member's vouchers split into active (unused) and used lists. The
 * three lists come in through the constructor; onCreateView inflates the layout, links the tab bar
 * to the pager and fills the pager through setupViewPager with one child page per list. Two
 * buttons offer a second path: each puts a new child fragment into the frame container, passes the
 * lists in a Bundle, marks itself selected and records its choice in the shared static field.
 */
package com.brabera.ui.loyality;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brabera.R;

import java.util.ArrayList;

import me.crosswall.lib.coverflow.core.PagerContainer;

@SuppressLint("ValidFragment")
public class VouchersFrg extends Fragment {

    /**
     * Combined, used and unused lists, held by reference from the constructor; the no-argument
     * constructor leaves all three null.
     */
    ArrayList<VoucherNewCombineList> voucherNewCombineLists, usedVoucherNewCombineLists, unUsedVoucherNewCombineLists;
    FrameLayout frameLayout;
    /**
     * Static, so the last button choice ("active" or "used") is shared by every instance of this
     * fragment.
     */
    static String buttonPressed;
    Button btn_unused, btn_used;
    TabLayout tabLayout;
    PagerContainer pagerContainer = null;
    PagerContainer pagerContainer2 = null;
    ViewPager viewPager = null;


    @SuppressLint("ValidFragment")
    public VouchersFrg(ArrayList<VoucherNewCombineList> voucherNewCombineLists, ArrayList<VoucherNewCombineList> unUsedVoucherNewCombineLists, ArrayList<VoucherNewCombineList> usedVoucherNewCombineLists) {
        this.voucherNewCombineLists = voucherNewCombineLists;
        this.unUsedVoucherNewCombineLists = unUsedVoucherNewCombineLists;
        this.usedVoucherNewCombineLists = usedVoucherNewCombineLists;
    }

    public VouchersFrg() {

    }

    /**
     * Page titles carry the list size: three active and two used vouchers give "ACTIVE (3)" and "
     * USED (2)", the second with a leading space.
     */
    void setupViewPager(ViewPager viewPager, ArrayList<VoucherNewCombineList> totallists, ArrayList<VoucherNewCombineList> activelists, ArrayList<VoucherNewCombineList> usedlists) {
        Bundle ActiveArgs = new Bundle();
        // The child fragment manager ties the pages to this fragment rather than to the activity.
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
        // If a list is null, size() throws before addFragment runs, the empty catch drops it, and
        // the pager gets an adapter with fewer or no pages.
        try {
            adapter.addFragment(new ActiveVFrg(totallists, activelists), "ACTIVE" + " "  + "("  + (activelists.size()) +")");
            adapter.addFragment(new UsedVFrg(totallists,usedlists)," USED" + " " + "(" + (usedlists.size()) + ")");

        }catch(Exception e){}
        viewPager.setAdapter(adapter);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pvr_vouchers_privilege, null);
        frameLayout = v.findViewById(R.id.frame_v);
        btn_unused = v.findViewById(R.id.btn_unused);
        btn_used = v.findViewById(R.id.btn_used);
        viewPager = v.findViewById(R.id.pager);
        tabLayout = (TabLayout) v.findViewById(R.id.tabs);
        // Linked before the adapter exists, so the tabs pick up the page titles once
        // setupViewPager sets the adapter.
        tabLayout.setupWithViewPager(viewPager);

        try {
            setupViewPager(viewPager,voucherNewCombineLists, unUsedVoucherNewCombineLists, usedVoucherNewCombineLists);
        } catch (Exception e){}

        btn_unused.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment1 = new ActiveVFrg();
                Bundle bundle = new Bundle();
                // Both buttons pass the same keys: "l1" holds the combined list, "l2" the list
                // that button shows.
                bundle.putSerializable("l1", voucherNewCombineLists);
                bundle.putSerializable("l2", unUsedVoucherNewCombineLists);
                // The current fragment is found through this fragment's manager but removed
                // through the activity's, in its own transaction committed before the replace.
                Fragment current = getFragmentManager().findFragmentById(R.id.frame_v);
                if (current != null)
                    getActivity().getSupportFragmentManager().beginTransaction().remove(current).commit();
                fragment1.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_v, fragment1, "active_frg").commit();
                // Only one button stays selected after each click.
                buttonPressed = "active";
                btn_used.setSelected(false);
                btn_unused.setSelected(true);
            }
        });
        btn_used.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment2 = new UsedVFrg();
                Bundle bundle = new Bundle();
                bundle.putSerializable("l1", voucherNewCombineLists);
                bundle.putSerializable("l2", usedVoucherNewCombineLists);
                fragment2.setArguments(bundle);
                Fragment current = getFragmentManager().findFragmentById(R.id.frame_v);
                if (current != null)
                    getActivity().getSupportFragmentManager().beginTransaction().remove(current).commit();
                // Tagged "used_frg", matching the "active_frg" tag of the other button.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_v, fragment2, "used_frg").commit();
                buttonPressed = "used";
                btn_used.setSelected(true);
                btn_unused.setSelected(false);
            }
        });
        return v;
    }
}
