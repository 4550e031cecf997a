/*
 * Inflates its own heart-and-count layout and makes the whole row the tap target. A tap toggles
 * the heart, then passes the tag, cast to Datum, and the new checked state to the listener;
 * setUserLiked and setLikeCount change only what is shown.
 */
package com.brabera.customeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.ui.landing.dao.Datum;

/**
 * A heart with the like count beside it. A tap flips the heart and reports the movie (the view's
 * tag) and the new state; the count is left to the listener.
 */
public class PCLikeView extends LinearLayout {

    public interface OnLikeClickListener {
        void onLikeClick(Datum data, boolean like);
    }

    private CheckBox heart;
    private PCTextView likeCount;
    private OnLikeClickListener likeClickListener;

    public PCLikeView(Context context) {
        super(context);
        init(context);
    }

    public PCLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.pc_like_view, this);
        heart = (CheckBox) findViewById(R.id.cbHeart);
        likeCount = (PCTextView) findViewById(R.id.tvLikeCount);
        // The checkbox does not take taps itself, so the row's click listener is the only thing
        // that toggles it and reports the change.
        heart.setClickable(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                heart.setChecked(!heart.isChecked());
                if (likeClickListener != null)
                    likeClickListener.onLikeClick((Datum) getTag(), heart.isChecked());
            }
        });
    }

    public TextView getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String count) {
        likeCount.setText(count);
    }

    public boolean isHeartChecked() {
        return heart.isChecked();
    }

    public void setUserLiked(boolean liked) {
        heart.setChecked(liked);
    }

    public void setLikeClickListener(OnLikeClickListener listener) {
        this.likeClickListener = listener;
    }
}
