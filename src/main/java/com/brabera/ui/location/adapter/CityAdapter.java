/*
 * Shows a list mixing String header rows and City rows in a RecyclerView, highlights the city
 * whose id matches the "selectedCityId" preference, and passes taps to a listener. The adapter
 * reads filteredList for counts, view types and binding, and that is the same list object the
 * caller passed in. Filtering copies cityList and otList when the filter is created. A non-empty
 * query matches City names or their comma-separated subcity names, ignoring case. Publishing
 * refills filteredList in place, shows or hides the no-data view and calls notifyDataSetChanged.
 */
package com.brabera.ui.location.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import androidx.recyclerview.widget.RecyclerView;

import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.location.dao.City;
import com.brabera.util.SharePreference;
import com.brabera.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder>
        implements Filterable {

    @SuppressWarnings("unused")
    private static final String TAG = "PCSelectCityAdapter";

    DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Reassigned from the context's display metrics on every bind, and that value is the one used
     * to size the image.
     */
    private int screenWidth = 0;

    /**
     * Header rows use type 1, and onCreateViewHolder inflates the header layout for any type other
     * than this one.
     */
    private static int VIEW_TYPE_CITY = 2;

    @SuppressWarnings("rawtypes")
    private List cityList;

    @SuppressWarnings("rawtypes")
    private List otList;

    @SuppressWarnings("rawtypes")
    private List filteredList;

    private Context context;

    private int pos;

    private PCTextView noDataFound;

    private RecycleViewItemClickListener listener;

    /**
     * Read once at construction, so a later change to the stored preference shows only in a newly
     * built adapter.
     */
    private String selectCityId = "";


    /**
     * The three lists are stored by reference, so changes made here, such as in publishResults,
     * also reach the caller's lists.
     */
    public CityAdapter(Context context, ArrayList otList, ArrayList cityList,
                       ArrayList filteredList,
                       RecycleViewItemClickListener listener, PCTextView noDataFound) {
        this.cityList = cityList;
        this.otList = otList;
        this.filteredList = filteredList;
        this.context = context;
        this.listener = listener;
        this.noDataFound = noDataFound;
        SharePreference preference = new SharePreference(context);
        // Keeps selectCityId non-null by leaving the empty default when nothing is stored.
        if (preference.getString("selectedCityId") != null) {
            selectCityId = preference.getString("selectedCityId");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only String entries become headers; City and null entries both use the city layout.
        Object obj = filteredList.get(position);

        if (obj != null && obj instanceof String) {
            // header row
            return 1;
        } else if (obj != null) {
            return VIEW_TYPE_CITY;
        } else {
            return VIEW_TYPE_CITY;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_CITY) {
            // Inflating with a null parent means the layout root's own layout params are not
            // applied; the image size is set in code at bind time.
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.select_city_item, null);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.header_city, null);
        }
        screenWidth = displayMetrics.widthPixels;
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder,
                                 final int position) {

        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        // The image is half the screen width and 95dp tall, with 5dp on each side; for example, on
        // a 1080px-wide screen it is 540px wide.
        LayoutParams params = new LayoutParams(screenWidth/2 ,
                Util.convertDpToPixel(95f, context));
        params.rightMargin = Util.convertDpToPixel(5f, context);
        params.leftMargin = Util.convertDpToPixel(5f, context);
        holder.cityImg.setLayoutParams(params);

        // A String entry sets the header text and every other non-null entry is cast to City here.
        // Null entries get the sized image and nothing else.
        Object tempObj = filteredList.get(position);
        System.out.println("filteredList---" + filteredList.size());
        if (tempObj instanceof String) {
            holder.headerNamePcTextView.setText((String) tempObj);
        } else if (tempObj != null) {
            final City cityObj = (City) tempObj;

            // Both views are hidden on every bind, so a recycled holder never shows a subcity
            // panel left open by an earlier row.
            holder.subCity.setVisibility(View.GONE);
            holder.dropDown.setVisibility(View.GONE);

            ImageLoader.getInstance().displayImage(cityObj.getImageR(), holder.cityImg, PCApplication.landingRectangleImageOption);
            holder.cityNamePcTextView.setText(cityObj.getName());

            // Needs a non-null id on every bound City, since equalsIgnoreCase is called on it.
            if (cityObj.getId().equalsIgnoreCase(selectCityId)) {
                holder.tickButton.setVisibility(View.VISIBLE);
                holder.cityNamePcTextView.setTypeface(null, Typeface.BOLD);
                holder.cityImg.setBorderWidthDP(2.0f);
                holder.cityImg.setBorderColor(Color.parseColor("#FFFFFF"));
            } else {
                // A zero-width transparent border clears any highlight a recycled view kept from a
                // selected row.
                holder.cityImg.setBorderWidthDP(0f);
                holder.cityImg.setBorderColor(Color.parseColor("#00000000"));
                holder.tickButton.setVisibility(View.GONE);
                // pos is not assigned in this class, so it keeps its default of 0 and the row at
                // position 0 skips this style reset.
                if (pos != position) {
                    holder.cityNamePcTextView.setTextAppearance(context,
                            R.style.H29Style);
                }
                holder.cityNamePcTextView
                        .setTextColor(Color.parseColor("#FFFFFF"));

            }
            // The click handler reads the City back from this tag rather than from the position,
            // so a tap goes to the object that was bound.
            holder.item.setTag(cityObj);

            holder.dropDown.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The open or closed state lives only in the view's visibility, and the arrow
                    // icon is swapped to match it.
                    if (holder.subCity.getVisibility() == View.VISIBLE) {
                        holder.subCity.setVisibility(View.GONE);
                        holder.dropDown.setImageResource(R.drawable.down_24dp);
                    } else {
                        holder.subCity.setVisibility(View.VISIBLE);
                        holder.dropDown.setImageResource(R.drawable.up_24dp);
                    }

                }
            });

            holder.item.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View v) {

                    // A String tag becomes a City whose id and name are both that string, and it
                    // is sent only when that string is non-empty.
                    if(v.getTag() instanceof String){
                        City subCity = new City();
                        subCity.setId((String)v.getTag());
                        subCity.setName((String)v.getTag());

                        if(subCity.getId() != null && !TextUtils.isEmpty(subCity.getId())) {
                            listener.onItemClick(subCity);
                        }


                    }else{

                        City city = (City) v.getTag();
                        // A city with a subcities value that is not empty and not "null" is
                        // forwarded whatever its id; any other city is forwarded only when its id
                        // is non-empty.
                        if (city.getSubcities() != null
                                && !city.getSubcities().equalsIgnoreCase("")
                                && !city.getSubcities().equalsIgnoreCase("null")) {

                            listener.onItemClick(city);

                        } else {
                            if(city.getId() != null && !TextUtils.isEmpty(city.getId())) {
                                listener.onItemClick(city);
                            }
                        }
                    }

                }
            });

        }

    }

    @Override
    public Filter getFilter() {

        // Each call builds a new filter that copies cityList and otList as they are at that
        // moment.
        return new UserFilter(this, cityList,otList);
    }


    @Override
    public int getItemCount() {
        if (filteredList != null) {
            return filteredList.size();
        } else {
            return 0;
        }
    }

    public interface RecycleViewItemClickListener {
        void onItemClick(City city);
    }

    /**
     * Serves both layouts; a view missing from the inflated layout leaves its field null, because
     * findViewById returns null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        PCTextView headerNamePcTextView;
        RelativeLayout item;
        PCTextView cityNamePcTextView;
        ImageView tickButton,dropDown;
        SelectableRoundedImageView cityImg;
        LinearLayout subCity;

        public ViewHolder(View itemView) {
            super(itemView);
            item = (RelativeLayout) itemView.findViewById(R.id.rlSelectCity);
            cityNamePcTextView = itemView
                    .findViewById(R.id.cityNameTextView);
            tickButton = itemView.findViewById(R.id.tickButton);
            dropDown = itemView.findViewById(R.id.dropDown);
            cityImg = itemView.findViewById(R.id.cityImg);
            headerNamePcTextView = itemView.findViewById(R.id.headerNameTextView);
            subCity = itemView.findViewById(R.id.subCity);
        }

    }

    @SuppressWarnings("unchecked")
    private class UserFilter extends Filter {
        /**
         * LinkedList copies taken when the filter is built, so later changes to the adapter's
         * lists do not reach this filter.
         */
        final List originalList;
        final List otList;

        final List filteredList;
        private final CityAdapter adapter;

        @SuppressWarnings("rawtypes")
        private UserFilter(CityAdapter adapter, List originalList, List otList) {
            super();
            this.adapter = adapter;

            this.originalList = new LinkedList<>(originalList);
            this.otList = new LinkedList<>(otList);
            // Reused across queries and cleared at the start of each one.
            filteredList = new ArrayList<>();
        }

        @SuppressWarnings({"deprecation", "rawtypes"})
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The same list object becomes results.values, so publishResults reads this exact
            // instance.
            filteredList.clear();
            final FilterResults filterResults = new FilterResults();
            // The constraint must be non-null; an empty one restores originalList unchanged,
            // headers included.
            if (constraint.length() == 0) {
                filteredList.addAll(originalList);
            } else {
                City tempCityObj = null;
                for (Object otListObj : otList) {

                    if (otListObj instanceof City) {
                        tempCityObj = (City) otListObj;

                        // Case-insensitive substring match, so a query of "del" matches a name
                        // such as "New Delhi"; String headers in otList are never added, so
                        // filtered results contain no headers.
                        if (tempCityObj.getName().toLowerCase()
                                .contains(constraint.toString().toLowerCase())) {
                            filteredList.add(tempCityObj);
                        } else {
                            // match against the comma-separated sub-city names
                            if(tempCityObj.getSubcities() != null && !tempCityObj.getSubcities().equalsIgnoreCase("") && !tempCityObj.getSubcities().equalsIgnoreCase("null")) {

                                List subcity = new ArrayList<String>();
                                // The split also trims spaces around each comma: "A , B,C" gives
                                // "A", "B" and "C".
                                subcity.addAll(Arrays.asList(tempCityObj.getSubcities().split("\\s*,\\s*")));
                                for(int i = 0; i < subcity.size(); i++) {

                                    // The contains check adds a city only once even when several
                                    // of its subcities match.
                                    if(((String) subcity.get(i)).toLowerCase().contains(constraint.toString().toLowerCase()) && !filteredList.contains(tempCityObj)) {
                                        filteredList.add(tempCityObj);
                                    }
                                }

                            }
                        }

                    }
                }

            }
            filterResults.values = filteredList;
            filterResults.count = filteredList.size();
            return filterResults;
        }

        @SuppressWarnings({"rawtypes", "unchecked"})
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {

            // Empties whatever list cityList holds, at first the caller's list, then points
            // cityList at this filter's copy, so later getFilter calls copy that copy.
            adapter.cityList.clear();
            adapter.cityList = originalList;
            adapter.filteredList.clear();
            // Refills the displayed list in place, so the adapter and the caller keep reading the
            // same list object.
            adapter.filteredList.addAll((ArrayList) results.values);
            // This is the filter's own list, the same object as results.values; noDataFound is the
            // adapter's field.
            if(filteredList.size() == 0){
                noDataFound.setVisibility(View.VISIBLE);
            }else{
                noDataFound.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }

    }

}
