/*
 * RecyclerView adapter for filter labels that can each be toggled. Every row shows its FilterData
 * label with only the first letter capitalized, and is styled by the item's flag: selected with
 * black text, or unselected with white. A tap reports the position, type, done flag and whether
 * the item should become selected. The adapter never flips the flag itself. The listener must
 * update the items and pass the list back through setAllreadyselected, which replaces it and
 * redraws, before the styling changes.
 */
package com.brabera.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.ui.comingsoon.callback.OnItemSelected;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    ArrayList<FilterData> data;
    Context context;
    /**
     * type and done are stored once and passed unchanged in every callback.
     */
    OnItemSelected onItemSelected;
    String type;
    boolean done;

    /**
     * Swaps in the whole list reference and rebinds every row, which is how a changed selection
     * flag becomes visible.
     */
    public void setAllreadyselected(ArrayList<FilterData> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public FilterAdapter(ArrayList<FilterData> data, Context context, String type, Boolean done, OnItemSelected onItemSelected) {
        this.data = data;
        this.context = context;
        this.type = type;
        this.done = done;
        this.onItemSelected = onItemSelected;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_list, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        String myString = data.get(position).getData();
        System.out.println("myString----"+myString+"----"+data);
        // The empty string is skipped because substring(0, 1) would throw on it. Example: "ACTION"
        // or "action" becomes "Action".
        if(!myString.equalsIgnoreCase(""))
        {
            myString = myString.substring(0, 1).toUpperCase() + myString.substring(1).toLowerCase();
        }else
        {
            myString = "";
        }
        holder.name.setText(myString);
        setView(holder, position);
    }

    private void setView(FilterViewHolder holder, int position) {
        // The flag is read when the tap happens, and its inverse is sent as the select argument.
        // An unselected item reports true, a selected one reports false.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        // the last argument tells whether the item is being selected (true) or deselected (false)
                        if (!data.get(position).isDataValues()) {
                            onItemSelected.onValueSelected(holder.getAdapterPosition(), type, done, true);
                        } else {
                            onItemSelected.onValueSelected(holder.getAdapterPosition(), type, done, false);
                        }
            }
        });
        swapView(holder, position);
    }

    private void swapView(FilterViewHolder holder, int position) {
      // Selection is shown in two ways: the TextView's selected state, which can drive a
      // state-list background, and the text color.
      if(data.get(position).isDataValues())
      {
          holder.name.setSelected(true);
          holder.name.setTextColor(context.getResources().getColor(R.color.black));
      }else
      {
          holder.name.setSelected(false);
          holder.name.setTextColor(context.getResources().getColor(R.color.white));
      }


    }

    private void setSingleSelectedView(FilterViewHolder holder, int position) {

        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
