/*
 * Handles the result of a theatre detail request by filling a RecyclerView with a
 * TheatersDetailsAdapter. Both outcomes dismiss the progress dialog first. A successful response
 * is parsed with Gson, and its child rows, mc flag and id go to the adapter. An empty child list
 * or an error installs an empty adapter and shows a snackbar. The class and constructor are
 * package-private, so only code in this package can create it.
 */
package com.brabera.ui.theatres.util;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.brabera.R;
import com.brabera.VolleyInterface;
import com.brabera.errors.PCServerErrorHandler;
import com.brabera.ui.theatres.adapter.TheatersDetailsAdapter;
import com.brabera.ui.theatres.dao.showDao.TheatreDetailResponse;
import com.brabera.util.DialogClass;

import java.util.ArrayList;

class TheaterDetailCallback implements VolleyInterface {
    Activity context;
    ProgressDialog dialog;
    /**
     * The third argument is the RecyclerView to fill.
     */
    TheaterDetailCallback(Activity context, ProgressDialog dialog, RecyclerView fragment) {
        this.context = context;
        this.mRecyclerView = fragment;
        this.dialog = dialog;
    }

    RecyclerView mRecyclerView;

    @Override
    public void requestStarted(int requestCode) {

    }

    @Override
    public void requestCompleted(String response, int requestCode) {
        TheatersDetailsAdapter adapter;
        Gson gson = new Gson();
        // Dismissed before parsing, so a response that Gson can't read still closes the dialog.
        DialogClass.dismissDialog(dialog);
        TheatreDetailResponse theatreInfo = gson.fromJson(response, TheatreDetailResponse.class);
        if (theatreInfo.getData().getChilds() != null && theatreInfo.getData().getChilds().size() > 0) {
            adapter = new TheatersDetailsAdapter(theatreInfo.getData().getChilds(), context, mRecyclerView, theatreInfo.getData().getMc(),theatreInfo.getData().getId());
        } else {
            adapter = new TheatersDetailsAdapter(new ArrayList<>(), context, mRecyclerView, false,theatreInfo.getData().getId());
            // The snackbar needs a view with id coordinator in the activity's layout.
            Snackbar.make(context.findViewById(R.id.coordinator), "There are no shows matching this criteria", Snackbar.LENGTH_LONG).show();
        }
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void requestEndedWithError(VolleyError error, int requestCode) {
        DialogClass.dismissDialog(dialog);
        // Installing an empty adapter clears any rows shown by an earlier request.
        mRecyclerView.setAdapter(new TheatersDetailsAdapter(new ArrayList<>(), context, mRecyclerView, false, ""));
        PCServerErrorHandler.showNetworkError(error,context);
        Snackbar.make(context.findViewById(R.id.coordinator), "There are no shows matching this criteria", Snackbar.LENGTH_LONG).show();
    }
}
