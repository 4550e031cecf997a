/*
 * Binds a list of C items into check-box rows where the user picks theatres, and reports every
 * check change through RecycleViewItemClickListener.onItemClick. onBindViewHolder reads the static
 * chkToggle, value and totalSelected fields of AlertTheaterSelection, so those must hold current
 * values whenever rows are bound. The adapter reads totalSelected but never changes it. getFilter
 * matches the query against getN() of every item in filterlist, swaps the result into theatreList,
 * and switches between recyclerView and noDataFound.
 */
package com.brabera.ui.theatres.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.moviedetails.activities.AlertTheaterSelection;
import com.brabera.ui.theatres.dao.C;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds two lists: theatreList is what is shown and is replaced by each filter result, while
 * filterlist stays the source that every search scans.
 */
public class AlertTheatersAdapter extends RecyclerView.Adapter<AlertTheatersAdapter.ViewHolder>
        implements View.OnClickListener, Filterable {

    private RecycleViewItemClickListener listener;
    Button btnProceed;

    /**
     * Source for pre-selection: a row is pre-checked when this string contains the
     * getChildCinemaId() of one of the row's children. Any tap on a check box sets it to an empty
     * string before the tap is handled.
     */
    String cinemaCode;
    private List<C> theatreList;
    private Context context;
    private List<C> filterlist;
    private RecyclerView recyclerView;
    private final PCTextView noDataFound;
    double latitude, longitude;
    private static final String TAG = "AlertTheatersAdapter";
    /**
     * Compared with AlertTheaterSelection.value, so pre-selection runs only while value is at most
     * this number; e.g. preSelected 2 allows it for value 0, 1 and 2 but not 3.
     */
    int preSelected;

    public AlertTheatersAdapter(Context context, ArrayList<C> filterlist, ArrayList<C> theatreList, RecycleViewItemClickListener listener, RecyclerView recyclerView, PCTextView noDataFound, double latitude, double longitude, Button btnProceed, String cinemaCode, int preSelected) {
        this.theatreList = theatreList;
        this.filterlist = filterlist;
        this.context = context;
        this.listener = listener;
        this.recyclerView = recyclerView;
        this.noDataFound = noDataFound;
        this.latitude = latitude;
        this.longitude = longitude;
        this.btnProceed = btnProceed;
        this.cinemaCode = cinemaCode;
        this.preSelected = preSelected;
    }

    @Override
    public void onClick(View v) {
        C cinemaInfo = (C) v.getTag();
        if (cinemaInfo != null) {
            switch (v.getId()) {

            }
        }

    }

    @Override
    public AlertTheatersAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent the inflated root's XML layout params are not applied, so the
        // RecyclerView's layout manager gives the row its default params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.alerted_theatres_item_view, null);
        return new AlertTheatersAdapter.ViewHolder(view);
    }



    @Override
    @SuppressLint({"RestrictedApi", "SetTextI18n"})
    public void onBindViewHolder(@NonNull final AlertTheatersAdapter.ViewHolder viewHolder, final int i) {

        try {
            // getItemCount returns 0 for a null list, so binds only happen with a non-null
            // theatreList; the size check still guards get(i), and any exception while binding is
            // caught and printed.
            if (theatreList.size() > 0) {
                final C theatreInfo = theatreList.get(i);
                if (theatreInfo != null) {

                    viewHolder.tvDistance.setText(theatreInfo.getD());
                    viewHolder.tvCinemaname.setText(theatreInfo.getN());
                    viewHolder.tvCinemaname.setSelected(true);
                    viewHolder.tvlocation.setText(theatreInfo.getAd());


                    boolean isfav = Boolean.parseBoolean(theatreInfo.getL());
                    viewHolder.cbFav.setChecked(isfav);
                    viewHolder.cbFav.setTag(theatreInfo);


                    // Rows are recycled, so clickable, enabled and alpha are reset first;
                    // otherwise a view dimmed for an earlier row would keep that state.
                    viewHolder.cbFav.setClickable(true);
                    viewHolder.cbFav.setEnabled(true);
                    viewHolder.llMain.setAlpha(1.0f);

                    // While the static toggle is on, every row is shown unchecked, disabled and at
                    // half opacity, so no theatre can be picked on its own.
                    if (AlertTheaterSelection.chkToggle.isChecked()) {
                        viewHolder.cbFav.setClickable(false);
                        viewHolder.cbFav.setChecked(false);
                        viewHolder.cbFav.setEnabled(false);
                        viewHolder.llMain.setAlpha(0.5f);
                    } else {
                        viewHolder.cbFav.setClickable(true);
                        viewHolder.cbFav.setEnabled(true);
                        viewHolder.llMain.setAlpha(1.0f);
                        // Clears any check left on a recycled view; only the pre-selection below
                        // can set it again.
                        viewHolder.cbFav.setChecked(false);
                        // Pre-select the theatre if one of its child cinemas is in the passed cinema code
                        if (AlertTheaterSelection.value <= preSelected) {
                            if (cinemaCode != null) {
                                for (int j = 0; j < theatreInfo.getChilds().size(); j++) {
                                    String val = theatreInfo.getChilds().get(j).getChildCinemaId();
                                    if (cinemaCode.contains(val)) {
                                        viewHolder.cbFav.setChecked(true);
                                        // Passes the position, the new check state and the current
                                        // totalSelected. This runs on every bind that meets the
                                        // conditions, so scrolling a matching row back into view
                                        // calls onItemClick again.
                                        listener.onItemClick(theatreInfo, i, viewHolder.cbFav.isChecked(), AlertTheaterSelection.totalSelected);
                                        break;
                                    }
                                }
                            }
                        }
                    }


                    viewHolder.cbFav.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            cinemaCode = "";

                            // CheckBox flips its state before onClick runs, so isChecked() is the
                            // new state. A new check with fewer than 5 selected is kept and gets
                            // the yellow background. A new check at exactly 5 is undone. Anything
                            // else ends unchecked with the gray border. E.g. with totalSelected 5,
                            // tapping an unchecked row leaves it unchecked.
                            if (viewHolder.cbFav.isChecked() && AlertTheaterSelection.totalSelected < 5) {
                                viewHolder.cbFav.setChecked(true);
                                viewHolder.llMain.setBackgroundResource(R.drawable.bg_genre_yellow);
                            } else if (viewHolder.cbFav.isChecked() && AlertTheaterSelection.totalSelected == 5) {
                                viewHolder.cbFav.setChecked(false);
                            } else {
                                viewHolder.cbFav.setChecked(false);
                                viewHolder.llMain.setBackgroundResource(R.drawable.gray_border_six_alert);
                            }
                            // The listener is still called here. Only counts of 6 or more skip it.
                            if (AlertTheaterSelection.totalSelected < 6)
                                listener.onItemClick(theatreInfo, i, viewHolder.cbFav.isChecked(), AlertTheaterSelection.totalSelected);

                        }
                    });
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint leaves results empty, with null values and count 0, which
                // publishResults handles as no matches.
                if (constraint != null) {
                    try {
                        List<C> filterani = new ArrayList<>();
                        for (int i = 0; i < filterlist.size(); i++) {
                            final C cinemaInfo = filterlist.get(i);
                            // Case-insensitive substring match against each item of filterlist, so
                            // every query starts from the full source, not from the rows shown
                            // now. A null getN() throws, the exception is caught, and results stay
                            // at count 0.
                            if (cinemaInfo.getN().toLowerCase().contains(constraint.toString().toLowerCase()))
                                filterani.add(cinemaInfo);
                        }
                        // An empty query returns filterlist itself, not a copy.
                        if (constraint.toString().length() == 0) {
                            filterani = filterlist;
                        }
                        results.values = filterani;
                        results.count = filterani.size();
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
                return results;
            }

            /**
             * Notify about filtered list to ui
             *
             * @param constraint text
             * @param results    filtered result
             */
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The shown list is replaced before notifying. With count 0 the branch below sets
                // it to null, and getItemCount then reports zero rows.
                theatreList = (ArrayList<C>) results.values;

                notifyDataSetChanged();
                try {
                    if (results.count > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataFound.setVisibility(View.GONE);
                        notifyDataSetChanged();
                    } else {
                        theatreList = null;
                        recyclerView.setVisibility(View.GONE);
                        noDataFound.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        if (theatreList != null) {
            return theatreList.size();
        } else
            return 0;
    }


    /**
     * onItemClick receives the item, its adapter position, the check state after the tap, and
     * totalSelected as read at the moment of the call.
     */
    public interface RecycleViewItemClickListener {

        void onItemClick(C theatreInfo, int position, boolean b, int totalSelected);

        void onLikeClick(String cinemaId, boolean x, int position, String cinemaCode, C theatreInfo, String cinemaName);

        void onDistanceClick(C theatreInfo);
    }

    /**
     * Looks up each child view once per inflated row so that every later bind reuses the same
     * references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        PCTextView tvDistance, tvCinemaname, tvlocation;
        CheckBox cbFav;
        View lastView;
        RelativeLayout llMain;

        public ViewHolder(View view) {
            super(view);
            tvDistance = view.findViewById(R.id.tvDistance);
            tvCinemaname = view.findViewById(R.id.tvCinemaname);
            tvlocation = view.findViewById(R.id.tvlocation);
            cbFav = view.findViewById(R.id.cbFav);
            lastView = view.findViewById(R.id.lastView);
            llMain = view.findViewById(R.id.llMain);
        }
    }


}
