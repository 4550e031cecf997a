/*
 * Shows an array of title strings as list rows and turns row taps into row indexes for the caller.
 * Each row's clickable layout is tagged with its position and shares this adapter as its click
 * listener, so onClick reads the tag back and passes it to the RecycleViewItemClickListener given
 * to the constructor. The row at index 3 is shown or hidden depending on the stored user_id
 * preference.
 */
package com.brabera.ui.termsconditions.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCTextView;

public class TermConditionListAdapter extends RecyclerView.Adapter<TermConditionListAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Receives the tapped row index from onClick; it is the only way taps leave this adapter.
     */
    private RecycleViewItemClickListener listener;

    String[] list;

    Context context;

    public TermConditionListAdapter(final Context context, String[] list, RecycleViewItemClickListener listener) {
        this.list = list;
        this.context = context;
        this.listener = listener;
    }


    @Override
    public TermConditionListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.terms_condition_list_item_layout, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.showTitle.setText(list[position]);
        // The position tag is what lets one shared onClick work out which row was tapped, so it
        // must be set on the same view that gets the listener.
        holder.rlMainLayout.setTag(position);
        holder.rlMainLayout.setOnClickListener(this);
        // Read on every bind, so a login or logout takes effect the next time row 3 is bound.
        String user = PCApplication.getPreference().getString("user_id");
        // the item at position 3 is only shown to logged-in users
        if (position == 3) {
            if (user != null && !user.equalsIgnoreCase("")) {
                holder.rlMainLayout.setVisibility(View.VISIBLE);
            } else {
                holder.rlMainLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.length;
    }

    @Override
    public void onClick(View v) {
        // The cast expects the Integer tag set in onBindViewHolder; it is the position at bind
        // time, not a fresh adapter position.
        int position = (int) v.getTag();
        listener.onItemClick(position);
    }

    /**
     * Implemented by the screen hosting the list, which maps the index back to its own array of
     * titles.
     */
    public interface RecycleViewItemClickListener {
        public void onItemClick(int position);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public PCTextView showTitle, rightArrow;
        public RelativeLayout rlMainLayout;

        public ViewHolder(View view) {
            super(view);
            showTitle = view.findViewById(R.id.showTitle);
            // Bound to the numOfShow view; this adapter never writes to it.
            rightArrow = view.findViewById(R.id.numOfShow);
            rlMainLayout = view.findViewById(R.id.rlMainLayout);

        }
    }

}
