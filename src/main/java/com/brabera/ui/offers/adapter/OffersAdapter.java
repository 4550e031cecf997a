/*
 * Binds a list of Datum offers to RecyclerView rows built from layout_offer_item, filling an
 * image, three text views and a validity line for each row. The adapter itself is the click
 * listener for every row. Binding stores the row's Datum as the row view's tag, and onClick reads
 * it back and passes it to the RecycleViewItemClickListener given at construction. The type
 * string, fixed in the constructor, decides for all rows whether the textDetails block is shown.
 */
package com.brabera.ui.offers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.offers.dao.Datum;

import java.util.List;

/**
 * This adapter class inflates offer list data and recyclerview for the same
 */

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "PcOffersAdapter";


    private Context context;
    private List<Datum> offerList;
    private RecycleViewItemClickListener listener;
    private String type;

    /**
     * The list is kept by reference, not copied, so later changes the caller makes to it show only
     * after this adapter is notified.
     */
    public OffersAdapter(Context context, List<Datum> offerList, RecycleViewItemClickListener offerListener, String offer_type) {
        this.offerList = offerList;
        this.context = context;
        listener = offerListener;
        type = offer_type;
        notifyDataSetChanged();
    }

    /**
     * The tag and this listener are set together in onBindViewHolder. A null tag or a null
     * listener turns the tap into a no-op.
     */
    @Override
    public void onClick(View v) {
        Datum offer = (Datum) v.getTag();
        if (offer != null && listener != null) {
            listener.onItemClick(offer);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the view is not attached here; the RecyclerView attaches it
        // itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_offer_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Datum offer = offerList.get(position);
        if (offer != null) {
            // Type "F" in any case, such as "f", hides textDetails, and every other value shows
            // it. A null type would throw here, so the constructor needs a non-null type.
            if (type.equalsIgnoreCase("F"))
                holder.textDetails.setVisibility(View.GONE);
            else
                holder.textDetails.setVisibility(View.VISIBLE);

            // When getI is null the load is skipped, and the image view keeps whatever it already
            // showed.
            if (offer.getI() != null) {
                ImageLoader.getInstance().displayImage(offer.getI(), holder.offerImg, PCApplication.landingRectangleImageOption);
            }
            holder.titlePcTextView.setText(offer.getT());
            holder.subTitlePcTextView.setText(offer.getC());
            holder.detailPcTextView.setText(offer.getD());
            // A getValidto value X is shown as "Valid till X"; a null value appends the text
            // "null".
            holder.valid.setText("Valid till " + offer.getValidto());
            // onClick reads this tag, so the tag must be on the same view that gets the listener.
            holder.item.setTag(offer);
            holder.item.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, the same as an empty list.
        if (offerList != null) {
            return offerList.size();
        }
        return 0;
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        PCTextView titlePcTextView;
        LinearLayout textDetails;
        PCTextView subTitlePcTextView;
        PCTextView detailPcTextView;
        SelectableRoundedImageView offerImg;
        RelativeLayout item;
        PCTextView valid;

        public ViewHolder(View v) {
            super(v);
            item = v.findViewById(R.id.item);
            titlePcTextView = v.findViewById(R.id.tvOfferTitle);
            valid = v.findViewById(R.id.valid);
            textDetails = v.findViewById(R.id.textDetails);
            subTitlePcTextView = v.findViewById(R.id.tvOfferSubTitle);
            detailPcTextView = v.findViewById(R.id.tvOfferDetail);
            offerImg = v.findViewById(R.id.offerImg);
        }
    }

    /**
     * Receives the Datum of the tapped row, as stored in that row's tag.
     */
    public interface RecycleViewItemClickListener {
        void onItemClick(Datum offer);
    }
}
