/*
 * Backs a list of M rows with single selection and a text filter. finalList holds every item and
 * filterList the rows on screen. getCount, getItem and getView read filterList, while the Filter
 * reads finalList and swaps filterList when its results arrive. A row click gets its M back from
 * the row's tag, records that item's getN() as the selection, redraws so the tick moves, then
 * hands the item to the MovieClick listener. Both lists are static, so every instance of the
 * adapter shares them.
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
import com.brabera.ui.theatres.dao.M;

import java.util.ArrayList;
import java.util.List;

public class PCMovieAdapter extends ArrayAdapter<M> implements View.OnClickListener {
    FragmentActivity context;
    public static List<M> movielist;
    private static class ViewHolder {
        public RelativeLayout item;
        PCTextView cityNamePcTextView;
        ImageButton tickButton;
    }

    private MovieClick listener;
    /**
     * The constructor sets this to the same list object as filterList, so the full list is shown
     * until a filter result replaces filterList.
     */
    public static ArrayList<M> finalList;
    public static ArrayList<M> filterList;
    /**
     * Holds getN() of the last clicked row; getView compares each row's getN() with it, ignoring
     * case, to pick the ticked row.
     */
    private String selectCinemaId = "";
    ArrayList<M> searhList = new ArrayList<>();
    PCTextView noDataFound;

    public interface MovieClick {
        void onItemClick(M item);
    }

    public PCMovieAdapter(Activity context, int id, ArrayList<M> list, MovieClick listenerCity, PCTextView noDataFound) {
        // No list is passed to ArrayAdapter, so its own storage stays empty; the getCount and
        // getItem overrides supply the rows instead.
        super(context, id);
        // The cast needs the caller to be a FragmentActivity, otherwise it throws
        // ClassCastException.
        this.context = (FragmentActivity) context;
        finalList = list;
        filterList = list;
        this.listener = listenerCity;
        this.noDataFound = noDataFound;
    }

    @Override
    public int getCount() {
        return filterList.size();
    }

    @Override
    public M getItem(int position) {
        return filterList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no view to reuse; its child views are found once
        // and kept in a ViewHolder on the row's tag.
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
        M item = filterList.get(position);

        if (item != null) {
            holder.cityNamePcTextView.setText(item.getN());
            // Both branches set the tick and the text style, because a reused row may still be
            // bold with a tick from the item it showed before.
            if (item.getN().equalsIgnoreCase(selectCinemaId)) {
                holder.tickButton.setVisibility(View.VISIBLE);
                holder.cityNamePcTextView.setTypeface(null, Typeface.BOLD);
            }
            else {
                holder.tickButton.setVisibility(View.GONE);
                holder.cityNamePcTextView.setTextAppearance(context, R.style.H29Style);
            }
            // The item rides on the row's tag so onClick can get it back without a position.
            holder.item.setTag(item);
            holder.item.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        M selectedItem = (M) v.getTag();

        // The selection changes only for a non-empty getN() while a listener is set;
        // notifyDataSetChanged then redraws every row against the new selection.
        if (selectedItem.getN() != null && !TextUtils.isEmpty(selectedItem.getN())) {
            if (listener != null) {
                selectCinemaId = selectedItem.getN();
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
                        // Each run fills and publishes a new list, so the list being displayed is
                        // never changed in place.
                        ArrayList<M> searhList = new ArrayList<>();

                        FilterResults filteredResult = new FilterResults();
                        for (Object finalListObj : finalList) {
                            M finalListModel = null;

                            if (finalListObj instanceof M) {
                                finalListModel = (M) finalListObj;
                                String name = finalListModel.getN().toLowerCase();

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

                    // Null values come from a null constraint or a failed run, and they restore
                    // finalList.
                    filterList = results.values != null ? (ArrayList<M>) results.values : finalList;
                    notifyDataSetChanged();
                    // The empty-state view shows only when no rows are left.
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
