/*
 * Shows a list of JSON items, each with a "pts" caption and an "icon" image, and toggles an item's
 * selection when it is tapped. Selection is stored as "is_selected" on the JSONObject itself, and
 * a running count is kept in the adapter. After each toggle the row is rebound and the listener
 * gets the new count and the tapped position.
 */
package com.brabera.ui.privilegequiz.adapter;

import android.content.Context;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PCQuizCompanionRecyclerAdapter extends RecyclerView.Adapter<PCQuizCompanionRecyclerAdapter.ViewHolder> {

    /**
     * The list is held by reference, so the selection flags written here are visible to whoever
     * passed it in.
     */
    List<JSONObject> stringList;
    private Context context;
    ClickListner listner;
    /**
     * The count goes up by one on each select and down by one on each deselect, starting from
     * zero.
     */
    int count;
    public PCQuizCompanionRecyclerAdapter(Context context,List<JSONObject> stringList, ClickListner listner){
        this.context    = context;
        this.stringList = stringList;
        this.listner    = listner;
        count=0;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row layout params from
        // the RecyclerView and leaves adding the view to it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_quizcompanion, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // getString throws if "pts" or "icon" is missing; the catch then skips the rest of
            // this row's binding.
            holder.titlePcTextView.setText(stringList.get(position).getString("pts"));

            // Both branches set a color, yellow when selected and white otherwise, so a recycled
            // holder never keeps the previous row's background.
            if(stringList.get(position).has("is_selected") && stringList.get(position).getBoolean("is_selected")) {
                holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.yellow));
                }else{
                holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
                ImageLoader.getInstance().displayImage(stringList.get(position).getString("icon"), holder.iconImageView,
                    PCApplication.landingSquareImageOption);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }

    /**
     * Called after every toggle with the updated count and the adapter position.
     */
    public interface ClickListner{
        void onClickListner(int count,int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconImageView;
        private PCTextView titlePcTextView;
        private LinearLayout linearLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.linear_ll);
            iconImageView = itemView.findViewById(R.id.image_view);
            titlePcTextView = itemView.findViewById(R.id.quiz_companion_txtvw);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // getAdapterPosition returns -1 (NO_POSITION) when the holder is no longer
                        // bound to a position, and this check skips such taps.
                        if(getAdapterPosition()>=0 ){
                            // A selected item becomes unselected and the count drops; an item with
                            // no flag or a false flag becomes selected and the count rises. For
                            // example, with count 2, tapping an unselected row sets the flag true
                            // and count 3.
                            if(outerAdapter().stringList.get(getAdapterPosition()).has("is_selected") &&  outerAdapter().stringList.get(getAdapterPosition()).getBoolean("is_selected")){
                                outerAdapter().count --;
                                outerAdapter().stringList.get(getAdapterPosition()).put("is_selected",false);
                            }else{
                                outerAdapter().count ++;
                                outerAdapter().stringList.get(getAdapterPosition()).put("is_selected",true);
                            }
                        // notifyItemChanged runs onBindViewHolder again, so the background color
                        // follows the new flag.
                        outerAdapter().notifyItemChanged(getAdapterPosition());
                            outerAdapter().listner.onClickListner(outerAdapter().count,getAdapterPosition());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        final PCQuizCompanionRecyclerAdapter outerAdapter() {
            return PCQuizCompanionRecyclerAdapter.this;
        }
    }
}
