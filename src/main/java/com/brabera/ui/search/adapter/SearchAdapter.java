/*
 * Lists search results in a single row layout with a title, a length and genre line, getL and an
 * image loaded through ImageLoader. The superclass gets no data, so getCount and getItem read
 * resultList directly. The filter scans allSearchList by getN, keeps only items whose getT is "c"
 * when isComingSoon is set, publishes the result into resultList and reports its count with type
 * "t". A row tap hides the soft keyboard and then passes the item to the listener.
 */
package com.brabera.ui.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.search.dao.SearchData;

import java.util.ArrayList;

public class SearchAdapter extends ArrayAdapter<SearchData> {

    private Context context;
    /**
     * resultList is what the adapter shows; allSearchList is the source each filter scans. Both
     * start as the same list object.
     */
    private ArrayList<SearchData> resultList, allSearchList;
    AllSearchAdapter.AllSearchListener listener;
    boolean isComingSoon;

    public SearchAdapter(Context context, AllSearchAdapter.AllSearchListener listener, ArrayList<SearchData> resultList,
                         boolean isComingSoon) {

        // No list is passed up, so ArrayAdapter's own storage stays empty and the overrides below
        // supply all data.
        super(context, R.layout.search_item);

        this.context = context;

        this.resultList = resultList;
        this.isComingSoon = isComingSoon;
        this.allSearchList = resultList;
        this.listener = listener;

    }

    @Override
    public int getCount() {
        return resultList != null ? resultList.size() : 0;
    }

    @Override
    public SearchData getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types are declared, but getItemViewType returns 1 for every position.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final SearchData data = getItem(position);

        int type = getItemViewType(position);

        View view = convertView;

        if (view == null) {

            LayoutInflater inflater = LayoutInflater.from(getContext());

            // Because the type is always 1, only layout_all_search_item_new is inflated.
            view = type == 1 ? inflater.inflate(R.layout.layout_all_search_item_new, parent, false)
                     : inflater.inflate(R.layout.search_item, parent, false);

        }
        // Views are looked up on every bind, since no holder is kept in the view tag.
        TextView title = (PCTextView) view.findViewById(R.id.title);
        TextView title4 = (PCTextView) view.findViewById(R.id.title4);
        TextView title5 = (PCTextView) view.findViewById(R.id.title5);
        final ImageView imageView = (ImageView) view.findViewById(R.id.movieImg);

        // The title is getN, a space, getC and a trailing space; for example "Up" and "U" give "Up
        // U ".
        String name = data.getN() + " " + data.getC() + " ";
        title.setText(name);

        // A non-empty length is joined with the genre, as in "120 | Drama"; a null or empty length
        // shows the genre alone.
        if (data.getLength() != null && !data.getLength().equalsIgnoreCase("")) {
            title4.setText(data.getLength() + " | " + data.getGenre());
        } else {
            title4.setText(data.getGenre());
        }
        title5.setText(data.getL());

        // The image loads asynchronously into the recycled ImageView using the shared rectangle
        // display options.
        ImageLoader.getInstance().displayImage(data.getIm(), imageView, PCApplication.landingRectangleImageOption);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard from the search field is closed before the listener handles the
                // tap.
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (listener != null)
                    listener.onItemClick(data);

            }
        });

        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();


                // A null constraint returns empty results: values null, count 0.
                if (constraint != null) {
                    try {
                        ArrayList<SearchData> nlist = new ArrayList<SearchData>();
                        ArrayList<SearchData> theatreListAdd = allSearchList;
                        for (int i = 0; i < theatreListAdd.size(); i++) {
                            SearchData history = theatreListAdd.get(i);
                            if (history.getN().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                nlist.add(history);
                            }
                        }
                        // An empty constraint swaps in allSearchList itself in place of the
                        // freshly matched copy.
                        if (constraint.toString().length() == 0) {
                            nlist = allSearchList;
                        }

                        // Example: with isComingSoon set, matches whose getT values are "c", "n"
                        // and "C" keep the first and third, because equalsIgnoreCase is used.
                        if (isComingSoon) {
                            final ArrayList<SearchData> list = new ArrayList<SearchData>();
                            for (SearchData movieData : nlist) {
                                if (movieData.getT().equalsIgnoreCase("c")) {
                                    list.add(movieData);
                                }
                            }
                            results.values = list;
                            results.count = list.size();
                        } else {
                            results.values = nlist;
                            results.count = nlist.size();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                resultList = (ArrayList<SearchData>) results.values;
                if (listener != null) {
                    // The type is always reported as "t" for this adapter.
                    listener.searchComplete(results.count, "t");
                    notifyDataSetChanged();
                }
            }
        };
    }
}
