/*
 * Builds the full-menu tab from the list copied in at construction and ties its adapter to the
 * activity's static state: the shared order list, the total text view, the item counter and the
 * bottom buttons. On each count change it reads the current total back from the text view, adds or
 * subtracts the item price with BigDecimal and writes the total, the currency total and the
 * counter to the shared views. A static field keeps the adapter so the activity's search can
 * filter it through updateListall.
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
import com.brabera.ui.selectfood.dao.FoodItemDao;
import com.brabera.ui.selectfood.enums.FoodItemStatus;
import com.brabera.util.Util;
import com.brabera.util.log.PCLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The "ALL" tab of the food menu: every item of the menu, whatever its category. Counts and the
 * running total go to the activity's shared views as on the category tabs.
 */
@SuppressLint("ValidFragment")
public class AllCouponFragment extends Fragment {
    /**
     * The empty constructor leaves context null and the list empty, so a tab built that way shows
     * only the not-found text.
     */
    private Context context;
    /**
     * Own copy of the list: addAll copies the references, so later changes to the caller's list do
     * not reach this tab, though the item objects are shared.
     */
    private List<FoodItemDao> allDetailList = new ArrayList<>();
    /**
     * Static so updateListall can reach it; each onCreateView replaces it.
     */
    public static GrabABiteListAdapterAll adapter;

    public AllCouponFragment() {
    }

    public AllCouponFragment(Context context, List<FoodItemDao> allDetailList) {
        this.context = context;
        this.allDetailList.addAll(allDetailList);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_all_coupon, container, false);
        RecyclerView rc = view.findViewById(R.id.rc);
        TextView nofound = view.findViewById(R.id.nofound);
        // Exactly one of the not-found text and the list is visible.
        nofound.setVisibility(allDetailList.isEmpty() ? View.VISIBLE : View.GONE);
        rc.setVisibility(allDetailList.isEmpty() ? View.GONE : View.VISIBLE);
        // The RecyclerView itself never scrolls vertically.
        rc.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Built on the live list of GrabABiteActivity.saveFoodItem, which must exist before this
        // view is created.
        adapter = new GrabABiteListAdapterAll(GrabABiteActivity.saveFoodItem.getFood(), context, new GrabABiteListAdapterAll.OnCountChangeListener() {
            @Override
            public void onChange(String itemId, String itemPrice, int foodStatus) {
                try {
                    // The total is parsed back from the displayed text, so that view must hold a
                    // plain number; the currency goes only on tvTotalPriceValue1. A value that
                    // does not parse throws NumberFormatException, which is caught and logged with
                    // no view changed.
                    BigDecimal total = new BigDecimal(GrabABiteActivity.tvTotalPriceValue.getText().toString());
                    if (FoodItemStatus.ADD_ITEM.status == foodStatus) {
                        total = total.add(new BigDecimal(itemPrice));
                        GrabABiteActivity.count += 1;
                    } else {
                        total = total.subtract(new BigDecimal(itemPrice));
                        // Keeps the counter at 0 or above, while the price is subtracted either
                        // way.
                        if (GrabABiteActivity.count > 0) {
                            GrabABiteActivity.count -= 1;
                        }
                    }
                    // The sum is exact in BigDecimal but goes through floatValue before
                    // formatting; for example 250 + 120.50 gives 370.5 as a float.
                    GrabABiteActivity.totalPrice = Util.removeTrailingZeroFormater(total.floatValue());
                    GrabABiteActivity.tvTotalPriceValue.setText(GrabABiteActivity.totalPrice);
                    GrabABiteActivity.tvTotalPriceValue1.setText(GrabABiteActivity.currency + GrabABiteActivity.totalPrice);
                    GrabABiteActivity.btnCounter.setText(String.valueOf(GrabABiteActivity.count));
                    // The buttons hide and skip shows only when nothing is counted and food_type
                    // is 1; with any other food_type the buttons stay visible even at a count of
                    // 0.
                    boolean empty = GrabABiteActivity.count == 0 && GrabABiteActivity.food_type == 1;
                    GrabABiteActivity.btitem.setVisibility(empty ? View.GONE : View.VISIBLE);
                    GrabABiteActivity.btnContinue.setVisibility(empty ? View.GONE : View.VISIBLE);
                    GrabABiteActivity.skip.setVisibility(empty ? View.VISIBLE : View.GONE);
                } catch (NumberFormatException e) {
                    PCLog.e("FoolListPage", e.getMessage());
                }
            }
        }, allDetailList, allDetailList);
        rc.setAdapter(adapter);
        return view;
    }

    /**
     * Narrows the list to the items whose name holds the text; does nothing before a view exists.
     */
    public static void updateListall(String text) {
        // Null until the first onCreateView; after that it holds the adapter of the most recently
        // created view.
        if (adapter != null) {
            adapter.filter(text);
        }
    }
}
