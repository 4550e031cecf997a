/*
 * Binds a list of SysVkaaoMovieVO entries to RecyclerView rows showing the movie name and square
 * image, with the book button fixed to a pre-book label on a gray gradient and the genre text
 * cleared. A static helper formats a censor level and type into one line for any PCTextView.
 */
package com.brabera.ui.landing.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.landing.dao.SysVkaaoMovieVO;

import java.util.List;

public class VkaaoExAdapterMovie extends RecyclerView.Adapter<VkaaoExAdapterMovie.ViewHolder> {

    public static final String TAG = "PCComingSoonAdapter";
    List<SysVkaaoMovieVO> exmovies;
    Activity context;
    Drawable backgray;

    public VkaaoExAdapterMovie(Activity context, List<SysVkaaoMovieVO> exmovies) {
        super();
        this.exmovies = exmovies;
        this.context = context;
        // Loaded once here and set as the background of every bound book button.
        this.backgray = context.getResources().getDrawable(R.drawable.gradient_gray_button);
    }

    /**
     * Strips every parenthesis from level and appends a bullet and type; for example, level "(UA)"
     * and type "Hindi" give "UA • Hindi", set as plain text, while "(A)" gives "A • Hindi", which
     * is handed to ItemDraw.SpannableTextBeing instead.
     */
    public static void AddCensor_new(String type, String level, PCTextView tvcencor, Activity activity) {

        StringBuilder builder = new StringBuilder();
        String mt = level.replaceAll("\\(", "").replaceAll("\\)", "");
        boolean state = mt.equalsIgnoreCase("A");
        builder.append(level.replaceAll("\\(", "").replaceAll("\\)", "") + " \u2022 ");
        builder.append(type);

        if (!state) {
            tvcencor.setText(builder);
        } else {
            ItemDraw.SpannableTextBeing(activity, builder, tvcencor);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.theatre_row_layout, null);
        ViewHolder vi = new ViewHolder(v);
        return vi;
    }

    @Override
    public int getItemCount() {
        return exmovies.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SysVkaaoMovieVO item = exmovies.get(position);
        // A null entry is skipped, leaving the row's views as they were when inflated or last
        // bound.
        if (item != null) {

            holder.titleLandingScreen.setText(item.getMname());
            ImageLoader.getInstance().displayImage(item.getImageurl(), holder.imageLandingScreen,
                PCApplication.landingSquareImageOption);

            // Every row shows the same pre-book state; tvCensorLang is looked up in the holder but
            // not set here.
            holder.tvBook.setBackground(backgray);
            holder.tvBook.setText(context.getResources().getString(R.string.prebook));
            holder.tvGenre.setText("");
        }
    }

    /**
     * Caches the row's views, found once when the row is created, so binding avoids repeated
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        PCTextView tvBook, titleLandingScreen, tvCensorLang, tvGenre;
        ImageView imageLandingScreen;
        LinearLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
            tvBook = (PCTextView) itemView.findViewById(R.id.tvBook);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            imageLandingScreen = (ImageView) itemView.findViewById(R.id.imageLandingScreen);
            titleLandingScreen = (PCTextView) itemView.findViewById(R.id.titleLandingScreen);
            tvCensorLang = (PCTextView) itemView.findViewById(R.id.tvCensorLang);
            tvGenre = (PCTextView) itemView.findViewById(R.id.tvGenre);
        }
    }
}
