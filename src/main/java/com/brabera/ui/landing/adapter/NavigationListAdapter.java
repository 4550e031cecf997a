/*
 * Builds the rows of a navigation list from parallel arrays of titles and icon resources, so each
 * row shows the icon and title at its position. Rows 0, 7 and 9 are gated by the string
 * preferences "is_LY", "is_hm" and "is_wf": a value of "false" in any letter case hides that row's
 * container, title and label, and any other value shows them. Only row 0 reveals the extra new_txt
 * label when shown; every other row keeps it hidden.
 */
package com.brabera.ui.landing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCTextView;

public class NavigationListAdapter extends ArrayAdapter<String[]> {

    String[] list;
    Context context;
    int[] navItem_drawable;


    public NavigationListAdapter(Context context, String[] list, int[] drawablenavItems_drawable) {
        super(context, R.layout.navigation_list_item_layout);
        this.list = list;
        this.context = context;
        this.navItem_drawable = drawablenavItems_drawable;
    }

    /**
     * The count comes from the title array, so the icon array must be at least as long or setting
     * the icon throws ArrayIndexOutOfBoundsException.
     */
    public int getCount() {
        return list.length;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated and a fresh holder built on every call; new_txt starts hidden and
        // only the position 0 branch can reveal it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_list_item_layout, null);
        final ViewHolder holder = new ViewHolder(view);
        holder.new_txt.setVisibility(View.GONE);
        PCApplication.getPreference().getString("is_LY");

        holder.ivIcon.setImageResource(navItem_drawable[position]);

        // Example: with is_LY set to "False", row 0 hides its container, title and label and
        // clears the margins of both text views; with "true" it shows the title and the label.
        if (position == 0) {
            if (PCApplication.getPreference().getString("is_LY").equalsIgnoreCase("false")) {
                holder.rl.setVisibility(View.GONE);
                holder.new_txt.setVisibility(View.GONE);
                holder.tvEventName.setVisibility(View.GONE);

                // Set margins to 0px
                ViewGroup.MarginLayoutParams tvEventNameParam = (RelativeLayout.LayoutParams) holder.tvEventName.getLayoutParams();
                tvEventNameParam.setMargins(0, 0, 0, 0);
                holder.tvEventName.setLayoutParams(tvEventNameParam);

                // Set margins to 0px
                ViewGroup.MarginLayoutParams new_txt = (RelativeLayout.LayoutParams) holder.new_txt.getLayoutParams();
                new_txt.setMargins(0, 0, 0, 0);
                holder.new_txt.setLayoutParams(new_txt);

            } else {
                holder.rl.setVisibility(View.VISIBLE);
                holder.tvEventName.setText(list[position]);
                holder.new_txt.setVisibility(View.VISIBLE);
                holder.tvEventName.setVisibility(View.VISIBLE);
            }
        } else if (position == 7) {
            if (PCApplication.getPreference().getString("is_hm").equalsIgnoreCase("false")) {
                holder.rl.setVisibility(View.GONE);
                holder.new_txt.setVisibility(View.GONE);
                holder.tvEventName.setVisibility(View.GONE);

                // Set margins to 0px
                ViewGroup.MarginLayoutParams tvEventNameParam = (RelativeLayout.LayoutParams) holder.tvEventName.getLayoutParams();
                tvEventNameParam.setMargins(0, 0, 0, 0);
                holder.tvEventName.setLayoutParams(tvEventNameParam);

                // Set margins to 0px
                ViewGroup.MarginLayoutParams new_txt = (RelativeLayout.LayoutParams) holder.new_txt.getLayoutParams();
                new_txt.setMargins(0, 0, 0, 0);
                holder.new_txt.setLayoutParams(new_txt);

            } else {
                holder.rl.setVisibility(View.VISIBLE);
                holder.tvEventName.setText(list[position]);
                holder.new_txt.setVisibility(View.GONE);
                holder.tvEventName.setVisibility(View.VISIBLE);
            }
        } else if (position == 9) {
            // The flag is read once into a local so the same value is both logged and tested.
            String is_wf = PCApplication.getPreference().getString("is_wf");

            Pvrlog.write("==iswf==", is_wf);

            if (is_wf.equalsIgnoreCase("false")) {
                holder.rl.setVisibility(View.GONE);
                holder.new_txt.setVisibility(View.GONE);
                holder.tvEventName.setVisibility(View.GONE);

                // Set margins to 0px
                ViewGroup.MarginLayoutParams tvEventNameParam = (RelativeLayout.LayoutParams) holder.tvEventName.getLayoutParams();
                tvEventNameParam.setMargins(0, 0, 0, 0);
                holder.tvEventName.setLayoutParams(tvEventNameParam);

                // Set margins to 0px
                ViewGroup.MarginLayoutParams new_txt = (RelativeLayout.LayoutParams) holder.new_txt.getLayoutParams();
                new_txt.setMargins(0, 0, 0, 0);
                holder.new_txt.setLayoutParams(new_txt);

            } else {
                holder.rl.setVisibility(View.VISIBLE);
                holder.tvEventName.setText(list[position]);
                holder.new_txt.setVisibility(View.GONE);
                holder.tvEventName.setVisibility(View.VISIBLE);
            }

        } else {
            holder.rl.setVisibility(View.VISIBLE);
            holder.tvEventName.setText(list[position]);
        }

        return view;
    }

    /**
     * Holds the four views looked up from a row; only its fields are used here, as a lookup cache
     * for getView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public PCTextView tvEventName;
        public TextView new_txt;
        public RelativeLayout rl;
        ImageView ivIcon;

        public ViewHolder(View view) {
            super(view);
            tvEventName = view.findViewById(R.id.tvEventName);
            new_txt = view.findViewById(R.id.new_txt);
            rl = view.findViewById(R.id.rl);
            ivIcon = view.findViewById(R.id.ivIcon);
        }
    }

}
