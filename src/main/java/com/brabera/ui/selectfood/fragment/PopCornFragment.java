/*
 * Lists the food items of one category in a list that does not scroll on its own, and updates the
 * cart held in GrabABiteActivity's static fields when an item's count changes. The constructor
 * picks this category's items out of the activity's shared list. onCreateView wires an adapter
 * whose callback adds to or removes from allSelected, adjusts count, recomputes the displayed
 * total and toggles the bottom buttons. Because the adapter is static, updateListpop acts only on
 * the adapter from the latest created view.
 */
package com.brabera.ui.selectfood.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.ui.selectfood.activties.GrabABiteActivity;
import com.brabera.ui.selectfood.adapters.GrabABiteListAdapterAll;
import com.brabera.ui.selectfood.dao.Food;
import com.brabera.ui.selectfood.dao.FoodItemDao;
import com.brabera.ui.selectfood.enums.FoodItemStatus;
import com.brabera.util.Util;
import com.brabera.util.log.PCLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Silences the lint check that objects to a fragment constructor taking arguments; the category is
 * passed that way instead of through a Bundle.
 */
@SuppressLint("ValidFragment")
public class PopCornFragment extends Fragment {
    private RecyclerView rc;
    private Context context;
    /**
     * This category's items only. It is filled by the three-argument constructor and remains empty
     * after the no-argument one, which makes the view show the not-found message.
     */
    private List<FoodItemDao> allDetailList = new ArrayList<>();
    private TextView nofound;
    /**
     * Shared by all PopCornFragment instances; each onCreateView overwrites it, and updateListpop
     * filters whichever adapter was assigned last.
     */
    public static GrabABiteListAdapterAll adapter;

    /**
     * Leaves the item list empty and context null.
     */
    public PopCornFragment() {
    }

    /**
     * Copies entries from GrabABiteActivity.allDetailList whose getCt() matches title regardless
     * of case; title "POPCORN" would keep an item whose category is "Popcorn". The list argument
     * is not read, so the activity's static list has to be populated first.
     */
    public PopCornFragment(Context context, List<FoodItemDao> allDetailList, String title) {
        this.context = context;
        for (int i = 0; i < GrabABiteActivity.allDetailList.size(); i++) {
            if (GrabABiteActivity.allDetailList.get(i).getCt().equalsIgnoreCase(title)) {
                this.allDetailList.add(GrabABiteActivity.allDetailList.get(i));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_popcorn_coupon, container, false);

        rc = (RecyclerView) view.findViewById(R.id.rc);
        nofound = (TextView) view.findViewById(R.id.nofound);
        // When no item matches, the list is hidden and only the not-found text is visible.
        if (allDetailList.size() > 0) {
            nofound.setVisibility(View.GONE);
            rc.setVisibility(View.VISIBLE);
        } else {
            nofound.setVisibility(View.VISIBLE);
            rc.setVisibility(View.GONE);
        }
        // Because canScrollVertically returns false, the list does not handle vertical scrolling
        // itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        rc.setLayoutManager(layoutManager);
        rc.setHasFixedSize(true);

        // The saved food from the activity's saveFoodItem goes to the adapter alongside the
        // filtered items, so saveFoodItem must be set before this view is built.
        List<Food> fold = GrabABiteActivity.saveFoodItem.getFood();
        adapter = new GrabABiteListAdapterAll(fold, context, new GrabABiteListAdapterAll.OnCountChangeListener() {

            @Override
            public void onChange(String itemId, String itemPrice, int FoodStatus) {
                // The current total comes from the on-screen text, so whatever that view shows is
                // the base for this change.
                GrabABiteActivity.totalPrice = GrabABiteActivity.tvTotalPriceValue.getText().toString();

                if (FoodItemStatus.ADD_ITEM.status == FoodStatus) {

                    try {

                        boolean found = false;
                        // Stops at the first entry with this id and increments only that one. If
                        // none matches, a new entry with count 1 and this price is appended.
                        for (int index = 0; index < GrabABiteActivity.allSelected.size(); index++) {
                            if (GrabABiteActivity.allSelected.get(index).id.equals(String.valueOf(itemId))) {
                                GrabABiteActivity.allSelected.get(index).count += 1;
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            GrabABiteActivity.allSelected.add(new GrabABiteActivity.AllSelected(itemId, 1, itemPrice));
                        }

                        GrabABiteActivity.count += 1;
                        // For example, a displayed 80 plus an itemPrice of 20.25 gives exactly
                        // 100.25 as a BigDecimal, converted to float before formatting.
                        // Non-numeric text throws NumberFormatException once allSelected and count
                        // have already been updated.
                        BigDecimal finalVal = new BigDecimal(GrabABiteActivity.totalPrice).add(new BigDecimal(itemPrice));
                        GrabABiteActivity.tvTotalPriceValue.setText(Util.removeTrailingZeroFormater(finalVal.floatValue()));
                        GrabABiteActivity.tvTotalPriceValue1.setText(GrabABiteActivity.currency + Util.removeTrailingZeroFormater(finalVal.floatValue()));
                        GrabABiteActivity.btnCounter.setText(String.valueOf(GrabABiteActivity.count));

                        // With food_type 1 and a zero count, the item and continue buttons
                        // disappear and skip appears; in every other case skip is hidden and the
                        // other two show.
                        if (GrabABiteActivity.count == 0 && GrabABiteActivity.food_type == 1) {
                            GrabABiteActivity.btitem.setVisibility(View.GONE);
                            GrabABiteActivity.btnContinue.setVisibility(View.GONE);
                            GrabABiteActivity.skip.setVisibility(View.VISIBLE);
                        } else {
                            GrabABiteActivity.btitem.setVisibility(View.VISIBLE);
                            GrabABiteActivity.btnContinue.setVisibility(View.VISIBLE);
                            GrabABiteActivity.skip.setVisibility(View.GONE);
                        }

                    } catch (NumberFormatException e) {
                        // Only number-parsing errors are caught, which leaves the total and
                        // counter views showing their earlier text.
                        PCLog.e("FoolListPage", e.getMessage());
                    }
                } else if (FoodItemStatus.REMOVE_ITEM.status == FoodStatus) {
                    try {

                        // Every entry with a matching id loses one, and entries are never removed,
                        // so a count can reach zero or go negative while the entry stays listed.
                        for (int index = 0; index < GrabABiteActivity.allSelected.size(); index++) {
                            if (GrabABiteActivity.allSelected.get(index).id.equals(String.valueOf(itemId))) {
                                GrabABiteActivity.allSelected.get(index).count -= 1;
                            }
                        }
                        // The subtraction happens whether or not count is above zero, whereas
                        // count is held at a minimum of zero.
                        BigDecimal finalVal = new BigDecimal(GrabABiteActivity.totalPrice).subtract(new BigDecimal(itemPrice));
                        if (GrabABiteActivity.count > 0) {
                            GrabABiteActivity.count -= 1;
                        }

                        GrabABiteActivity.tvTotalPriceValue.setText(Util.removeTrailingZeroFormater(finalVal.floatValue()));
                        GrabABiteActivity.tvTotalPriceValue1.setText(GrabABiteActivity.currency + Util.removeTrailingZeroFormater(finalVal.floatValue()));
                        GrabABiteActivity.btnCounter.setText(String.valueOf(GrabABiteActivity.count));
                        if (GrabABiteActivity.count == 0 && GrabABiteActivity.food_type == 1) {
                            GrabABiteActivity.btitem.setVisibility(View.GONE);
                            GrabABiteActivity.btnContinue.setVisibility(View.GONE);
                            GrabABiteActivity.skip.setVisibility(View.VISIBLE);
                        } else {
                            GrabABiteActivity.btitem.setVisibility(View.VISIBLE);
                            GrabABiteActivity.btnContinue.setVisibility(View.VISIBLE);
                            GrabABiteActivity.skip.setVisibility(View.GONE);
                        }
                    } catch (NumberFormatException e) {
                        PCLog.e("FoolListPage", e.getMessage());
                    }
                }
            }
        }, allDetailList, allDetailList);
        rc.setAdapter(adapter);

        return view;
    }

    /**
     * Filters the latest created adapter by text. Before the first view it does nothing, and any
     * exception from filter is caught and ignored.
     */
    public static void updateListpop(String text) {
        try {
            if (adapter != null) {
                adapter.filter(text);
            }
        } catch (Exception e) {
        }

    }
}
