/*
 * Lists food items by name, price and veg marker in a search list, reusing row views through the
 * ViewHolder stored as each row's tag. updateList swaps in a new list and refreshes the rows.
 */
package com.brabera.ui.selectfood.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brabera.R;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.selectfood.dao.FoodItemDao;
import com.brabera.util.Util;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
    private List<FoodItemDao> actualDetailList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private boolean mIsFilterList;

    public SearchAdapter(Context context, List<FoodItemDao> actualDetailList,
                         boolean isFilterList) {
        mContext = context;
        this.actualDetailList = actualDetailList;
        this.mIsFilterList = isFilterList;
    }

    /**
     * Replaces the list reference itself, not its contents, so later changes to the old list no
     * longer show.
     */
    public void updateList(List<FoodItemDao> actualDetailList,
                           boolean isFilterList) {
        this.actualDetailList = actualDetailList;
        this.mIsFilterList = isFilterList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return actualDetailList.size();
    }

    @Override
    public FoodItemDao getItem(int pos) {
        return actualDetailList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // New rows are inflated and their views cached in a holder set as the tag; recycled rows
        // read that holder back instead of looking the views up again.
        if (view == null) {
            holder = new ViewHolder();
            mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mLayoutInflater.inflate(R.layout.list_item_search, viewGroup, false);

            holder.food_name = view
                    .findViewById(R.id.food_name);
            holder.txt_price = view
                    .findViewById(R.id.txt_price);
            holder.veg_nonveg =  view
                    .findViewById(R.id.veg_nonveg);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.food_name.setText(actualDetailList.get(pos).getH());
        String p;
        // dp must be non-null and numeric here, or Float.parseFloat throws. The currency string is
        // joined to the price with no space.
        p = Util.removeTrailingZeroFormater(Float.parseFloat(actualDetailList.get(pos).getDp()));
        holder.txt_price.setText(mContext.getResources().getString(R.string.currency) + p);
        if (actualDetailList.get(pos).isVeg()) {
            holder.veg_nonveg
                    .setImageDrawable(mContext.getResources().getDrawable(R.drawable.veg_symbol));
        } else {
            holder.veg_nonveg
                    .setImageDrawable(mContext.getResources().getDrawable(R.drawable.non_veg_symbol));
        }

        return view;
    }

}
