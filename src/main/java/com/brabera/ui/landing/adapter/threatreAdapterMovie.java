/*
 * Adapts one of three kinds of list to the same theatre row layout, picked by which constructor
 * built the adapter: plain movie data, prebook events, or external movies that carry an interest
 * flag. The mode string set in each constructor drives both getItemCount and onBindViewHolder, so
 * each only reads the list that belongs to its mode. Row taps open the movie details screen, an
 * external page in a browser, or the login screen. In the external mode the interest toggle posts
 * to the server through setIntrested, which flips the item's flag and redraws the list on success.
 * The static AddCensor_new builds the rating-and-language label for every mode.
 */
package com.brabera.ui.landing.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.ui.landing.PCTheatreDemandActivity;
import com.brabera.ui.landing.dao.Datum;
import com.brabera.ui.landing.dao.RespVkaaoEventVO;
import com.brabera.ui.landing.dao.SysVkaaoMovieVO;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.ui.moviedetails.activities.PCMovieDetailsActivity;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.PCApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * One adapter instance serves a single mode for its whole life, because is_prebook is set only in
 * the constructors.
 */
public class threatreAdapterMovie extends RecyclerView.Adapter<threatreAdapterMovie.ViewHolder> {
    public static final String TAG = "PCComingSoonAdapter";
    /**
     * Source list for mode "0"; the other two constructors leave it as this empty list.
     */
    List<Datum> movies = new ArrayList<>();
    /**
     * Source list for the external mode; it is updated in place by setIntrested, so positions must
     * stay stable while a request is in flight.
     */
    List<SysVkaaoMovieVO> exmovies = new ArrayList<>();
    Activity context;
    String pnUrl;
    /**
     * Source list for mode "1".
     */
    List<RespVkaaoEventVO> prebook_list = new ArrayList<>();
    // "0" = movies, "1" = prebook events, "2" = vkaao movies
    String is_prebook;
    /**
     * Keeps the JSON string handed to the third constructor.
     */
    private String um;
    /**
     * Progress dialog for the current interest request; setIntrested replaces it each time it
     * runs.
     */
    private ProgressDialog dialog;
    /**
     * Gray button background, loaded only by the prebook and external constructors and applied to
     * tvBook in the external mode.
     */
    Drawable backgray;

    /**
     * Movie-list mode ("0"); binding reads Datum items from movies.
     */
    public threatreAdapterMovie(Activity context, List<Datum> movies, String pnUrl, String cou_source) {
        this.movies = movies;
        this.context = context;
        this.pnUrl = pnUrl;
        this.is_prebook = "0";
    }

    /**
     * Prebook mode ("1"); binding reads RespVkaaoEventVO items from prebook_list.
     */
    public threatreAdapterMovie(PCTheatreDemandActivity context, List<RespVkaaoEventVO> movies,
                                String pnUrl, String source_name) {
        this.prebook_list = movies;
        this.context = context;
        this.pnUrl = pnUrl;
        this.is_prebook = "1";
        backgray = context.getResources().getDrawable(R.drawable.gradient_gray_button);
    }

    /**
     * External mode ("2"); pnUrl is set to an empty string and the rows read SysVkaaoMovieVO
     * items.
     */
    public threatreAdapterMovie(Activity context, List<SysVkaaoMovieVO> movies,
                                String requiredValue, String jsonString, String source_name) {
        this.exmovies = movies;
        this.context = context;
        this.um = jsonString;
        this.pnUrl = "";
        this.is_prebook = "2";
        backgray = context.getResources().getDrawable(R.drawable.gradient_gray_button);
    }

    @Override
    public threatreAdapterMovie.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every mode shares this layout; each bind branch hides or shows interestedView itself,
        // because recycled rows keep whatever visibility they were last given.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.theatre_row_layout, null);
        return new threatreAdapterMovie.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The mode comparisons ignore case; any value other than "0" or "1" falls to the external
        // branch.
        if (is_prebook.equalsIgnoreCase("1")) {
            holder.interestedView.setVisibility(View.GONE);
            final RespVkaaoEventVO prebook = prebook_list.get(position);
            if (prebook != null) {
                holder.titleLandingScreen.setText(prebook.getMoviename());
                ImageLoader.getInstance().displayImage(prebook.getIurl(), holder.imageLandingScreen, PCApplication.landingSquareImageOption);
                holder.tvBook.setText(context.getResources().getString(R.string.prebook));
                // Joins the genres with ", " between them and nothing after the last one, e.g.
                // ["Drama","Action"] gives "Drama, Action"; a single genre is appended alone.
                StringBuilder genraString = new StringBuilder();
                if (prebook.getGenre() != null && prebook.getGenre().size() > 0) {
                    if (prebook.getGenre().size() == 1) {
                        genraString.append(prebook.getGenre().get(0));
                    } else {
                        for (int i = 0; i < prebook.getGenre().size(); i++) {
                            if (i == prebook.getGenre().size() - 1) {
                                genraString.append(prebook.getGenre().get(i));
                            } else {
                                genraString.append(prebook.getGenre().get(i)).append(", ");
                            }
                        }
                    }
                }
                // With no genres the builder stays empty and tvGenre is not set here.
                if (!TextUtils.isEmpty(genraString)) {
                    holder.tvGenre.setText(genraString);
                }
                // Opens the event's path, appended to the site base address, in whatever app
                // handles ACTION_VIEW for that URI.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("https://www.vkaao.com/" + prebook.getEventsurl()));
                        context.startActivity(i);
                    }
                });
                AddCensor_new(prebook.getLanguage(), prebook.getC(), holder.tvCensorLang,
                        context);

            }
            // Sits outside the null check, so the book button gets the same browser action as the
            // row container.
            holder.tvBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://www.vkaao.com/" + prebook.getEventsurl()));
                    context.startActivity(i);
                }
            });

        } else if (is_prebook.equalsIgnoreCase("0")) {
            // Movie mode hides the interest control.
            holder.interestedView.setVisibility(View.GONE);
            final Datum movie = movies.get(position);
            if (movie != null) {
                holder.titleLandingScreen.setText(movie.getName());
                ImageLoader.getInstance().displayImage(movie.getMiv(), holder.imageLandingScreen, PCApplication.landingSquareImageOption);
                StringBuilder genraString = new StringBuilder();
                if (movie.getGrs() != null && movie.getGrs().size() > 0) {
                    if (movie.getGrs().size() == 1) {
                        genraString.append(movie.getGrs().get(0));
                    } else {
                        for (int i = 0; i < movie.getGrs().size(); i++) {
                            if (i == movie.getGrs().size() - 1) {
                                genraString.append(movie.getGrs().get(i));
                            } else {
                                genraString.append(movie.getGrs().get(i)).append(", ");
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(genraString)) {
                    holder.tvGenre.setText(genraString);
                }
                // The book button hands the movie and the tapped view to
                // ItemDraw.startNewActivityNew with an empty last argument.
                holder.tvBook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ItemDraw.startNewActivityNew(movie, holder.tvBook, context, "");
                    }
                });
                // Logs the "synopsis_banner_click" analytics event with an empty bundle, then
                // opens the details screen; the movie id is sent as both movieId and
                // masterMovieId.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        FirebaseEvent.hitEvent(context, "synopsis_banner_click", bundle);
                        Intent detailsActivity = new Intent(context, PCMovieDetailsActivity.class);
                        detailsActivity.putExtra("movieId", movie.getId());
                        detailsActivity.putExtra("PRE", movie.getMcc());
                        detailsActivity.putExtra("movieName", movie.getName());
                        detailsActivity.putExtra("masterMovieId", movie.getId());
                        detailsActivity.putExtra("language", movie.getLanguage());
                        detailsActivity.putExtra("isMovieDetail", true);
                        // Any type equal to "PM" (case ignored) marks the details screen as coming
                        // soon; every other type sends false.
                        if (movie.getMty().equalsIgnoreCase("PM")) {
                            detailsActivity.putExtra("isComingSoon", true);
                        } else {
                            detailsActivity.putExtra("isComingSoon", false);
                        }
                        detailsActivity.putExtra("MTY", movie.getMty());
                        context.startActivity(detailsActivity);

                    }
                });
            }
            // Runs after the null check and reads the language and censor value for the rating
            // label.
            AddCensor_new(movie.getLanguage(),
                    movie.getCe(),holder.tvCensorLang,context);
        } else {
            // Only the external mode shows the interest control.
            holder.interestedView.setVisibility(View.VISIBLE);
            final SysVkaaoMovieVO exmovieVO = exmovies.get(position);
            if (exmovieVO != null) {
                holder.titleLandingScreen.setText(exmovieVO.getMname());
                ImageLoader.getInstance().displayImage(exmovieVO.getImageurl(), holder.imageLandingScreen,
                        PCApplication.landingSquareImageOption);
                // The book button gets the gray background and prebook text, and is then hidden
                // with GONE, so it takes no space in these rows.
                holder.tvBook.setBackground(backgray);
                holder.tvBook.setText(context.getResources().getString(R.string.prebook));
                holder.tvBook.setVisibility(View.GONE);
                holder.tvGenre.setText(exmovieVO.getCategory());
                // Interested items use the yellow selector with a white thumb, text and tint; the
                // rest use the other background with a yellow thumb and blue text and tint, so the
                // control shows the current state.
                if (exmovieVO.getInterested()) {
                    holder.interestedView.setBackgroundResource(R.drawable.yellow_button_selector);
                    holder.int_img.setImageResource(R.drawable.thumb_white);
                    holder.int_text.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.int_img.setColorFilter(ContextCompat.getColor(context, R.color.white));
                } else {
                    holder.interestedView.setBackgroundResource(R.drawable.bg_vakaao_);
                    holder.int_img.setImageResource(R.drawable.thumb_yellow);
                    holder.int_text.setTextColor(Color.parseColor("#26ABE2"));
                    holder.int_img.setColorFilter(ContextCompat.getColor(context, R.color.spi_blue));
                }


                // The whole row opens the item's own external URL rather than a path on the site
                // base address.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(exmovieVO.getVkaao_url()));
                        context.startActivity(i);
                    }
                });
                // position is captured at bind time and passed to setIntrested, which writes the
                // updated item back at that index.
                holder.interestedView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logged-in users send the opposite of the current flag; everyone else
                        // goes to the login screen, with "PCTheatreDemandActivity" as the
                        // activity_name extra.
                        if (PCApplication.getPreference().getBoolean("is_login")) {
                            if (exmovieVO.getInterested()) {
                                setIntrested(exmovieVO, "false", position);
                            } else {
                                setIntrested(exmovieVO, "true", position);
                            }
                        } else {
                            Intent intent = new Intent(context, PCLoginActivity.class);
                            intent.putExtra("activity_name", "PCTheatreDemandActivity");
                            context.startActivity(intent);
                        }
                    }
                });
                AddCensor_new(exmovieVO.getMlanguage(), exmovieVO.getCensor_rating(), holder.tvCensorLang,
                        context);
            }
        }

    }


    @Override
    public int getItemCount() {
        // Counts only the list that matches the mode; a mode with a null list falls through to the
        // later checks and ends at the exmovies size or 0.
        if (movies != null && is_prebook.equalsIgnoreCase("0"))
            return movies.size();
        else if (prebook_list != null && is_prebook.equalsIgnoreCase("1"))
            return prebook_list.size();
        else if (exmovies != null)
            return exmovies.size();
        else
            return 0;

    }

    /**
     * Holds the row's views, looked up once per inflated layout so binding does not search the
     * view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageLandingScreen, int_img;
        PCTextView titleLandingScreen, int_text, tvGenre, tvCensorLang;
        PCTextView tvBook;
        LinearLayout linearLayout, container, interestedView;


        public ViewHolder(View view) {
            super(view);
            linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
            container = (LinearLayout) view.findViewById(R.id.container);
            interestedView = (LinearLayout) view.findViewById(R.id.interestedView);
            imageLandingScreen = (ImageView) view.findViewById(R.id.imageLandingScreen);
            int_img = (ImageView) view.findViewById(R.id.int_img);
            titleLandingScreen = (PCTextView) view.findViewById(R.id.titleLandingScreen);
            tvCensorLang = (PCTextView) view.findViewById(R.id.tvCensorLang);
            tvGenre = (PCTextView) view.findViewById(R.id.tvGenre);
            int_text = (PCTextView) view.findViewById(R.id.int_text);
            tvBook = (PCTextView) view.findViewById(R.id.tvBook);

        }
    }

    /**
     * Builds "rating • language" with parentheses removed from the rating, e.g. "(UA)" and "Hindi"
     * give "UA • Hindi". An "A" rating goes to ItemDraw.SpannableTextBeing instead of being set
     * directly.
     */
    public static void AddCensor_new(String language, String ce, PCTextView ivCertification,
                                     Activity context) {
        // The stripped rating is used only for the "A" test below; the appended text strips ce
        // again in the same way.
        String censor_string=ce.replaceAll("\\(", "").replaceAll("\\)", "");
        StringBuilder stringBuilder = new StringBuilder();
        // The comparison ignores case, so "(a)" also counts as "A".
        boolean isA = censor_string.equalsIgnoreCase("A");
        stringBuilder.append(ce.replaceAll("\\(", "").replaceAll("\\)", "")+" • ");
        stringBuilder.append(language);

        if (!isA) {
            ivCertification.setText(stringBuilder);
        } else {
          ItemDraw.SpannableTextBeing(context, stringBuilder, ivCertification);
        }
    }

    /**
     * set is "true" or "false" as text, and pos must still index exmovieVO in exmovies when the
     * response arrives.
     */
    private void setIntrested(final SysVkaaoMovieVO exmovieVO, final String set, final int pos) {
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        // Request fields are the user id and mobile number from preferences, the wanted state, and
        // the movie id as mcode.
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        params.put("set", set);
        params.put("mcode", String.valueOf(exmovieVO.getId()));
        params.put("mobile", PCApplication.getPreference().getString("user_number"));

        // Posts to PCApi.SET_INTERESTED and passes the progress dialog along; the callbacks below
        // run when the request finishes.
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String output, int task) {
                Pvrlog.write("requestCompleted==========", output.toString());
                try {
                    JSONObject jsonArr = new JSONObject(output);
                    // Only a "result" of "success" (case ignored) changes the local flag; the
                    // whole list is then redrawn so the toggle's colours follow the new state.
                    if (jsonArr.getString("result").equalsIgnoreCase("success")) {
                        if (set.equalsIgnoreCase("false")) {
                            exmovieVO.setInterested(false);
                            exmovies.set(pos, exmovieVO);
                            notifyDataSetChanged();
                        } else {
                            exmovieVO.setInterested(true);
                            exmovies.set(pos, exmovieVO);
                            notifyDataSetChanged();
                        }
                    } else {
                        // On a non-success result the server's "msg" text is shown in an OK dialog
                        // with an empty button handler.
                        PCOkDialog dialog = new PCOkDialog(context,
                                jsonArr.getString("msg"),
                                context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {

                            }
                        });
                        dialog.show();
                    }

                } catch (Exception e) {
                    // Bad JSON or a missing key lands here and shows the generic something_wrong
                    // message instead of the server text.
                    PCOkDialog dialog = new PCOkDialog(context,
                            context.getString(R.string.something_wrong),
                            context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    });
                    dialog.show();
                }
                // The PCOkDialog locals are scoped to their own blocks, so this dismisses the
                // progress dialog field on every completed path.
                DialogClass.dismissDialog(dialog);
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                Pvrlog.write("requestEndedWithError=======", error.toString());
                // On a network error the progress dialog is dismissed, the error is written to the
                // log, and nothing is shown to the user.
                DialogClass.dismissDialog(dialog);
            }

            @Override
            public void requestStarted(int requestCode) {

            }
        }, PCApi.SET_INTERESTED, params, 1, "set", dialog);
    }
}
