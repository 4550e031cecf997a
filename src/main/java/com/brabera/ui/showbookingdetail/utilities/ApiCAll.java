/*
 * Requests show listings for a movie by POST through VolleyHelper, then appends any listings in
 * the reply to the caller's list and rebuilds the RecyclerView adapter around it.
 * getMovieShowDetailsFromAPI is a wrapper that joins movie id and area before delegating. The
 * reply is parsed twice: once only to detect malformed JSON and show an error dialog, then again
 * to read the data. The passed-in ArrayList is mutated, so repeated calls accumulate listings in
 * it.
 */
package com.brabera.ui.showbookingdetail.utilities;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCOkDialog;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.ui.showbookingdetail.adapters.ShowSelectionAdapter;
import com.brabera.ui.showbookingdetail.dao.ShowDetailResponse;
import com.brabera.ui.showbookingdetail.dao.ShowsListingDao;
import com.brabera.util.PCApi;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ApiCAll {

    public static void getMovieShowDetailMSession(final String movieId, final String round, String region, String sdate,
                                                  final RecyclerView recyclerView, final Activity context, final ArrayList<ShowsListingDao> showsListing
    ) {

        //URL for movie Selection.
        String serviceUrl = PCApi.MOVIE_SHOW_SELECTION;


        // ConcurrentHashMap rejects null values, so a null round, movieId or stored user id throws
        // here; the catch below then lets the request go out with only the entries put before the
        // failure.
        final ConcurrentHashMap<String, String> postParmas = new ConcurrentHashMap<>();
        try {

            // get User Id from preference
            String mUserID = PCApplication.getPreference().getString("user_id");
            // The date key is sent only for a non-null, non-empty sdate.
            if (sdate != null && !sdate.equals(""))
                postParmas.put("date", sdate);

            postParmas.put("city", round);
            postParmas.put("mid", movieId);
            postParmas.put("userid", mUserID);
            postParmas.put("lang", "ALL");
            postParmas.put("format", "ALL");
            postParmas.put("price", "ALL");
            postParmas.put("time", "ALL");
            postParmas.put("cinetype", "ALL");
            postParmas.put("special", "ALL");

        } catch (Exception e) {
            e.printStackTrace();
        }


        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int tag) {

            }

            @Override
            public void requestCompleted(String result, int tag) {
                boolean wrongResponse = false;


                Gson gson = new Gson();
                try {
                    // only checks that the response can be parsed
                    gson.fromJson(result, ShowDetailResponse.class);

                } catch (IllegalStateException | JsonSyntaxException exception) {
                    // Parse failures of these two types select the error dialog, whose OK handler
                    // takes no further action.
                    wrongResponse = true;
                }
                if (wrongResponse) {
                    String message = context.getString(R.string.something_wrong);
                    String okButton = context.getResources().getString(R.string.ok);
                    OnPositiveButtonClick onOkPressed = new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    };

                    new PCOkDialog(context, message, okButton, onOkPressed).show();
                } else {
                    // Any exception in this block, such as a null data object or a layout manager
                    // that is not a LinearLayoutManager, is printed and swallowed.
                    try {
                        ShowDetailResponse showResponse = gson.fromJson(result, ShowDetailResponse.class);

                        if (showResponse.getData().getShowsListing() != null && showResponse.getData().getShowsListing().size() > 0) {

                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                                    .getLayoutManager();
                            // The first visible position is captured before setAdapter, which
                            // resets scrolling, and restored afterwards; e.g. a user at item 7
                            // still sees item 7, with the new listings appended after the old
                            // ones.
                            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                            showsListing.addAll(showResponse.getData().getShowsListing());
                            ShowSelectionAdapter mAdapter = new ShowSelectionAdapter(showsListing, context, recyclerView, false);
                            recyclerView.setAdapter(mAdapter);
                            layoutManager.scrollToPosition(firstVisibleItem);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Network errors are ignored: no dialog is shown and the list is left as it was.
            @Override
            public void requestEndedWithError(VolleyError error, int tag) {

            }
        }, serviceUrl, postParmas, 1, "", null);
    }

    /**
     * Builds the mid value as movieId + "-" + area, e.g. 42 and 3 give "42-3".
     */
    public static void getMovieShowDetailsFromAPI(String movieId, String area, String round, String region, String sdate, RecyclerView recyclerView, Activity context, ArrayList<ShowsListingDao> showsListing) {
        ApiCAll.getMovieShowDetailMSession(movieId + "-" + area, round, region, sdate, recyclerView, context, showsListing);
    }
}
