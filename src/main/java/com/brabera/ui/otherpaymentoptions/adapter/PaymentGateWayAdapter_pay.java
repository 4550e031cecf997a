/*
 * Adds no behaviour to PaymentGateWayAdapter. Inside this class GateWayClickListner names the
 * nested interface below, which shadows the inherited one, so the constructor demands this subtype
 * while the base class receives it as its own listener type.
 */
package com.brabera.ui.otherpaymentoptions.adapter;

import android.app.Activity;

import com.brabera.NestedListView;
import com.brabera.ui.otherpaymentoptions.dao.Gateway;

import java.util.List;

/**
 * Rows of the other payment methods; a tap hands the method on to the listener.
 */
public class PaymentGateWayAdapter_pay extends PaymentGateWayAdapter {

    public PaymentGateWayAdapter_pay(Activity context, int resource, List<Gateway> gateways, GateWayClickListner listener, NestedListView offerListView, String bookType) {
        super(context, resource, gateways, listener, offerListView, bookType);
    }

    public interface GateWayClickListner extends PaymentGateWayAdapter.GateWayClickListner {
    }
}
