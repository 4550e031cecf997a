/*
 * Shows one row per ExpandTitle group, built from the first GiftCard in that group: its display
 * text becomes the title, and its image URL is loaded into the row's image through the Universal
 * Image Loader singleton using the shared landing options from PCApplication. Tapping a row hands
 * the whole group back to the RecycleViewItemClickListener given to the constructor. The list is
 * kept by reference, so changes to it show only after the usual RecyclerView notify calls. A
 * counter helper applies the same plus and minus rules as GiftCardExAdapter.updateCounter.
 */
package com.brabera.ui.giftcard.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.giftcard.dao.ExpandTitle;
import com.brabera.ui.giftcard.dao.GiftCard;
import com.brabera.util.DialogClass;
import com.brabera.util.log.PCLog;

import java.util.List;

public class GiftCardAdapter extends RecyclerView.Adapter<GiftCardAdapter.ViewHolder> {
    public static final String TAG = "PCGiftCardAdapter";

    Context context;
    RecyclerView recyclerView;
    List<ExpandTitle> list;
    RecycleViewItemClickListener listener;


    /**
     * context is later cast to Activity for the max-items alert, so it must be an Activity
     * whenever that path runs.
     */
    public GiftCardAdapter(Context context, RecyclerView recyclerView, final RecycleViewItemClickListener listener,
                           List<ExpandTitle> list) {
        this.recyclerView = recyclerView;
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    /**
     * Every row inflates gift_card_item_layout, so the view type argument plays no part.
     */
    @Override
    public GiftCardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int i) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gift_card_item_layout, null);

        // create ViewHolder

        GiftCardAdapter.ViewHolder viewHolder = new GiftCardAdapter.ViewHolder(itemLayoutView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final GiftCardAdapter.ViewHolder viewHolder, final int position) {

        try {
            // The cast assumes group items are GiftCard. An empty item list, a missing group or a non-GiftCard
            // item throws here and is caught below, so that row stays unbound.
            final GiftCard giftCardData = (GiftCard) list.get(position).getItems().get(0);

            if (giftCardData != null) {


                viewHolder.tvTitle.setText(giftCardData.getDisplay());

                ImageLoader.getInstance()
                        .displayImage(giftCardData.getNewImageUrl(), viewHolder.imageLandingScreen,
                                PCApplication.landingRectangleImageOption);

                // The handler reads list at the position captured during this bind, so it reports
                // the group that was at that index when the row was last bound.
                viewHolder.CLlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(list.get(position));
                    }
                });


            }

        } catch (Exception e) {
            // A failure is only printed, and the recycled row keeps the title, image and click
            // handler from its previous binding.
            e.printStackTrace();
        }


    }

    /**
     * Steps the number in tvCounter by newVal and returns true only if the text was rewritten. A
     * minus step at or below 0 is refused: text "0" with newVal -1 leaves everything as is. A plus
     * step at or above allowedCount shows the max-items alert instead: "5" with cap "5" gives the
     * alert and false, while "4" becomes "5" and true. A counter or cap that is not an integer is
     * logged and gives false.
     */
    private boolean updateCounter(PCTextView tvCounter, int newVal, int position, String allowedCount) {
        String counter = tvCounter.getText().toString();
        boolean success = false;
        try {
            int quantity = Integer.parseInt(counter);
            if (!(quantity <= 0 && -1 == newVal)) {
                if (quantity >= Integer.parseInt(allowedCount) && 1 == newVal) {
                    // The alert text is the two string resources with allowedCount between them.
                    DialogClass.alertDialog((Activity) context, context.getResources().getString(R.string.max_item_msz_gift_card)
                            + " " + allowedCount + " "
                            + context.getResources().getString(R.string.max_item_msz_gift_card_continue));
                } else {
                    tvCounter.setText(Integer.valueOf(quantity + newVal).toString());
                    success = true;
                }
            }

        } catch (NumberFormatException ex) {
            PCLog.e("FoolListPage", ex.getMessage());
        }
        return success;
    }


    @Override
    public int getItemCount() {
        // A null list gives an empty view rather than an exception.
        if (list != null)
            return list.size();
        return 0;
    }

    //  ===================  View Holder =================================================

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once per holder so each bind only sets their content.
         */
        public PCTextView tvTitle;
        ConstraintLayout CLlayout;
        ImageView imageLandingScreen;


        public ViewHolder(View view) {
            super(view);
            tvTitle = (PCTextView) view.findViewById(R.id.tvTitle);
            CLlayout = (ConstraintLayout) view.findViewById(R.id.CLlayout);
            imageLandingScreen = (ImageView) view.findViewById(R.id.imageLandingScreen);

        }
    }

    /**
     * Receives the whole ExpandTitle group of the tapped row.
     */
    public interface RecycleViewItemClickListener {
        void onItemClick(ExpandTitle expandTitle);

    }

    public interface OnCountChangeListener {
        void onChange(String price, String count, int itemCount, String new_gcRelatedOccasion);
    }
}
