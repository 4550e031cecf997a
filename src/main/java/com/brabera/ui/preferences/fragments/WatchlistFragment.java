/*
 * Shows the user's watchlist as a two-column grid of ComingSoonAdapter cards, or a no-data panel
 * when the list is null or empty. The list is supplied once through the constructor and read in
 * Bind when the view is created, alongside screen and event analytics.
 */
package com.brabera.ui.preferences.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.ui.comingsoon.adapter.ComingSoonAdapter;
import com.brabera.ui.comingsoon.dao.Data;
import com.brabera.util.FirebaseEvent;

import java.util.List;

@SuppressLint("ValidFragment")
public class WatchlistFragment extends Fragment {
    View rootView;
    Activity activity;
    RecyclerView recyclerView;
    ComingSoonAdapter adapter;
    RelativeLayout noDataLayout;
    List<Data> dataList;

    /**
     * The list is kept as given and is only read when the view is created.
     */
    public WatchlistFragment(List<Data> watchlist) {
        this.dataList = watchlist;
    }

    /**
     * Leaves dataList null, so Bind shows the no-data panel.
     */
    public WatchlistFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.watchlist_fragment, container, false);
        activity = getActivity();
        GoogleAnalyitics.setGoogleAnalyticsScreen(getActivity(), getClass().getName());
        Bind();
        GoogleAnalyitics.setGAEventName(getActivity(), "My Preferences", "WatchList", "");
        Bundle bundle = new Bundle();
        FirebaseEvent.hitEvent(activity, "my_preferences_WatchList",bundle);
        return rootView;
    }

    public void Bind() {
        recyclerView = rootView.findViewById(R.id.comingSoonRecyclerView);
        noDataLayout = rootView.findViewById(R.id.noDataLayout);
        // Null and empty lists are treated alike: no adapter is created and only the no-data panel
        // is visible.
        if (null != dataList && dataList.size() > 0) {
            adapter = new ComingSoonAdapter(activity, recyclerView, dataList, false, noDataLayout);
            // Two columns, so for example five entries fill three rows with the last row half
            // full.
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setAdapter(adapter);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
