/*
 * Lists cinemas by name, getLength text and address, and starts a location lookup on construction.
 * The location callback keeps coordinates rounded to two decimals for later direction links.
 * Tapping a row's direction area opens the maps app with a route from those coordinates when GPS
 * is on, or with just the cinema's position otherwise. Tapping the row hides the keyboard and
 * passes the item to the listener. The filter matches getN against AlltheatreList and publishes
 * the result into theatreList.
 */
package com.brabera.ui.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.search.dao.SearchData;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.DialogClass;
import com.brabera.util.LocationChecker;
import com.brabera.util.OnLocationUpdate;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class SearchCinemaAdapter extends ArrayAdapter<SearchData> {
    private Activity context;
    AllSearchAdapter.AllSearchListener listener;
    ListView recyclerView;
    LocationChecker locationChecker;
    /**
     * These stay 0.0 until the first location callback arrives; the direction link uses whatever
     * values are held when it is tapped.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    ArrayList<SearchData> theatreList = new ArrayList<SearchData>();
    /**
     * The constructor replaces both of these initial empty lists with the same caller list object,
     * so filtering always scans the full set.
     */
    ArrayList<SearchData> AlltheatreList = new ArrayList<SearchData>();

    public SearchCinemaAdapter(Activity context, AllSearchAdapter.AllSearchListener listener,
                               ArrayList<SearchData> theatreList, ListView recyclerView) {

        super(context, R.layout.layout_search_option_cinema);

        this.context = context;

        this.theatreList = theatreList;
        this.AlltheatreList = theatreList;
        this.listener = listener;
        this.recyclerView = recyclerView;

        // Field initializers, including onLocationUpdate, run before this constructor body, so the
        // callback handed to LocationChecker is already set.
        getLocation();
    }


    /**
     * Receives position updates, stores the rounded coordinates and forwards the raw Location
     * through Locationpush.
     */
    OnLocationUpdate onLocationUpdate = new OnLocationUpdate() {
        @Override
        public void onLocationUpdate(double lat, double lng, Location location) {
            try {
                // Round the coordinates to two decimals
                DecimalFormat df = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
                // Example: 12.3456 formats as "12.35" and parses back to 12.35; Locale.US keeps
                // '.' as the separator so parseDouble accepts the text.
                String lt = df.format(lat);
                String lg = df.format(lng);

                latitude = Double.parseDouble(lt);
                longitude = Double.parseDouble(lg);
                CleverTapAPIClass.Locationpush(context, location);

            } catch (Exception e) {
            }
        }
    };


    /**
     * A location request is made only when the GPS tracker reports enabled; otherwise latitude and
     * longitude keep their 0.0 defaults.
     */
    private void getLocation() {
        locationChecker = new LocationChecker(context, onLocationUpdate);
        if (locationChecker.isGPSTrackerEnable()) {
            locationChecker.getLocation();
        }
    }


    @Override
    public SearchData getItem(int position) {
        return theatreList.get(position);
    }

    @Override
    public int getCount() {
        return theatreList != null ? theatreList.size() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SearchData data = getItem(position);

        int type = getItemViewType(position);

        View view = convertView;

        if (view == null) {

            LayoutInflater inflater = LayoutInflater.from(getContext());

            view = inflater.inflate(R.layout.layout_search_option_cinema, parent, false);

        }
        TextView title_tv = (PCTextView) view.findViewById(R.id.title);
        TextView time_tv = (PCTextView) view.findViewById(R.id.textView5);
        TextView address_tv = (PCTextView) view.findViewById(R.id.address);
        // Each bind attaches a fresh directions listener to this layout and a row listener to the
        // whole view.
        LinearLayout direction_ly = (LinearLayout) view.findViewById(R.id.linearLayout2);

        title_tv.setText(data.getN());
        address_tv.setText(data.getAd());
        time_tv.setText(data.getLength());
        // The position is captured, and theatreList is read again when the tap happens, so the
        // cinema used is the one at that position in the list then current.
        final int pos = position;
        direction_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both cinema coordinates must be present; otherwise the tap does nothing.
                if (theatreList.get(pos).getLat() != null && theatreList.get(pos).getLng() != null) {
                    Uri localUri;

                    if (locationChecker != null) {
                        // GPS is checked at tap time: if enabled, the URI gives the stored start
                        // point and the cinema as destination; if not, it only marks the cinema's
                        // location.
                        if (locationChecker.isGPSTrackerEnable()) {
                            String saddr = "saddr=" + latitude + "," + longitude ;

                            localUri = Uri.parse("http://maps.google.com/maps?" + saddr + "&daddr=" +
                                    theatreList.get(pos).getLat() + "," + theatreList.get(pos).getLng());

                        } else {
                            localUri = Uri.parse("http://maps.google.com/maps?q=loc:" + theatreList.get(pos).getLat()
                                    + "," + theatreList.get(pos).getLng());
                        }
                    } else {
                        localUri = Uri.parse("http://maps.google.com/maps?q=loc:" + theatreList.get(pos).getLat()
                                + "," + theatreList.get(pos).getLng());
                    }

                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, localUri);
                    // Restricting the intent to the maps app package means startActivity throws
                    // when that app is missing, and the catch turns that into an alert dialog.
                    mapIntent.setPackage("com.google.android.apps.maps");
                    try {
                        context.startActivity(mapIntent);
                    } catch (Exception e) {
                        DialogClass.alertDialog(context, "Unable to open Google Maps Application");
                    }

                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is closed first so the result screen is not covered when the
                // listener handles the tap.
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
                    System.out.println("theatreListAdd===========" + constraint.toString());
                    try {
                        ArrayList<SearchData> nlist = new ArrayList<SearchData>();
                        // Every pass starts from the full list; an empty constraint matches every
                        // item, since every string contains "".
                        ArrayList<SearchData> theatreListAdd = AlltheatreList;
                        for (SearchData history : theatreListAdd) {
                            if (history.getN().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                nlist.add(history);
                            }
                        }
                        results.values = nlist;
                        results.count = nlist.size();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The published list replaces theatreList even when it is null; the refresh and
                // count report happen only when a listener is set.
                theatreList = (ArrayList<SearchData>) results.values;
                try {
                    if (listener != null) {
                        listener.searchComplete(results.count, "t");
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
