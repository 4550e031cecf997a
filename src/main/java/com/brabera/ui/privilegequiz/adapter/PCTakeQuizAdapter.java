package com.brabera.ui.privilegequiz.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCTextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds the movie grid used by PCTakeQuizMovies. Each cell shows "mname" as its title and the
 * image URL under "i", and a selected cell shows the rlHit overlay with a zoom-in animation. A tap
 * flips the movie's "is_selected" flag in the shared list and changes the adapter's count by one.
 * The cell is then rebound and the listener receives the count, which the activity uses to unlock
 * Next at three.
 */
public class PCTakeQuizAdapter extends RecyclerView.Adapter<PCTakeQuizAdapter.ViewHolder> {

    /**
     * The activity's own list, so flags written here are what its Click method reads.
     */
    List<JSONObject> stringList;
    TakeMovieClickListner listner;
    Activity activity;
    /**
     * Running number of selected movies, starting at zero for each new adapter.
     */
    int count;
    public PCTakeQuizAdapter(Activity activity, List<JSONObject> stringList, TakeMovieClickListner listner){
        this.stringList = stringList;
        this.listner    = listner;
        this.activity   = activity;
        count           = 0;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row's root layout params are not taken from the
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_row_take_quiz, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            holder.tvMovie.setText(stringList.get(position).getString("mname"));
            ImageLoader.getInstance().displayImage(stringList.get(position).getString("i"),holder.ivImage,PCApplication.landingSquareImageOption);
            // Both states set the animation and the overlay visibility: zoom_in and a visible
            // overlay when selected, zoom_out and a hidden overlay otherwise. This resets recycled
            // cells.
            if (stringList.get(position).has("is_selected") && stringList.get(position).getBoolean("is_selected")) {
                holder.ivImage.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_in));
                holder.rlHit.setVisibility(View.VISIBLE);
            }else{
                holder.ivImage.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_out));
                holder.rlHit.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }

    public interface TakeMovieClickListner{
        void onTakeMovieClickListner(int count, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        PCTextView tvMovie;
        SelectableRoundedImageView ivImage;
        LinearLayout rlHit;
        RelativeLayout rlClick, rlLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            tvMovie       = itemView.findViewById(R.id.tvMovie);
            ivImage       = itemView.findViewById(R.id.ivImage);
            rlHit         = itemView.findViewById(R.id.rlHit);
            rlClick       = itemView.findViewById(R.id.rlClick);
            rlLayout      = itemView.findViewById(R.id.rlLayout);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Skips taps on a holder whose position is -1 (NO_POSITION), for example
                        // while it is being removed.
                        if(getAdapterPosition()>=0){
                            // This is the same toggle as the companion adapter: with count 2,
                            // tapping an unselected movie sets its flag true and makes count 3,
                            // and tapping it again returns count to 2.
                            if(outerAdapter().stringList.get(getAdapterPosition()).has("is_selected") && outerAdapter().stringList.get(getAdapterPosition()).getBoolean("is_selected")){
                                outerAdapter().count --;
                                outerAdapter().stringList.get(getAdapterPosition()).put("is_selected",false);
                            }else{
                                outerAdapter().count ++;
                                // The zoom-in is set right away on selection; the rebind below
                                // sets it again along with the overlay.
                                ivImage.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_in));
                                outerAdapter().stringList.get(getAdapterPosition()).put("is_selected",true);
                            }
                            // Rebinding the row applies the new flag to the overlay visibility and
                            // the animation.
                            outerAdapter().notifyItemChanged(getAdapterPosition());
                            // The listener gets the count after the change, which is the value the
                            // activity tests against three.
                            outerAdapter().listner.onTakeMovieClickListner(outerAdapter().count,getAdapterPosition());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        final PCTakeQuizAdapter outerAdapter() {
            return PCTakeQuizAdapter.this;
        }
    }
}
