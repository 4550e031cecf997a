package com.brabera.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;

import java.util.ArrayList;

/**
 * Single-selection list of plain strings. The field position holds the selected index and starts
 * at 0, so the first row is selected until something changes it. Each bind compares the row's
 * index with that field to choose black or muted text. A tap reports the tapped index and type to
 * the listener, stores that index as the selection, and rebinds all rows so the previous row loses
 * its highlight.
 */
public class HomeFilterAdapter extends RecyclerView.Adapter<HomeFilterAdapter.FilterViewHolder> {
    ArrayList<String> data;
    Context context;
    OnItemSelectedHomeFilter onItemSelected;
    String type;
    /**
     * The selected index. onBindViewHolder's parameter has the same name, which is why the bind
     * path passes it on as adapterPosition.
     */
    int position;
    TextView lastSelectedView;

    /**
     * Sets the selected index without calling notifyDataSetChanged. Rows already on screen keep
     * their old styling until they are rebound.
     */
    public void setAllreadyselected(int position, TextView tview) {
        this.position=position;
        lastSelectedView=tview;
    }

    public HomeFilterAdapter(ArrayList<String> data, Context context, String type, OnItemSelectedHomeFilter onItemSelected) {
        this.data = data;
        this.context = context;
        this.type = type;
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
        String inputText = data.get(position);
        holder.name.setText(inputText);
        setSingleSelectedView(holder, position);
    }

    private void setSingleSelectedView(FilterViewHolder holder, int adapterPosition) {

        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemSelected.onValueSelected(holder.getAdapterPosition(), type);
                // Example: with row 0 selected, tapping row 3 sets position to 3. The full rebind
                // then gives row 0 h8Point1Color text and gives row 3 black text with the selected
                // state.
                position = holder.getAdapterPosition();
                notifyDataSetChanged();
            }
        });
        if (position == adapterPosition) {
            holder.name.setSelected(true);
            holder.name.setTextColor(context.getResources().getColor(R.color.black));
        } else
        {
            holder.name.setSelected(false);
            holder.name.setTextColor(context.getResources().getColor(R.color.h8Point1Color));
            }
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
