/*
 * Extends the home fragment with a filter that lives as a sticky EventBus event, so it outlives
 * this view and can be read by any screen. The view reads the current filter when it is built,
 * listens for new ones between onStart and onStop, and reloads the movie list when a filter
 * arrives or is cleared. Each reload adds the filter fields to the request parameters. Each
 * finished load passes the city's filter choices up to the hosting activity.
 */
package com.brabera.ui.landing.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.brabera.R;
import com.brabera.VolleyInterface;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.landing.dao.Filterclass;
import com.brabera.ui.landing.dao.Output;
import com.brabera.ui.landing.dao.SpecialShow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Home tab with filters. After each load it hands the filter lists of the city to the activity
 * (Senddata), which builds the filter sheet; the filter button opens that sheet (FilterClick).
 * The chosen filter comes back as a sticky Filterclass and the list is loaded again with it.
 * Reset drops the filter here and in the activity.
 */
public class HomeFragmentNew extends HomeFragment {

    /**
     * Implemented by the host activity. The filter button calls it only when context is such an
     * activity; otherwise the tap does nothing.
     */
    public interface FilterClick {
        void Click();
    }

    public interface Senddata {
        void send(List<String> langList, List<String> genreList, List<String> formatList, List<SpecialShow> specialShows);

        void Reset();
    }

    Filterclass filter;
    PCTextView tvClearFilter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Read before register in onStart, so the sticky delivery that follows finds the same
        // object and does not reload a second time.
        filter = EventBus.getDefault().getStickyEvent(Filterclass.class);
        view.findViewById(R.id.tvFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof FilterClick) {
                    ((FilterClick) context).Click();
                }
            }
        });
        tvClearFilter = view.findViewById(R.id.tvClearFilter);
        // Shown only while a filter is applied.
        tvClearFilter.setVisibility(filter != null ? View.VISIBLE : View.GONE);
        tvClearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removed first so a later onStart does not deliver the old filter again. Then the
                // field, the button and the activity's sheet are cleared, and the list reloads
                // without filter keys.
                EventBus.getDefault().removeStickyEvent(Filterclass.class);
                filter = null;
                tvClearFilter.setVisibility(View.GONE);
                if (context instanceof Senddata) {
                    ((Senddata) context).Reset();
                }
                getMoviesForUNowShowingHit(true);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering replays the last sticky Filterclass. onFilter can only run after the view
        // exists, so tvClearFilter is already set.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Compared by reference: a new Filterclass object reloads the list even when its values match
     * the old one.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFilter(Filterclass filterclass) {
        // The sticky event already applied when the view was built comes again on register.
        if (filterclass == filter) {
            return;
        }
        filter = filterclass;
        tvClearFilter.setVisibility(View.VISIBLE);
        getMoviesForUNowShowingHit(true);
    }

    /**
     * Filter keys as the activity fills them: the Genre tab feeds format and the Format tab
     * cinema_type.
     */
    @Override
    ConcurrentHashMap<String, String> movieParams() {
        ConcurrentHashMap<String, String> params = super.movieParams();
        // ConcurrentHashMap refuses null values, so each of the four getters must return a
        // non-null string while a filter is set.
        if (filter != null) {
            params.put("lang", filter.getLang());
            params.put("genre", filter.getFormat());
            params.put("format", filter.getCinema_type());
            params.put("special", filter.getSpecial());
        }
        return params;
    }

    @Override
    void onMoviesLoaded(Output output) {
        // Runs after every load, filtered or not, so the activity gets the lists of the latest
        // reply each time.
        if (context instanceof Senddata) {
            ((Senddata) context).send(output.getMlng(), output.getMgener(), output.getMf(), output.getMsps());
        }
    }

    @Override
    VolleyInterface offerListener() {
        HomeFragmentNewOfferListener listener = new HomeFragmentNewOfferListener();
        // The fragment is handed to the listener through its homeFragment field before the
        // listener is returned.
        listener.homeFragment = this;
        return listener;
    }
}
