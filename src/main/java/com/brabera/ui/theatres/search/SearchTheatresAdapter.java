/*
 * Backs the theatre search list and filters it by name. theatreList holds the rows currently
 * shown, and AlltheatreList holds the rows that filtering searches. The constructor points both at
 * the caller's list, so the caller can change the searchable rows in place. A filter pass builds a
 * new list of matches, swaps it into theatreList, and shows either the list or the no-data view;
 * row title taps are handed to the listener.
 */
package com.brabera.ui.theatres.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.theatres.dao.C;

import java.util.ArrayList;

public class SearchTheatresAdapter extends RecyclerView.Adapter<SearchTheatresAdapter.ViewHolder> implements Filterable {
    ArrayList<C> theatreList = new ArrayList<>();
    ArrayList<C> AlltheatreList = new ArrayList<>();
    RecyclerView recyclerView;
    private Context context;
    PCTextView noDataFound;

    public SearchTheatresAdapter(Context context, RecycleViewItemClickListener listener, ArrayList<C> theatreList, RecyclerView recyclerView, PCTextView noDataFound) {
        this.context = context;
        this.theatreList = theatreList;
        this.AlltheatreList = theatreList;
        this.listener = listener;
        this.recyclerView = recyclerView;
        this.noDataFound = noDataFound;
    }

    RecycleViewItemClickListener listener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the layout parameters on the item's XML root are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search_option, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.title.setText(theatreList.get(position).getN());
        // position is fixed at bind time; the click reads whatever row sits at that index in
        // theatreList when it is tapped.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(theatreList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // theatreList becomes null when a filter pass produces no values, which this reports as
        // zero rows.
        return theatreList != null ? theatreList.size() : 0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults result = new FilterResults();

                if (charSequence != null) {
                    try {
                        ArrayList< C > list = new ArrayList<>();

                        // Always searches AlltheatreList, so each query starts from the full set
                        // rather than from the previous matches.
                        for (C search: AlltheatreList) {
                            if (search.getN().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                list.add(search);
                            }
                        }

                        result.values = list;
                        result.count = list.size();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                return result;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {


                // Swaps in a new list object; AlltheatreList still refers to the original one.
                theatreList = (ArrayList< C >) filterResults.values;
                notifyDataSetChanged();


                try {

                    // Zero matches hides the list and shows noDataFound instead.
                    if (filterResults.count > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataFound.setVisibility(View.GONE);

                        notifyDataSetChanged();
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noDataFound.setVisibility(View.VISIBLE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        PCTextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }

    /**
     * Implemented by the hosting screen to receive the tapped theatre.
     */
    public interface RecycleViewItemClickListener {
        void onItemClick(C cinema);
    }
}
