/*
 * Inflates a movie card layout into itself and forwards taps on its image, title and subtitle to
 * one registered listener. Taps are dropped while no listener is set, and setting a new listener
 * replaces the old one.
 */
package com.brabera.ui.languageselection.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.joooonho.SelectableRoundedImageView;
import com.brabera.R;
import com.brabera.customeview.PCTextView;

public class MovieDetailView extends LinearLayout implements View.OnClickListener{


    /**
     * Can be called at any time; passing null makes onClick ignore later taps.
     */
    public void setOnMovieDetailClickListener(OnViewsClickListener listener) {
        mOnViewsClickListener = listener;
    }

    private OnViewsClickListener mOnViewsClickListener;

    public MovieDetailView(final Context context) {
        super(context);
        initViews(context);
    }

    public MovieDetailView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MovieDetailView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MovieDetailView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }



    /**
     * Assigned in initViews from the inflated layout, so they are set once any constructor
     * returns.
     */
    PCTextView movieNameTextView;
    PCTextView  friendsWatchedTextView;



    private void initViews(final Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the returned view is this layout itself, and the lookups below
        // search the inflated children.
        View view = inflater.inflate(R.layout.pcmovie_detail_view, this, true);

        ((SelectableRoundedImageView) view.findViewById(R.id.expandedCardImage)).setOnClickListener(this);

        friendsWatchedTextView=(PCTextView)view.findViewById(R.id.expandedCardSubTitle);
        movieNameTextView=(PCTextView)view.findViewById(R.id.expandedCardTitle);

        friendsWatchedTextView.setOnClickListener(this);
        movieNameTextView.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        // Each of the three registered views maps to its own callback; a tap from any other id is
        // ignored.
        switch (view.getId()){
            case R.id.expandedCardImage:
                if(mOnViewsClickListener != null) {
                    mOnViewsClickListener.onMovieImageClick();
                }
                break;
            case R.id.expandedCardTitle:
                if(mOnViewsClickListener != null) {
                    mOnViewsClickListener.onMovieNameClick();
                }
                break;
            case R.id.expandedCardSubTitle:
                if(mOnViewsClickListener != null) {
                    mOnViewsClickListener.onFriendWatchedTextClick();
                }
                break;
        }
    }

    /**
     * Implemented by the host to react to taps on the card's parts.
     */
    public interface OnViewsClickListener{
        void onMovieImageClick();
        void onMovieNameClick();
        void onFriendWatchedTextClick();
        void onMultipleFormatsClick();
    }

}
