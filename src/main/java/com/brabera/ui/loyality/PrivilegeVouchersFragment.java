/*
 * Shows loyalty-points progress and a voucher list built from data handed to the constructor. In
 * onCreateView, the string ct is parsed into ct_date before bind runs, because bind hands ct_date
 * to the PrivilegeRecyclerAdapter. bind looks up the views, builds the adapter from both lists
 * with SUBSCRIPTION vouchers removed, and then clears whichever loading indicator was supplied
 * (the shimmer layout or the progress dialog). The points string pt then drives the two progress
 * bars and the remaining-points text, with a threshold that depends on the stored loyalty status.
 */
package com.brabera.ui.loyality;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCTextView;
import com.brabera.util.DialogClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class PrivilegeVouchersFragment extends Fragment {
    ArrayList<VoucherNewCombineList> unUsedVoucherNewCombineLists;
    private ArrayList<VoucherNewCombineList> voucherNewCombineLists;
    private RecyclerView recyclerView;
    private PrivilegeRecyclerAdapter privilegeRecyclerAdapter;
    private PCTextView totalRemainPointsTextView;
    private ProgressBar progressBarFirst, progressBarSecond;
    private String pt, ct;
    LinearLayout noProgressLinearLayout, llShimmer;
    Date ct_date;
    ProgressDialog pdialog;

    /**
     * The framework uses this no-argument constructor when it recreates the fragment. All lists
     * and strings then stay null, so no adapter is set and the points block takes its empty
     * branch.
     */
    public PrivilegeVouchersFragment() {

    }

    /**
     * This variant and the next differ only in the loading indicator they keep. Each leaves the
     * other indicator field null.
     */
    public PrivilegeVouchersFragment(ArrayList<VoucherNewCombineList> voucherNewCombineLists, String pt, ArrayList<VoucherNewCombineList> unUsedVoucherNewCombineLists, String ct, ProgressDialog pdialog) {
        this.voucherNewCombineLists = voucherNewCombineLists;
        this.unUsedVoucherNewCombineLists = unUsedVoucherNewCombineLists;
        this.pt = pt;
        this.ct = ct;
        this.pdialog = pdialog;
    }

    public PrivilegeVouchersFragment(ArrayList<VoucherNewCombineList> voucherNewCombineLists, String pt, ArrayList<VoucherNewCombineList> unUsedVoucherNewCombineLists, String ct, LinearLayout llShimmer) {
        this.voucherNewCombineLists = voucherNewCombineLists;
        this.unUsedVoucherNewCombineLists = unUsedVoucherNewCombineLists;
        this.pt = pt;
        this.ct = ct;
        this.llShimmer = llShimmer;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.privilege_voc_fragment, null);

        try {
            // The pattern expects text like "Jan 05 2024 03:30 PM" in US month names. If ct is
            // null or in another form, the exception is printed and ct_date stays null, which the
            // adapter then receives.
            ct_date = new SimpleDateFormat("MMM dd yyyy hh:mm a", Locale.US).parse(ct);


        } catch (Exception e) {
            e.printStackTrace();
        }
        bind(rootView);


        // TextUtils.isEmpty treats a null pt as empty, so a fragment without points data skips the
        // progress calculation.
        if (!TextUtils.isEmpty(pt)) {
            float totalRemainPointsFloatValue = Float.parseFloat(pt);
            float remainPoints;

            // GOLD members unlock a voucher every 50 points, so progress is rescaled to a
            // percentage. For example, pt "20" gives 30 remaining and a progress of 100*20/50 =
            // 40.
            if (PCApplication.getPreference().getString("loyality_status").equalsIgnoreCase("GOLD")) {
                remainPoints = 50 - totalRemainPointsFloatValue;
                totalRemainPointsFloatValue = (100 * totalRemainPointsFloatValue) / 50;

                // String.format here uses the default locale, so the decimal separator follows the
                // device settings.
                String formattedStr = String.format("%.2f", remainPoints);
                progressBarFirst.setProgress((int) totalRemainPointsFloatValue);
                progressBarSecond.setProgress((int) totalRemainPointsFloatValue);
                totalRemainPointsTextView.setText(Html.fromHtml("<b>" + formattedStr + " points</b> to unlock next voucher"));
            } else {
                // Other tiers use a threshold of 100, so the raw points already serve as the
                // percentage. For example, pt "20" shows "80.00" remaining and a progress of 20.
                remainPoints = 100 - totalRemainPointsFloatValue;
                progressBarFirst.setProgress((int) totalRemainPointsFloatValue);
                progressBarSecond.setProgress((int) totalRemainPointsFloatValue);
                String formattedStr = String.format("%.2f", remainPoints);
                totalRemainPointsTextView.setText(Html.fromHtml("<b>" + formattedStr + " points</b> to unlock next voucher"));
            }


            noProgressLinearLayout.setVisibility(View.GONE);
        } else {
            noProgressLinearLayout.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * This must run after ct_date is parsed. The adapter is built only when both lists are
     * non-null.
     */
    public void bind(View view) {
        noProgressLinearLayout = (LinearLayout) view.findViewById(R.id.no_progress_ll);
        totalRemainPointsTextView = (PCTextView) view.findViewById(R.id.remain_voc_points);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        progressBarFirst = (ProgressBar) view.findViewById(R.id.progrees_first_bar);
        progressBarSecond = (ProgressBar) view.findViewById(R.id.progrees_second_bar);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        if (voucherNewCombineLists != null && unUsedVoucherNewCombineLists != null) {

            privilegeRecyclerAdapter = new PrivilegeRecyclerAdapter(getContext(), getVochers(voucherNewCombineLists), getVochers(unUsedVoucherNewCombineLists), ct_date);
            recyclerView.setAdapter(privilegeRecyclerAdapter);
        }
        // Both calls run every time, whichever constructor supplied the fields.
        DialogClass.Shimmer(llShimmer);
        DialogClass.dismissDialog(pdialog);


    }

    /**
     * The method returns a new list and leaves the argument unchanged. The type match ignores
     * case.
     */
    private ArrayList<VoucherNewCombineList> getVochers(ArrayList<VoucherNewCombineList> voucherList)
    {
        ArrayList<VoucherNewCombineList> voucherNewCombineLists = new ArrayList<>();
        for (VoucherNewCombineList voucherVo : voucherList
        ) {
            // subscription vouchers are left out of the list
            if (voucherVo.getVoucherVo().getType().equalsIgnoreCase("SUBSCRIPTION"))
            {

            }
            else
            {
                voucherNewCombineLists.add(voucherVo);
            }
        }
        return voucherNewCombineLists;
    }
}
