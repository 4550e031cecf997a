/*
 * Binds a list of Output records to RecyclerView rows. The ViewHolder looks up the row's image,
 * three text views and container once. onBindViewHolder fills them for each position. The
 * constructor keeps the list by reference, so getItemCount and binding read whatever it holds at
 * the time. A tap on a row goes to the hosting activity through MovieLibrary_AdapterInterface, and
 * toCamelCase reformats the genre and language strings.
 */
package com.brabera.ui.movielibrary;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.movielibrary.getdao.Output;

import java.util.List;

public class MovieLibrary_Adapter extends RecyclerView.Adapter<MovieLibrary_Adapter.ViewHolder> {
    Activity activity;


    /**
     * Callback the hosting activity must implement. The row click listener casts the stored
     * activity to this type, so an activity that lacks it throws ClassCastException on the first
     * tap.
     */
    public interface MovieLibrary_AdapterInterface {

        void onItemClick(Output outputData);
    }

    List<Output> output;

    public MovieLibrary_Adapter(Activity activity, List<Output> heroBannerMbBarOutputData) {
        output = heroBannerMbBarOutputData;
        this.activity = activity;
    }


    @Override
    public @NonNull
    ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_row_movie_lib, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Output outputdata = output.get(position);
        ImageLoader.getInstance().displayImage(outputdata.getMiv(), holder.imageLandingScreen, PCApplication.landingSquareImageOption);
        holder.titleLandingScreen.setText(outputdata.getMn());
        // Genre and year are joined by a bullet. For example, gen "action drama" and a yr of "X"
        // show as "Action Drama • X".
        holder.tvGenre.setText(toCamelCase(outputdata.getGen()) + " \u2022 " + outputdata.getYr());
        holder.tvlanguage.setText(toCamelCase(outputdata.getLan()));
        // The listener is set again on every bind and captures this position's Output, so a
        // recycled row reports the record it now shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  ((MovieLibrary_Adapter.MovieLibrary_AdapterInterface) activity).onItemClick(outputdata);//call onItemClick method
              }
          }
        );

    }

    @Override
    public int getItemCount() {
        return output.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageLandingScreen;
        PCTextView titleLandingScreen, tvlanguage, tvGenre;
        LinearLayout container;


        public ViewHolder(View itemView) {
            super(itemView);
            imageLandingScreen = (ImageView) itemView.findViewById(R.id.imageLandingScreen);
            titleLandingScreen = (PCTextView) itemView.findViewById(R.id.titleLandingScreen);
            tvlanguage = (PCTextView) itemView.findViewById(R.id.tvlanguage);
            tvGenre = (PCTextView) itemView.findViewById(R.id.tvGenre);
            container = (LinearLayout) itemView.findViewById(R.id.container);

        }
    }

    /**
     * Capitalizes the first letter of each space-separated word, lowercases the rest and keeps the
     * original spacing. For "action  DRAMA" (13 chars), split gives "action", "" and "DRAMA".
     * "Action" is 6 long, so a space follows, and the empty piece adds the second space. "Drama"
     * brings the length to 13, so no space follows, giving "Action  Drama". Null input returns
     * null and "" returns "".
     */
    public static String toCamelCase(final String init) {
        if (init == null)
            return null;

        final StringBuilder ret = new StringBuilder(init.length());

        for (final String word : init.split(" ")) {
            if (!word.isEmpty()) {
                ret.append(Character.toUpperCase(word.charAt(0)));
                ret.append(word.substring(1).toLowerCase());
            }
            // A space follows a piece only while the output is shorter than the input, so none is
            // added after the last word.
            if (!(ret.length() == init.length()))
                ret.append(" ");
        }

        return ret.toString();
    }

}
