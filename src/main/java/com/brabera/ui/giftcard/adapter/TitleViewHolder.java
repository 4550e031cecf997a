/*
 * Header row of an occasion group: shows the group's title and turns its arrow when the
 * expandable-list library calls expand or collapse on this holder. expand and collapse use the pos
 * and recyclerView stored by setGenreTitle during binding. When GiftCardExAdapter.new_count is
 * set, the header also opens itself if its group already holds a counted card.
 */
package com.brabera.ui.giftcard.adapter;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.ui.giftcard.dao.ExpandTitle;
import com.brabera.ui.giftcard.dao.GiftCard;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public class TitleViewHolder extends GroupViewHolder {

    private TextView titleName;
    private ImageView arrow;
    private int pos;
    private int sizes;
    private RecyclerView recyclerView;

    public TitleViewHolder(View itemView) {
        super(itemView);
        titleName = (TextView) itemView.findViewById(R.id.list_item_genre_name);
        arrow = (ImageView) itemView.findViewById(R.id.list_item_genre_arrow);
    }

    public void setGenreTitle(int pos, int sizes, ExpandableGroup genre, RecyclerView reqclaerview) {

        // Other group types get no title and leave pos, sizes and recyclerView as they were.
        if (genre instanceof ExpandTitle) {

            titleName.setText(genre.getTitle());
            this.pos = pos;
            this.sizes = sizes;
            this.recyclerView = reqclaerview;
            // Once new_count is set, a group with any item with ct above 0 posts one click on this
            // header 100 ms later, which expands it unless it is already expanded.
            if (GiftCardExAdapter.new_count > 0) {
                List dataa = genre.getItems();
                for (int j = 0; j < dataa.size(); j++) {
                    // Items are cast to GiftCard, so a group holding another item type throws
                    // ClassCastException here.
                    if (((GiftCard) dataa.get(j)).getCt() > 0) {
                        // The no-argument Handler posts to the current thread's looper, the main
                        // thread during binding, and the break posts at most one click per bind.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RecyclerView.Adapter adapter = reqclaerview.getAdapter();
                                if (!(adapter instanceof ExpandableRecyclerViewAdapter)
                                        || !((ExpandableRecyclerViewAdapter) adapter).isGroupExpanded(genre)) {
                                    itemView.performClick();
                                }
                            }
                        }, 100);
                        break;
                    }
                }

            }

        }


    }

    @Override
    public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener) {
        super.setOnGroupClickListener(onGroupClickListener);
    }

    /**
     * When pos is above 0, so this header is not the first flat row, the list scrolls to its last
     * adapter item before the arrow turns.
     */
    @Override
    public void expand() {
        if (pos > 0) {
            recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
            recyclerView.setScrollX(100);
        }

        animateExpand();
    }

    /**
     * Same scrolling rule as expand, followed by the reverse arrow turn.
     */
    @Override
    public void collapse() {
        if (pos > 0) {
            recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
            recyclerView.setScrollX(100);
        }
        animateCollapse();
    }

    private void animateExpand() {
        // Turns the arrow from 360 to 180 degrees about its centre in 300 ms, and fillAfter keeps
        // it at 180 when done.
        RotateAnimation rotate =
                new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        arrow.setAnimation(rotate);
    }

    private void animateCollapse() {
        // The reverse turn, 180 back to 360, so expand and collapse alternate between the same two
        // end angles.
        RotateAnimation rotate =
                new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        arrow.setAnimation(rotate);
    }
}
