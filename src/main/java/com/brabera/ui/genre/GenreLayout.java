/*
 * Builds a horizontal row of genre chips, one for each genre in the app-wide
 * PCApplication.allGenre list, and marks as favourites those whose id appears in genreIds. If that
 * list is still null, createGenreView fetches it through getAllGenreFromApi and getGenre, stores
 * it in PCApplication.allGenre, and calls createGenreView again to build the chips. Each chip
 * keeps its favourite state as a Boolean tag on the chip view and its genre id as a tag on the
 * title view. Tapping a chip flips that state, restyles the chip and reports the new like state
 * through CommonLike.
 */
package com.brabera.ui.genre;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.util.DialogClass;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.commonlike.CommonLike;
import com.brabera.util.commonlike.Type;
import com.brabera.util.log.PCLog;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class GenreLayout {
    /**
     * Holds the progress dialog of the latest request. getGenre assigns it, and nothing else in
     * this class reads it.
     */
    private static ProgressDialog dialog;
    public static void createGenreView(final Activity context, List<String> genreIds, LinearLayout llScrollGenreParent) {

        boolean isGenreFound;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        List<Datum> allGenre = PCApplication.allGenre;

        // Null means the genres were never loaded. An empty list builds no chips and starts no
        // fetch.
        if(allGenre == null){
            getAllGenreFromApi(context,genreIds,llScrollGenreParent);
        } else {

            for (Datum serviceDatum : allGenre) {
                // The view is inflated without a parent, so its layout params are set explicitly
                // below before it is added.
                View genreView = inflater.inflate(R.layout.genre_item_layout, null);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The 10-pixel right margin spaces the chips apart in the row.
                layoutParams.setMargins(0, 0, 10, 0);
                genreView.setLayoutParams(layoutParams);

                genreView.setTag(false);
                ImageView imgFav = genreView.findViewById(R.id.imgFav);
                PCTextView tvGenreTitle = genreView.findViewById(R.id.tvGenreTitle);
                tvGenreTitle.setText(serviceDatum.getName());
                tvGenreTitle.setTag(serviceDatum.getId());

                isGenreFound = false;
                // This is a linear scan for each genre. For example, 20 genres and 3 favourites
                // take at most 60 comparisons. Duplicate ids in genreIds do not change the result.
                for (String genreID : genreIds) {
                    if (serviceDatum.getId().equals(genreID)) {
                        isGenreFound = true;
                        break;
                    }
                }
                if (isGenreFound) {
                    genreView.setTag(true);
                    imgFav.setImageResource(R.drawable.heart_white);
                    genreView.setBackgroundResource(R.drawable.round_corners);
                    PCTextView tvGenre = genreView.findViewById(R.id.tvGenreTitle);
                    tvGenre.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    genreView.setTag(false);
                    imgFav.setImageResource(R.drawable.heart_line);
                    genreView.setBackgroundResource(R.drawable.round_corner_yellow_corners);
                    PCTextView tvGenre = genreView.findViewById(R.id.tvGenreTitle);
                    tvGenre.setTextColor(context.getResources().getColor(R.color.text_color_default));
                }

                genreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener reads the id and state back from the tags on each tap, so
                        // later taps see the state left by earlier ones.
                        String genreID = (String) ((PCTextView) genreView.findViewById(R.id.tvGenreTitle)).getTag();
                        boolean isFav = (boolean) genreView.getTag();
                        if (isFav) {
                            genreView.setTag(false);
                            ImageView img = genreView.findViewById(R.id.imgFav);
                            img.setImageResource(R.drawable.heart_line);
                            genreView.setBackgroundResource(R.drawable.round_corner_yellow_corners);
                            PCTextView tvGenre = genreView.findViewById(R.id.tvGenreTitle);
                            tvGenre.setTextColor(context.getResources().getColor(R.color.text_color_default));
                        } else {
                            genreView.setTag(true);
                            ImageView img = genreView.findViewById(R.id.imgFav);
                            img.setImageResource(R.drawable.heart_white);
                            genreView.setBackgroundResource(R.drawable.round_corners);
                            PCTextView tvGenre = genreView.findViewById(R.id.tvGenreTitle);
                            tvGenre.setTextColor(context.getResources().getColor(R.color.white));
                        }

                        // The listener sends the flipped state. A chip that was a favourite (isFav
                        // true) sends "false". The UI is restyled before the request, whatever its
                        // outcome.
                        CommonLike.updateLikeDislike(context,genreID, Type.GENRE.value,String.valueOf(!isFav));
                    }
                });
                // Chips are appended, and any children already in the parent are left in place.
                llScrollGenreParent.addView(genreView);
            }
        }
    }

    static void getGenre(Activity context, List<String> genreIds, LinearLayout llScrollGenreParent) {
        // The same dialog is passed to VolleyHelper and is dismissed in both the success and error
        // callbacks.
        final ProgressDialog requestDialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        dialog = requestDialog;
        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int caseno) {

            }

            // A response updates the cache only if its status equals "Success" ignoring case and
            // its code equals SUCCESS_CODE. Otherwise no chips are built and no message is shown.
            @Override
            public void requestCompleted(String response, int caseno) {
                requestDialog.dismiss();
                try {
                    Gson gson = new Gson();
                    Genre genre = gson.fromJson(response, Genre.class);
                    if (null != genre) {
                        if (genre.getStatus().equalsIgnoreCase("Success") && genre.getCode() == PCConstants.SUCCESS_CODE) {
                            PCApplication.allGenre = genre.getData();
                            // With the cache now set to the response data, this second call takes
                            // the chip-building branch whenever getData returned a list.
                            createGenreView(context, genreIds, llScrollGenreParent);
                            PCLog.e("PVR Genre Fetched====>", PCApplication.allGenre.toString());
                        }
                    }
                } catch (Exception e) {
                    // Any exception from parsing or chip building shows a generic OK dialog, and
                    // its button takes no further action.
                    e.printStackTrace();
                    new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {}
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int caseno) {
                requestDialog.dismiss();
                NetworkResponse networkResolver = error.networkResponse;
                if (networkResolver != null) {
                    int result = networkResolver.statusCode;
                    // Refresh the session token on unauthorized / forbidden responses
                    if (result == PCConstants.HTTP_SC_UNAUTHORIZED || result == PCConstants.HTTP_SC_FORBIDDEN) {
                        // The token refresh result is ignored, and the genre request is not
                        // retried here.
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean success) { }
                        }, context);
                    }
                }
            }
        }, PCApi.FETCH_ALL_GENRE_URL, params, 1, "getgenre", requestDialog);
    }

    /**
     * This public entry point delegates to the package-private getGenre.
     */
    public static void getAllGenreFromApi(Activity context, List<String> genreIds, LinearLayout llScrollGenreParent) {
        getGenre(context,genreIds,llScrollGenreParent);
    }

}
