/*
 * Binds each gateway to a row, reusing a recycled view when there is one, and reports every tap to
 * the GateWayClickListner. For the offer-option row it first flips the visibility of the offer
 * list handed in, so one tap both toggles the list and informs the listener.
 */
package com.brabera.ui.otherpaymentoptions.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brabera.NestedListView;
import com.brabera.R;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.otherpaymentoptions.dao.Gateway;
import com.brabera.ui.otherpaymentoptions.enums.PaymentType;

import java.util.List;

/**
 * Rows of the payment gateways. A tap hands the gateway on to the listener; the "exclusive
 * offers" entry (PaymentType.OFFER_OPTION) opens or closes the offer list instead.
 */
public class PaymentGateWayAdapter extends ArrayAdapter<Gateway> {

    private final int resource;
    private final GateWayClickListner listener;
    /**
     * May be null; then the offer-option row only reports the tap and toggles nothing.
     */
    private final NestedListView offerListView;

    public PaymentGateWayAdapter(Activity context, int resource, List<Gateway> gateways, GateWayClickListner listener, NestedListView offerListView, String bookType) {
        super(context, resource, gateways);
        this.resource = resource;
        this.listener = listener;
        this.offerListView = offerListView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        final Gateway gateway = getItem(position);
        ((PCTextView) row.findViewById(R.id.paymentName)).setText(gateway.getName());
        // Hidden on every bind, so these rows never show a T&C target, even when recycled.
        row.findViewById(R.id.offerTnc).setVisibility(View.GONE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visible becomes gone; anything else (gone or invisible) becomes visible.
                if (PaymentType.OFFER_OPTION.type.equals(gateway.getId()) && offerListView != null) {
                    offerListView.setVisibility(offerListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                // Called for every row, the offer toggle included; the gateway id goes in both as
                // paymentType and as gatewayId, the other text arguments are empty and status is
                // false.
                listener.onGateWayClickListner(gateway.getId(), gateway.getName(), "", gateway.getId(), false, "", "");
            }
        });
        return row;
    }

    public interface GateWayClickListner {
        void onGateWayClickListner(String paymentType, String message, String ct, String gatewayId, boolean status, String itemId, String itemColor);
    }
}
