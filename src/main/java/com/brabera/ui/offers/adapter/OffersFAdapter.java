/*
 * Shows a RecyclerView of offer images, one foffer_item row per Datum, loading each image from
 * getI2. Tapping a row logs an event through GoogleAnalyitics and FirebaseEvent, then opens
 * PcOfferDetailActivity with the offer id and title as extras. The constructor's context is used
 * for those clicks and must be an Activity, because the analytics call casts it to one.
 */
package com.brabera.ui.offers.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.ui.offers.PcOfferDetailActivity;
import com.brabera.ui.offers.dao.Datum;
import com.brabera.util.FirebaseEvent;

import java.util.List;

/**
 * This adapter class inflates offer image list data and recyclerview for the same
 */

public class OffersFAdapter extends RecyclerView.Adapter<OffersFAdapter.ViewHolder> {

    private static final String TAG = "PcOffersAdapter";


    private Context context;
    private List<Datum> offerList;
    private String type;

    /**
     * The list is kept by reference and read again on every bind and count.
     */
    public OffersFAdapter(Context context, List<Datum> offerList, String offer_type) {
        this.offerList = offerList;
        this.context = context;
        type = offer_type;
        notifyDataSetChanged();
    }

    /**
     * Holds only the clickable row container and the image view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        SelectableRoundedImageView offerImg;
        RelativeLayout item;

        public ViewHolder(View v) {
            super(v);
            item = v.findViewById(R.id.item);
            offerImg = v.findViewById(R.id.offerImg);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent; the RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.foffer_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Datum obj = offerList.get(position);
        // When the Datum or its getI2 is null the load is skipped, and the recycled view keeps its
        // previous image.
        if (obj != null && obj.getI2() != null) {
            ImageLoader.getInstance().displayImage(obj.getI2(), holder.offerImg, PCApplication.landingRectangleImageOption);
        }
        // A new listener is set on every bind and captures this row's Datum, so a recycled holder
        // opens the offer it currently shows.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (obj == null) {
                    return;
                }
                GoogleAnalyitics.setGAEventName((Activity) context, "Offers", "Offers", obj.getT());

                Bundle bundle = new Bundle();
                // The event name is "offer_" plus the title with each space turned into an
                // underscore, so "Big Sale Today" gives "offer_Big_Sale_Today". The bundle is sent
                // empty, and a null title would throw here.
                FirebaseEvent.hitEvent(context, "offer_" + obj.getT().replaceAll(" ", "_"), bundle);

                Intent intent = new Intent(context, PcOfferDetailActivity.class);
                // The id is passed as a string, so 42 becomes "42" and must be read back as a
                // string extra.
                intent.putExtra("offerId", Integer.toString(obj.getId()));
                intent.putExtra("title_header", obj.getT());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (offerList != null) {
            return offerList.size();
        }
        return 0;
    }
}
