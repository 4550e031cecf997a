/*
 * Shows theatres as rows with three indicator views, up to three movie names, a distance and a
 * favourite check box, and forwards taps to a RecycleViewItemClickListener. Taps on the main row,
 * the location area and the distance area are routed through the adapter's own onClick, which
 * reads the C stored as each view's tag. A tap on the main row goes to onItemClick, and a tap on
 * either of the other two goes to onDistanceClick. getFilter asks TheaterSearch for a new list
 * using the stored latitude and longitude and swaps the result into theatreList. A favourite
 * toggle is kept only when the preference is_login is true.
 */
package com.brabera.ui.theatres.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCTextView;
import com.brabera.networks.utilites.Header;
import com.brabera.ui.theatres.dao.C;
import com.brabera.ui.theatres.util.TheaterSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener itself so that one listener instance serves the tagged views of
 * every row.
 */
public class TheatersAdapter extends RecyclerView.Adapter<TheatersAdapter.ViewHolder> implements View.OnClickListener, Filterable {
    private List<C> theatreList;
    private Context context;
    private List<C> filterlist;
    private RecycleViewItemClickListener listener;
    private RecyclerView recyclerView;
    private final PCTextView noDataFound;
    /**
     * Passed to TheaterSearch with every search query.
     */
    double latitude, longitude;
    private static final String TAG = "PCAllTheatresAdapter";

    public TheatersAdapter(Context context, ArrayList<C> filterlist, ArrayList<C> theatreList, RecycleViewItemClickListener listener, RecyclerView recyclerView, PCTextView noDataFound, double latitude, double longitude) {
        this.theatreList = theatreList;
        this.filterlist = filterlist;
        this.context = context;
        this.listener = listener;
        this.recyclerView = recyclerView;
        this.noDataFound = noDataFound;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onClick(View v) {
        // Each view registered with this listener carries its row's C as tag; a view without a tag
        // is ignored.
        C cinemaInfo = (C) v.getTag();
        if (cinemaInfo != null) {
            switch (v.getId()) {
                // Both ids fall through to one action, so a tap on either the location area or the
                // distance area calls onDistanceClick.
                case R.id.llLocation:
                case R.id.llkilo:
                    listener.onDistanceClick(cinemaInfo);
                    break;
                // R.id.llMain is the id under which ViewHolder finds mainLayout.
                case R.id.llMain:
                    listener.onItemClick(cinemaInfo);
                    break;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent the inflated root's XML layout params are not applied, so the layout
        // manager supplies default ones.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.all_theatres_item_view, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        try {

            // getItemCount returns 0 for a null list, so binds happen only with a non-null
            // theatreList. Any exception while binding is caught and printed, which leaves that
            // row partly bound.
            final C theatreInfo = theatreList.get(i);
            if (theatreInfo != null) {
                // The indicator container shows only if at least one of the three flags is true,
                // and each child is then shown or hidden on its own. E.g. isPar true, isFo false
                // and isMe true shows llParking and llMetro but hides llFood.
                if (theatreInfo.isPar() || theatreInfo.isFo() || theatreInfo.isMe()) {
                    viewHolder.llimage.setVisibility(View.VISIBLE);
                    if (theatreInfo.isPar())
                        viewHolder.llParking.setVisibility(View.VISIBLE);
                    else
                        viewHolder.llParking.setVisibility(View.GONE);

                    if (theatreInfo.isFo())
                        viewHolder.llFood.setVisibility(View.VISIBLE);
                    else
                        viewHolder.llFood.setVisibility(View.GONE);

                    if (theatreInfo.isMe())
                        viewHolder.llMetro.setVisibility(View.VISIBLE);
                    else
                        viewHolder.llMetro.setVisibility(View.GONE);
                } else {
                    viewHolder.llimage.setVisibility(View.GONE);
                }
                viewHolder.tvCinemaname.setText(theatreInfo.getN());
                viewHolder.tvlocation.setText(theatreInfo.getAd());
                boolean isfav = Boolean.parseBoolean(theatreInfo.getL());
                viewHolder.cbFav.setChecked(isfav);
                viewHolder.cbFav.setTag(theatreInfo);
                // A new listener is made on each bind and captures this bind's position i and
                // item, so it acts on whatever row this holder showed last.
                viewHolder.cbFav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean is = viewHolder.cbFav.isChecked();

                        // CheckBox has already toggled when onClick runs. When logged in, the new
                        // state is written to the list item as the string "true" or "false" via
                        // setL. A later rebind reads getL(), so it shows the same state.
                        if (PCApplication.getPreference().getBoolean("is_login")) {
                            if (is) {
                                theatreList.get(i).setL("true");
                            } else {
                                theatreList.get(i).setL("false");
                            }
                        } else {
                            // Not logged in: revert the toggle
                            if (is) {
                                viewHolder.cbFav.setChecked(false);
                            } else {
                                viewHolder.cbFav.setChecked(true);
                            }
                        }
                        // Called in both cases with the final check state. When not logged in, the
                        // listener therefore gets the reverted state; e.g. a tap on an unchecked
                        // box reports false.
                        listener.onLikeClick(theatreInfo.getCId(), viewHolder.cbFav.isChecked(), i);
                    }
                });

                viewHolder.tvDistance.setText(theatreInfo.getD());
                // The extra text shows only when getMc() is non-null and non-empty; otherwise its
                // view is GONE.
                if (theatreInfo.getMc() != null && !TextUtils.isEmpty(theatreInfo.getMc())) {
                    viewHolder.multipleCinema.setVisibility(View.VISIBLE);
                    viewHolder.multipleCinema.setText(theatreInfo.getMc());

                } else
                    viewHolder.multipleCinema.setVisibility(View.GONE);

                // Tags are set again on each bind because holders are recycled; onClick reads them
                // to find which item was tapped.
                viewHolder.mainLayout.setTag(theatreInfo);
                viewHolder.mainLayout.setOnClickListener(this);
                viewHolder.llkilo.setTag(theatreInfo);
                viewHolder.llkilo.setOnClickListener(this);

                viewHolder.llLocation.setTag(theatreInfo);
                viewHolder.llLocation.setOnClickListener(this);

                // Movie slots depend on the size of getM(). More than 3 shows the first three
                // names plus "+n" for the rest; e.g. 5 entries show three names and "+2". Exactly
                // 3, 2 or 1 entries fill that many slots and make the rest INVISIBLE, which keeps
                // their space so the row layout stays the same.
                if (theatreInfo.getM() != null && theatreInfo.getM().size() > 0) {
                    viewHolder.moveContainer.setVisibility(View.VISIBLE);
                    if (theatreInfo.getM().size() > 3) {
                        viewHolder.movieFirst.setText(theatreInfo.getM().get(0).getN());
                        viewHolder.movieSecond.setText(theatreInfo.getM().get(1).getN());
                        viewHolder.movieThird.setText(theatreInfo.getM().get(2).getN());
                        viewHolder.movieNext.setText("+" + (theatreInfo.getM().size() - 3));

                        viewHolder.movieFirst.setVisibility(View.VISIBLE);
                        viewHolder.movieSecond.setVisibility(View.VISIBLE);
                        viewHolder.tvSeconddot.setVisibility(View.VISIBLE);
                        viewHolder.movieThird.setVisibility(View.VISIBLE);
                        viewHolder.tvThirddot.setVisibility(View.VISIBLE);
                        viewHolder.movieNext.setVisibility(View.VISIBLE);


                    } else if (theatreInfo.getM().size() == 3) {
                        viewHolder.movieFirst.setText(theatreInfo.getM().get(0).getN());
                        viewHolder.movieSecond.setText(theatreInfo.getM().get(1).getN());
                        viewHolder.movieThird.setText(theatreInfo.getM().get(2).getN());

                        viewHolder.movieFirst.setVisibility(View.VISIBLE);
                        viewHolder.movieSecond.setVisibility(View.VISIBLE);
                        viewHolder.tvSeconddot.setVisibility(View.VISIBLE);
                        viewHolder.movieThird.setVisibility(View.VISIBLE);
                        viewHolder.tvThirddot.setVisibility(View.VISIBLE);
                        viewHolder.movieNext.setVisibility(View.INVISIBLE);

                    } else if (theatreInfo.getM().size() == 2) {
                        viewHolder.movieFirst.setText(theatreInfo.getM().get(0).getN());
                        viewHolder.movieSecond.setText(theatreInfo.getM().get(1).getN());

                        viewHolder.movieFirst.setVisibility(View.VISIBLE);
                        viewHolder.movieSecond.setVisibility(View.VISIBLE);
                        viewHolder.tvSeconddot.setVisibility(View.VISIBLE);
                        viewHolder.movieThird.setVisibility(View.INVISIBLE);
                        viewHolder.tvThirddot.setVisibility(View.INVISIBLE);
                        viewHolder.movieNext.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.movieFirst.setText(theatreInfo.getM().get(0).getN());
                        viewHolder.movieFirst.setVisibility(View.VISIBLE);
                        viewHolder.movieSecond.setVisibility(View.INVISIBLE);
                        viewHolder.tvSeconddot.setVisibility(View.INVISIBLE);
                        viewHolder.movieThird.setVisibility(View.INVISIBLE);
                        viewHolder.tvThirddot.setVisibility(View.INVISIBLE);
                        viewHolder.movieNext.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // With no movies the container is hidden and its texts cleared. Each branch
                    // above sets every slot's visibility again, so the states set here do not
                    // carry over to a later bind.
                    viewHolder.moveContainer.setVisibility(View.GONE);
                    viewHolder.movieFirst.setText("");
                    viewHolder.movieSecond.setText("");
                    viewHolder.movieThird.setText("");
                    viewHolder.movieNext.setText("");
                    viewHolder.movieFirst.setVisibility(View.VISIBLE);
                    viewHolder.movieSecond.setVisibility(View.VISIBLE);
                    viewHolder.movieThird.setVisibility(View.VISIBLE);
                    viewHolder.movieNext.setVisibility(View.GONE);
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
                // A null constraint skips the search, and publishResults then receives count 0.
                if (constraint != null) {
                    try {
                        // This network search runs on the filter's worker thread, off the main
                        // thread. Only publishResults assigns theatreList, on the main thread.
                        List<C> searchList = TheaterSearch.getTheaterList(context, constraint.toString(), Header.getHeaders(context), latitude, longitude);
                        results.values = searchList;
                        // If getTheaterList or the header lookup throws, results keep count 0 and
                        // publishResults shows noDataFound.
                        results.count = searchList.size();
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
                // The list from TheaterSearch becomes the adapter's data. When the search failed
                // this is null, and getItemCount then gives 0.
                theatreList = (ArrayList<C>) results.values;

                notifyDataSetChanged();
                try {
                    // With no results the RecyclerView is hidden and noDataFound shown.
                    // theatreList is not reset here, so an empty result list stays as the data.
                    if (results.count > 0) {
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

    @Override
    public int getItemCount() {
        if (theatreList != null) {
            return theatreList.size();
        } else
            return 0;
    }


    /**
     * onLikeClick gets getCId() of the item, the check state after the login check, and the
     * adapter position. onItemClick and onDistanceClick get the tapped item only.
     */
    public interface RecycleViewItemClickListener {

        void onItemClick(C theatreInfo);

        void onLikeClick(String cinemaId, boolean isChecked, int i);

        void onDistanceClick(C theatreInfo);
    }

    /**
     * ViewHolder finds mainLayout by R.id.llMain, moveContainer by R.id.llMovie and multipleCinema
     * by R.id.multipleCinemaTextView. Every other field is found by the id of the same name.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        PCTextView tvCinemaname, tvlocation, tvDistance, multipleCinema, movieFirst, movieSecond, movieThird, movieNext, tvSeconddot, tvThirddot;
        CheckBox cbFav;
        LinearLayout moveContainer, llLocation, llkilo, llimage, llFood, llParking, llMetro;
        View lastView;
        RelativeLayout mainLayout;

        public ViewHolder(View view) {
            super(view);
            tvCinemaname = view.findViewById(R.id.tvCinemaname);
            tvlocation = view.findViewById(R.id.tvlocation);
            cbFav = view.findViewById(R.id.cbFav);
            tvDistance = view.findViewById(R.id.tvDistance);
            llLocation = view.findViewById(R.id.llLocation);
            llkilo = view.findViewById(R.id.llkilo);
            mainLayout = view.findViewById(R.id.llMain);
            multipleCinema = view.findViewById(R.id.multipleCinemaTextView);
            moveContainer = view.findViewById(R.id.llMovie);
            tvThirddot = view.findViewById(R.id.tvThirddot);
            tvSeconddot = view.findViewById(R.id.tvSeconddot);
            movieFirst = view.findViewById(R.id.movieFirst);
            movieSecond = view.findViewById(R.id.movieSecond);
            movieThird = view.findViewById(R.id.movieThird);
            movieNext = view.findViewById(R.id.movieNext);
            llParking = view.findViewById(R.id.llParking);
            llFood = view.findViewById(R.id.llFood);
            llMetro = view.findViewById(R.id.llMetro);
            llimage = view.findViewById(R.id.llimage);
            lastView = view.findViewById(R.id.lastView);

        }
    }


}
