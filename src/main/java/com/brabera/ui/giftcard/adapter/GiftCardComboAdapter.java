/*
 * Shows a fixed five rows of the festival_combos_row layout with no backing data. A click handler
 * that fades a row's background from the yellow combo colour to black over 500 ms is attached only
 * while the adapter's position field is not -1, and the field starts at -1. The Activity passed to
 * the constructor supplies the colour resources.
 */
package com.brabera.ui.giftcard.adapter;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.customeview.PCTextView;

public class GiftCardComboAdapter extends RecyclerView.Adapter<GiftCardComboAdapter.ViewHolder> {

    /**
     * -1 means no click handler is attached in onBindViewHolder.
     */
    int position = -1;
    Activity activity;

    public GiftCardComboAdapter(Activity mActivity) {
        this.activity = mActivity;

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.festival_combos_row, null);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        // this.position is the adapter field; the index of the row being bound is the parameter
        // with the same name.
        if (this.position != -1) {

            holder.llMainCombo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {


                    int colorFrom = activity.getResources().getColor(R.color.yellow_combo);
                    int colorTo = activity.getResources().getColor(R.color.black);
                    ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
                    // The cast requires llMainCombo's background to be a GradientDrawable; any
                    // other drawable throws ClassCastException when the row is clicked.
                    final GradientDrawable background = (GradientDrawable) holder.llMainCombo.getBackground();

                    // Each frame writes the interpolated ARGB value into the same drawable, so the
                    // row shifts smoothly from the first colour to the second.
                    colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            background.setColor((int) animator.getAnimatedValue());
                        }

                    });
                    colorAnimation.setDuration(500);
                    colorAnimation.start();


                }
            });

        }


    }

    @Override
    public int getItemCount() {
        // The row count is five regardless of any data.
        return 5;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        PCTextView minus, tvCounter, plus;
        LinearLayout before_add;
        final LinearLayout llMainCombo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            minus = (PCTextView) itemView.findViewById(R.id.minus);
            tvCounter = (PCTextView) itemView.findViewById(R.id.tvCounter);
            plus = (PCTextView) itemView.findViewById(R.id.plus);
            before_add = (LinearLayout) itemView.findViewById(R.id.before_add);
            llMainCombo = (LinearLayout) itemView.findViewById(R.id.llMainCombo);


        }
    }

}
