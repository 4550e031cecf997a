/*
 * Binds each offer to a row, reusing a recycled view when the list gives one, and wires two tap
 * targets on it. Both taps only report to the OfferClickListener given at construction; what a tap
 * does is decided there.
 */
package com.brabera.ui.otherpaymentoptions.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brabera.R;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.otherpaymentoptions.dao.Offer;

import java.util.List;

/**
 * Rows of the payment-time offers: a tap on the row pays with the offer, a tap on its T&C shows
 * the offer's terms.
 */
public class OfferAdapter extends ArrayAdapter<Offer> {

    private final int resource;
    private final OfferClickListener listener;

    public OfferAdapter(Activity context, int resource, List<Offer> offers, OfferClickListener listener) {
        super(context, resource, offers);
        this.resource = resource;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; otherwise the layout is inflated without attaching it to
        // the parent, as ListView requires.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        final Offer offer = getItem(position);
        ((PCTextView) row.findViewById(R.id.paymentName)).setText(offer.getName());
        View tnc = row.findViewById(R.id.offerTnc);
        // Set visible on every bind, so a recycled row always shows the T&C target.
        tnc.setVisibility(View.VISIBLE);
        tnc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offer id is passed twice (as paymentType and as id), and so is tnc; status
                // is always false and itemId always empty.
                listener.onOfferClick(offer.getId(), offer.getName(), offer.getTnc(), offer.getId(), false, "", offer.getTnc());
            }
        });
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides its fields, the Offer itself is passed, which gives the listener access
                // to getPromomap.
                listener.onOfferItemClick(offer.getId(), offer.getName(), offer.getTnc(), false, "", offer);
            }
        });
        return row;
    }

    public interface OfferClickListener {
        void onOfferClick(String paymentType, String message, String tct, String id, boolean status, String itemId, String tnc);

        void onOfferItemClick(String paymentType, String message, String tct, boolean status, String itemId, Offer offer);
    }
}
