/*
 * Binds a list of Data movie entries to RecyclerView rows, each showing the title, genre, release
 * caption, a poster loaded through Universal Image Loader, and a censor-and-language line. When
 * the user is logged in, binding copies each movie's ul flag into preferences under its master
 * movie id, and the wishlist icon later reads that stored flag or ul. Tapping the play icon logs a
 * Firebase event and opens MovieTrailerActivity with the video URL. Tapping the row logs Google
 * Analytics and Firebase events and opens PCMovieDetailsActivity. The Is_comming flag from the
 * constructor decides whether that details intent also carries a reload extra.
 */
package com.brabera.ui.comingsoon.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCTextView;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.ui.comingsoon.dao.Data;
import com.brabera.ui.landing.adapter.ItemDraw;
import com.brabera.ui.moviedetails.activities.PCMovieDetailsActivity;
import com.brabera.ui.showbookingdetail.activity.MovieTrailerActivity;
import com.brabera.util.FirebaseEvent;

import java.util.List;

public class ComingSoonAdapter extends RecyclerView.Adapter<ComingSoonAdapter.ViewHolder> {
    public static final String TAG = "PCComingSoonAdapter";
    RecyclerView recyclerView;
    Activity context;
    List<Data> dataList;
    /**
     * Only read in the row click handler: when false, the details intent gets a "reload" extra.
     */
    boolean Is_comming;
    RelativeLayout noDataLayout;

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show after the adapter is notified.
     */
    public ComingSoonAdapter(Activity context, RecyclerView recyclerView, List<Data> dataList, boolean Is_comming, RelativeLayout noDataLayout) {
        this.recyclerView = recyclerView;
        this.context = context;
        this.dataList = dataList;
        this.Is_comming = Is_comming;
        this.noDataLayout = noDataLayout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coming_soon_item_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A null entry skips all binding and leaves the row without click listeners.
        final Data comingSoonData = dataList.get(position);
        if (comingSoonData != null) {
            holder.titleLandingScreen.setText(comingSoonData.getName());
            holder.tvGenre.setText(comingSoonData.getGenre());
            holder.tvRelease.setText(comingSoonData.getDateCaption());
            final String firstUrl = comingSoonData.getVideoUrl();
            ImageLoader.getInstance().displayImage(comingSoonData.getMiv(), holder.imageLandingScreen, PCApplication.landingSquareImageOption);

            // The play icon appears only when the URL contains a "v=" or "list=" query key, for
            // example "watch?v=abc". A URL without either key, or a null URL, hides it.
            if (firstUrl != null && (firstUrl.contains("v=") || firstUrl.contains("list=")) && !TextUtils.isEmpty(firstUrl)) {
                holder.ivPlay.setVisibility(View.VISIBLE);
            } else {
                holder.ivPlay.setVisibility(View.GONE);
            }
            // The preference write happens only for logged-in users. It stores ul under the master
            // movie id, which the icon choice further down reads back.
            if (PCApplication.getPreference().getBoolean("is_login")) {
                if (comingSoonData.getUl()) {
                    PCApplication.getPreference().putBoolean(comingSoonData.getMasterMovieId(), true);
                    holder.llWishlist.setVisibility(View.VISIBLE);
                    holder.ivWishlist.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.ic_wishlist_yellow));
                } else {
                    PCApplication.getPreference().putBoolean(comingSoonData.getMasterMovieId(), false);
                    holder.llWishlist.setVisibility(View.VISIBLE);
                    holder.ivWishlist.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.ic_wishlist_white));
                }
            }

            // Builds the censor-and-language label; see AddCensor_new for how the "A" rating is
            // rendered differently.
            AddCensor_new(comingSoonData.getLanguage(), comingSoonData.getCensor(), holder.tvCensorLang, context);

            holder.ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-reads the URL at click time and repeats the same test as binding, so the
                    // click does nothing when the test fails.
                    final String firstUrl = comingSoonData.getVideoUrl();

                    if (firstUrl != null && (firstUrl.contains("v=") || firstUrl.contains("list="))
                            && !TextUtils.isEmpty(firstUrl)) {
                        Bundle bundle = new Bundle();
                        // This event is keyed by movieId, while the row click's event uses
                        // masterMovieId.
                        bundle.putString("id", comingSoonData.getMovieId());
                        bundle.putString("name", comingSoonData.getName());
                        bundle.putString("language", comingSoonData.getLanguage());

                        FirebaseEvent.hitEvent(context, FirebaseEvent.ComingSoon, bundle);

                        // The trailer screen receives the raw URL under "youtube_url" together
                        // with the same id, name and language that were logged.
                        Intent i = new Intent(context, MovieTrailerActivity.class);
                        i.putExtra("youtube_url", firstUrl);
                        i.putExtra("id", comingSoonData.getMovieId());
                        i.putExtra("name", comingSoonData.getName());
                        i.putExtra("language", comingSoonData.getLanguage());
                        context.startActivity(i);
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoogleAnalyitics.setGAEventName(context,
                            "Coming soon",
                            comingSoonData.getName(),
                            comingSoonData.getLanguage());

                    Bundle bundle = new Bundle();
                    // The details event and intent identify the movie by masterMovieId; "movieId"
                    // and "masterMovieId" extras carry the same value.
                    bundle.putString("id", comingSoonData.getMasterMovieId());
                    bundle.putString("name", comingSoonData.getName());
                    bundle.putString("language", comingSoonData.getLanguage());

                    FirebaseEvent.hitEvent(context, FirebaseEvent.ComingSoon, bundle);

                    Intent i = new Intent(context, PCMovieDetailsActivity.class);
                    i.putExtra("from", "adap");
                    i.putExtra("movieId", comingSoonData.getMasterMovieId());
                    i.putExtra("movieName", comingSoonData.getName());
                    i.putExtra("language", comingSoonData.getLanguage());
                    i.putExtra("masterMovieId", comingSoonData.getMasterMovieId());
                    i.putExtra("release_date", comingSoonData.getDateCaption());

                    // isComingSoon is the inverse of release: release true sends false, and
                    // release false sends true.
                    if (comingSoonData.getRelease()) {
                        i.putExtra("isComingSoon", false);
                    } else {
                        i.putExtra("isComingSoon", true);
                    }
                    if (!ComingSoonAdapter.this.Is_comming) {
                        i.putExtra("reload", "reload");
                    }
                    context.startActivity(i);
                }
            });

            // Either ul or the stored preference turns the icon on. For a logged-in user both
            // match, because the binding above just wrote ul. Logged out, a value stored on an
            // earlier visit can still light it. SRC_IN replaces the drawable's own colours with
            // the tint, so the shown colour is spi_blue or white.
            if (comingSoonData.getUl() || PCApplication.getPreference().getBoolean(comingSoonData.getMasterMovieId())) {
                holder.ivWishlist.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_wishlist_yellow));
                holder.ivWishlist.setColorFilter(ContextCompat.getColor(context, R.color.spi_blue), PorterDuff.Mode.SRC_IN);
            } else {
                holder.ivWishlist.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_wishlist_white));
                holder.ivWishlist.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
            }
            // Only the row at the final index makes lastview visible.
            if (position == (dataList.size()) - 1) {
                holder.lastview.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    /**
     * Strips parentheses from the censor value and builds "censor • language", e.g. "(U/A)" and
     * "Hindi" give "U/A • Hindi". When the stripped value equals "A" ignoring case, e.g. "(a)",
     * the label goes through ItemDraw.SpannableTextBeing instead of plain setText. Censor must be
     * non-null. The method is static, so other screens can call it with their own text view.
     */
    public static void AddCensor_new(final String lang, final String Censor,
                                     final PCTextView tvCensorLang, Activity mActivity) {
        StringBuilder builder = new StringBuilder();

        boolean isAcencor = false;
        // The parentheses are escaped because replaceAll takes a regex.
        final String CensorDisplay = Censor.replaceAll("\\(", "").replaceAll("\\)", "");
        isAcencor = CensorDisplay.equalsIgnoreCase("A");

        String CensorDisplay_L = CensorDisplay + " \u2022 ";
        builder.append(CensorDisplay_L);
        builder.append(lang);
        if (!isAcencor) {
            tvCensorLang.setText(builder);
        } else {
            ItemDraw.SpannableTextBeing(mActivity, builder, tvCensorLang);
        }

    }

    /**
     * Looks up every child view once per inflated row, so binding reuses these references instead
     * of searching again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout, llWishlist;
        ImageView imageLandingScreen, ivWishlist, ivPlay;
        PCTextView titleLandingScreen, tvCensorLang, tvGenre, tvRelease;
        View lastview;
        public ViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
            imageLandingScreen = (ImageView) itemView.findViewById(R.id.imageLandingScreen);
            ivPlay = (ImageView) itemView.findViewById(R.id.ivPlay);
            titleLandingScreen = (PCTextView) itemView.findViewById(R.id.titleLandingScreen);
            tvCensorLang = (PCTextView) itemView.findViewById(R.id.tvCensorLang);
            tvGenre = (PCTextView) itemView.findViewById(R.id.tvGenre);
            tvRelease = (PCTextView) itemView.findViewById(R.id.tvRelease);
            llWishlist = (LinearLayout) itemView.findViewById(R.id.llWishlist);
            ivWishlist = (ImageView) itemView.findViewById(R.id.ivWishlist);
            lastview = itemView.findViewById(R.id.lastview);
        }
    }
}
