/*
 * Shows theater names in a RecyclerView with a case-insensitive substring filter. Tapping a row
 * records a like for that theater through CommonLike, removes the theater from the shown list and
 * reports it to the TheaterSearchListener. The filter always searches allSearchList.
 * publishResults replaces resultList with the matches and reports how many there are.
 */
package com.brabera.ui.preferences.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.preferences.dao.Liked;
import com.brabera.util.commonlike.CommonLike;
import com.brabera.util.commonlike.Type;

import java.util.ArrayList;
import java.util.List;

public class SearchAdaptertheaters extends
        RecyclerView.Adapter<SearchAdaptertheaters.ViewHolder> implements Filterable {
    TheaterSearchListener listener;
    private List<Liked> resultList;
    private List<Liked> allSearchList;
    private Activity context;

    public SearchAdaptertheaters(Activity context, TheaterSearchListener listener, List<Liked> resultList) {
        this.context = context;
        this.resultList = resultList;
        // Both fields start as the same list object, so a tap before any filtering also removes
        // the theater from allSearchList. After a non-empty filter, resultList is a separate list.
        this.allSearchList = resultList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SearchAdaptertheaters.ViewHolder onCreateViewHolder(@NonNull
                                                                       ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_theaters_row,
                null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchAdaptertheaters.ViewHolder holder,
                                 int position) {
        // The item is captured in the click handler, so the handler acts on this theater even if
        // positions shift later.
        final Liked data = resultList.get(position);
        // set the title
        holder.title.setText(data.getNa());

        holder.llClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonLike.updateLikeDislike(context, data.getId(), Type.THEATER.value,
                        "true");
                // Removal is by object, not index. The adapter then redraws before the listener
                // sees the shortened list.
                resultList.remove(data);
                System.out.println("resultList===========" + resultList.size());
                notifyDataSetChanged();
                if (listener != null) listener.onItemClick(data, resultList);

            }
        });
    }

    @Override
    public int getItemCount() {
        return resultList.size();
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                // With a null constraint nothing is set, so the results keep FilterResults'
                // defaults: count 0 and null values.
                if (constraint != null) {
                    try {
                        ArrayList<Liked> FilteredArrayList = new ArrayList<>();
                        for (int i = 0; i < allSearchList.size(); i++) {
                            Liked list = allSearchList.get(i);
                            // Both sides are lowercased. For example, the query "PvR" matches a
                            // name "pvr forum".
                            if (list.getNa().toLowerCase().contains
                                    (constraint.toString().toLowerCase())) {
                                FilteredArrayList.add(list);
                            }
                        }

                        List<Liked> search_upcoming_recycler = FilteredArrayList;

                        // An empty query returns allSearchList itself rather than the filtered
                        // copy. Every name would match an empty string anyway.
                        if (constraint.toString().length() == 0)
                            search_upcoming_recycler = allSearchList;
                        results.values = search_upcoming_recycler;
                        results.count = search_upcoming_recycler.size();
                    } catch (Exception e) {
                        e.printStackTrace();
                        results.values = new ArrayList<Liked>();
                        results.count = 0;
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults
                    filterResults) {
                // The list is replaced whatever the listener, but the count callback and the
                // redraw both happen only when a listener is set.
                resultList = (ArrayList) filterResults.values;
                if (listener != null) {
                    listener.searchComplete(filterResults.count);
                    notifyDataSetChanged();
                }
            }
        };
    }

    public interface TheaterSearchListener {
        void searchComplete(int count);

        void onItemClick(Liked data, List<Liked> resultList);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        PCTextView title;
        LinearLayout llClick;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById
                    (R.id.title);
            llClick = itemView.findViewById(R.id.llClick);
        }
    }
}
