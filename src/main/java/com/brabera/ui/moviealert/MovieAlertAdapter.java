/*
 * Binds a list of movie-alert records to RecyclerView rows. Each row shows a poster, name, genre,
 * a release-date text and how many theatres the alert covers in a city. Tapping a row opens movie
 * details, but only for unreleased movies. Tapping delete passes the movie code to a callback, and
 * that callback is set only by the constructor that takes the fragment. The adapter keeps the
 * caller's list itself, so later changes to that list are what getItemCount and binding see.
 */
package com.brabera.ui.moviealert;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.moviealert.getdao.Output;
import com.brabera.ui.moviedetails.activities.PCMovieDetailsActivity;
import com.brabera.ui.preferences.MovieAlertFragment;

import java.util.List;

public class MovieAlertAdapter extends RecyclerView.Adapter<MovieAlertAdapter.ViewHolder> {
    Activity activity;
    List<Output> output;

    /**
     * The host implements this to learn which movie's delete icon was tapped; it receives the
     * movie code.
     */
    public interface MovieAlert_AdapterInterface{
        public void  onItemClick(String movieid);

    }
    MovieAlert_AdapterInterface callback;
    /**
     * The cast happens here, so a fragment that does not implement MovieAlert_AdapterInterface
     * fails with ClassCastException at construction.
     */
    public MovieAlertAdapter(Activity activity,List<Output> output,MovieAlertFragment fragment){
        this.output=output;
        this.activity=activity;
        callback=(MovieAlert_AdapterInterface)fragment;
    }
    /**
     * This constructor leaves callback null, which turns delete taps into no-ops.
     */
    public MovieAlertAdapter(Activity activity,List<Output> output){
        this.output=output;
        this.activity=activity;
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout container,mainLay;
        ImageView movieIcon,deleteIcon;
        PCTextView movieName,tvGenre,releasingDate,tvAlertInfo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            movieIcon=itemView.findViewById(R.id.movieIcon);
            deleteIcon=itemView.findViewById(R.id.deleteIcon);
            movieName=itemView.findViewById(R.id.movieName);
            tvGenre=itemView.findViewById(R.id.tvGenre);
            releasingDate=itemView.findViewById(R.id.releasingDate);
            tvAlertInfo=itemView.findViewById(R.id.tvAlertInfo);
            container=itemView.findViewById(R.id.container);
            mainLay=itemView.findViewById(R.id.mainLay);
        }
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the row root's layout_* attributes from XML are not
        // applied as RecyclerView layout params.
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_row_movie_alert,null);
        MovieAlertAdapter.ViewHolder viewHolder=new MovieAlertAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MovieAlertAdapter.ViewHolder viewHolder, int i) {
        final Output outputdata=output.get(i);
        // Any exception here stops the rest of the block, for example a null movieData, a null
        // genre, a null cinemaCodes or a caption without "on". The fields that follow then keep
        // whatever a recycled holder showed before.
        try {
            ImageLoader.getInstance().displayImage(outputdata.getMovieData().getMiv(), viewHolder.movieIcon, PCApplication.landingRectangleImageOption);
            viewHolder.movieName.setText(outputdata.getMovieName());
            String genreformate=outputdata.getMovieData().getGenre();
            // For example, "Action,Drama" becomes "Action • Drama".
            genreformate=genreformate.replace(",", " \u2022 ");
            viewHolder.tvGenre.setText(genreformate);
            // Keeps the text after the first word "on": "Releasing on X" gives " X". A caption without
            // the word "on" leaves no date[1] and throws, and that is caught below.
            String date[]=outputdata.getMovieData().getDate_caption().split("\\bon\\b", 2);
            viewHolder.releasingDate.setText(date[1]);
            String all_theatres= outputdata.getCinemaCodes();
            // An empty cinemaCodes string means the alert covers every theatre in the city.
            if(all_theatres.equals("")){
                viewHolder.tvAlertInfo.setText("Alert set for all theaters"+" in "+outputdata.getCity());
            }else {
                // number of theatres = number of commas + 1
                int commaCount = all_theatres.replaceAll("[^,]", "").length();
                commaCount = commaCount + 1;
                // A single theatre gets the singular word "theater"; any other count gets
                // "theaters".
                if (commaCount==1){
                    viewHolder.tvAlertInfo.setText("Alert set for "+ commaCount + " theater"+ " in "+outputdata.getCity());
                }else {
                    viewHolder.tvAlertInfo.setText("Alert set for "+ commaCount + " theaters"+ " in "+outputdata.getCity());
                }
            }
            viewHolder.mainLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is set outside the try, so the row stays tappable even when filling its text
        // failed.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Released movies and rows without movieData ignore the tap.
                if(outputdata.getMovieData()!=null && !outputdata.getMovieData().getRelease()) {
                    Intent intent = new Intent(activity, PCMovieDetailsActivity.class);
                    intent.putExtra("fromScreen","MovieAlertAdapter");
                    // The same movie code is sent as both movieId and masterMovieId.
                    intent.putExtra("movieId", outputdata.getMovieCode());
                    intent.putExtra("movieName", outputdata.getMovieName());
                    intent.putExtra("language", outputdata.getMovieData().getLanguage());
                    intent.putExtra("masterMovieId", outputdata.getMovieCode());
                    intent.putExtra("release_date", outputdata.getMovieData().getDate_caption());
                    // Because of the check above, this is always true at this point.
                    intent.putExtra("isComingSoon", !outputdata.getMovieData().getRelease());
                    intent.putExtra("allCinemaCode",outputdata.getCinemaCodes());
                    intent.putExtra("alertMovie_city", outputdata.getCity());
                    activity.startActivity(intent);
                }

            }
        });
        viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // callback is null when the adapter was built without a fragment.
                if(callback!=null){
                    callback.onItemClick(outputdata.getMovieCode());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must not be null, because the count is read straight from it.
        return output.size();
    }
}
