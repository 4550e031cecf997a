/*
 * Backs a sticky-header list of SearchData rows in which each row shows getN and rows are grouped
 * by getLanguageId. The filter narrows originalList into dataList by a case-insensitive substring
 * match on getN, then reports the match count and the constructor's type string to the listener,
 * which also receives row taps. dataList and originalList start as the same list object; filtering
 * only ever swaps dataList, so every pass starts again from the full set.
 */
package com.brabera.ui.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.brabera.R;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.search.dao.SearchData;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class AllSearchAdapter extends BaseAdapter implements StickyListHeadersAdapter, Filterable {

    private Context context;
    private String type;
    /**
     * Rows currently on screen; getCount, getItem, getView and the header methods all read this
     * list, and publishResults replaces it.
     */
    private ArrayList<SearchData> dataList;
    private AllSearchListener listener;
    /**
     * Full set that every filter pass scans; it is never reassigned after the constructor.
     */
    private ArrayList<SearchData> originalList;

    public AllSearchAdapter(Context context, AllSearchListener listener, ArrayList<SearchData> dataList, String type) {
        this.dataList = dataList;
        // Both fields point to the same list object until the first filter result is published.
        this.originalList = dataList;
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public SearchData getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes when filtering moves it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemViewHolder holder;
        // Recycled rows reuse their holder from the view tag instead of looking the text view up
        // again.
        if (convertView == null) {
            holder = new ItemViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.layout_all_search_item, parent, false);
            holder.itemPCTextView = (PCTextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        final String name = dataList.get(position).getN();
        holder.itemPCTextView.setText(name);
        // A new click listener is set on every bind; it reads dataList at click time, so it
        // reports whatever row sits at this position in the list then current.
        holder.itemPCTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(dataList.get(position));
                }
            }
        });

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.layout_all_search_header, parent, false);
            holder.headerPCTextView = (PCTextView) convertView.findViewById(R.id.header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // The header view is inflated and filled but kept GONE, so headers take no space while
        // getHeaderId still groups the rows.
        holder.headerPCTextView.setVisibility(View.GONE);
        holder.headerPCTextView.setText(dataList.get(position).getL());

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Consecutive rows returning the same language id are placed under one header.
        return dataList.get(position).getLanguageId();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();


                // A null constraint leaves results.values null and count 0.
                if (constraint != null) {

                    // Example: "ab" against names "Abba", "Cab", "Dog" lowercases both sides and
                    // keeps "Abba" and "Cab".
                    if (constraint.toString().length() > 0) {
                        final ArrayList<SearchData> nlist = new ArrayList<SearchData>();
                        for (SearchData history : originalList) {
                            if (history.getN().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                nlist.add(history);
                            }
                        }
                        results.values = nlist;
                        results.count = nlist.size();
                    } else {
                        // An empty constraint restores the full original list itself rather than a
                        // copy.
                        results.values = originalList;
                        results.count = originalList.size();
                    }


                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Filter runs performFiltering on a worker thread and this method on the UI
                // thread, so dataList is only swapped here.
                dataList = (ArrayList<SearchData>) results.values;

                // The refresh runs only when a listener is set, together with the count report.
                if (listener != null) {
                    listener.searchComplete(results.count, type);
                    notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Callback for row taps and for the match count and type after each filter pass.
     */
    public interface AllSearchListener {
        public void onItemClick(SearchData data);

        public void searchComplete(int size, String type);
    }


    class HeaderViewHolder {
       PCTextView headerPCTextView;
    }

    class ItemViewHolder {
       PCTextView itemPCTextView;
    }
}
