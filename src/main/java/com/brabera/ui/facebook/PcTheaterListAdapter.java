/*
 * Backs a list of C rows with single selection by getCId() and a filter on getN(). finalList holds
 * all items and filterList the displayed ones. The constructor sets both to the list it is given,
 * and publishResults later replaces filterList with each filter result. getView binds each row and
 * gives it a click listener that reads the item at its position in filterList, marks that item's
 * getCId() as selected, redraws and passes the item to the TheaterClick listener. onClick(View)
 * does the same for an item taken from the clicked view's tag. Both lists are static and so shared
 * by every instance.
 */
package com.brabera.ui.facebook;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.brabera.R;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.theatres.dao.C;

import java.util.ArrayList;

/**
 * Custom Adapter class used to create list of theatres with selection support.
 */
public class PcTheaterListAdapter extends ArrayAdapter<C> implements View.OnClickListener {
    FragmentActivity context;

    private static class ViewHolder {
        public RelativeLayout item;
        PCTextView cityNamePcTextView;
        ImageButton tickButton;
    }

    private TheaterClick listener;
    /**
     * Static, so an adapter created later replaces the lists this one reads.
     */
    public static ArrayList<C> filterList;
    public static ArrayList<C> finalList;
    /**
     * Holds getCId() of the last selected item; rows are compared with it ignoring case.
     */
    private String selectCinemaId = "";
    ArrayList<C> searhList = new ArrayList<>();
    PCTextView noDataFound;

    public interface TheaterClick {
        void onItemClick(C item);
    }

    public PcTheaterListAdapter(Activity context, int id, ArrayList<C> afl, TheaterClick listenerCity, PCTextView noDataFound) {
        // ArrayAdapter gets no list here; rows come only from the getCount and getItem overrides
        // over filterList.
        super(context, id);
        this.context = (FragmentActivity) context;
        filterList = afl;
        finalList = afl;
        this.listener = listenerCity;
        this.noDataFound = noDataFound;
    }

    @Override
    public int getCount() {
        return filterList.size();
    }

    @Override
    public C getItem(int position) {
        return filterList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a row only when none can be reused, and caches its child views in a ViewHolder
        // stored as the row's tag.
        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.select_city_item, parent, false);
            holder.item = (RelativeLayout) convertView.findViewById(R.id.rlSelectCity);
            holder.cityNamePcTextView = (PCTextView) convertView.findViewById(R.id.cityNameTextView);
            holder.tickButton = (ImageButton) convertView.findViewById(R.id.tickButton);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        C item = filterList.get(position);

        holder.cityNamePcTextView.setText(item.getN());

        // Both branches reset the tick and the style, because a reused row may still show the
        // previous item's tick and bold text.
        if (item.getCId().equalsIgnoreCase(selectCinemaId)) {

            holder.tickButton.setVisibility(View.VISIBLE);
            holder.cityNamePcTextView.setTypeface(null, Typeface.BOLD);
        }
        else {

            holder.tickButton.setVisibility(View.GONE);
            holder.cityNamePcTextView.setTextAppearance(context, R.style.H29Style);
        }
        // A new listener is set on each bind; position is looked up in filterList when the row is
        // clicked, not when it was bound.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is saved only for a non-empty getCId() while a listener is set.
                if (filterList.get(position).getCId() != null && !TextUtils.isEmpty(filterList.get(position).getCId())) {
                    if (listener != null) {
                        selectCinemaId = filterList.get(position).getCId();
                    }
                }
                C selectedItem = filterList.get(position);
                notifyDataSetChanged();
                listener.onItemClick(filterList.get(position));
            }
        });
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Expects the clicked view's tag to hold a C.
        C selectedItem = (C) v.getTag();

        if (selectedItem.getCId() != null && !TextUtils.isEmpty(selectedItem.getCId())) {
            if (listener != null) {
                selectCinemaId = selectedItem.getCId();
            }
        }
        notifyDataSetChanged();
        listener.onItemClick(selectedItem);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {
                    try {
                        // A new list is filled and published on each run, so a list already
                        // published is never changed here.
                        searhList = new ArrayList<>();

                        FilterResults filteredResult = new FilterResults();
                        for (Object finalListObj : finalList) {
                            C finalListModel = null;

                            if (finalListObj instanceof C) {
                                finalListModel = (C) finalListObj;
                                String name = finalListModel.getN() == null ? "" : finalListModel.getN().toLowerCase();

                                if (name.contains(constraint.toString().toLowerCase())) {
                                    searhList.add(finalListModel);
                                }
                            }
                        }
                        filteredResult.values = searhList;
                        filteredResult.count = searhList.size();
                        // Now we have to inform the adapter about the new list filtered
                        return filteredResult;
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                try {

                    filterList = (ArrayList<C>) results.values;
                    notifyDataSetChanged();
                    // The empty-state view is shown only when the filter leaves no rows.
                    if (filterList.size() == 0) {
                        noDataFound.setVisibility(View.VISIBLE);

                    }
                    else {
                        noDataFound.setVisibility(View.GONE);

                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
