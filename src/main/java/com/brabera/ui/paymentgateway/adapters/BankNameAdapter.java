/*
 * Each bank name is written into the TextView with id bank inside each spinner_rows row;
 * ArrayAdapter shows each item's toString. The constructor takes the list before the context, the
 * reverse of ArrayAdapter's own order.
 */
package com.brabera.ui.paymentgateway.adapters;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.brabera.R;

import java.util.ArrayList;

/**
 * The net-banking bank names, one row each.
 */
public class BankNameAdapter extends ArrayAdapter<String> {

    public BankNameAdapter(ArrayList<String> bankNames, Activity context) {
        super(context, R.layout.spinner_rows, R.id.bank, bankNames);
    }
}
