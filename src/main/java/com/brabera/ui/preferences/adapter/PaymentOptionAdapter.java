/*
 * Lists payment options in a RecyclerView. Each row is checked when its code matches the selected
 * ID, ignoring case, and gets an icon chosen from its payment-type code. The adapter is the click
 * listener for every row. A click logs a Flurry "payment_option" event with the row's code, then
 * hands the code and this adapter to the item-click listener. That listener can call
 * onPaymentOptionUpdate back, which stores the new selection and rebinds every row so the
 * checkmark moves.
 */
package com.brabera.ui.preferences.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.brabera.R;
import com.brabera.customeview.PCTextView;
import com.brabera.listener.PaymentOptionUpdateListner;
import com.brabera.ui.otherpaymentoptions.enums.PaymentType;
import com.brabera.ui.preferences.dao.Po;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentOptionAdapter extends RecyclerView.Adapter<PaymentOptionAdapter.ViewHolder>
        implements View.OnClickListener, PaymentOptionUpdateListner {

    public static final String TAG = "PaymentOptionAdapter";
    Context context;
    RecyclerView recyclerView;
    List<Po> paymentList;
    String selectedID;
    RecycleViewItemClickListener listener;
    private int selected_position = 0;
    /**
     * True only while onBindViewHolder is running; onClick forwards to the listener only when it
     * is false.
     */
    private boolean onBind;

    public PaymentOptionAdapter(Context context, RecyclerView recyclerView, List<Po> paymentList,
                                RecycleViewItemClickListener listener, String selected_id) {
        this.recyclerView = recyclerView;
        this.context = context;
        this.paymentList = paymentList;
        this.selectedID = selected_id;
        this.listener = listener;

    }

    @Override
    public PaymentOptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                              int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_option_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        onBind = true;
        // The comparison ignores case, and a null selectedID matches no row, so no row is checked;
        // getCode() must not return null here.
        if (paymentList.get(position).getCode().equalsIgnoreCase(selectedID)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        Po po = paymentList.get(position);
        holder.paymentModeTitle.setText(po.getName());
        holder.paymentModeTitle.setTag(po.getCode());

        // Icons are picked by exact, case-sensitive code match in this order. PRICE_DESK and
        // DEBIT_CARD share the same card icon, and any code not listed falls through to
        // payment_none.
        if (PaymentType.PRICE_DESK.type.equals(po.getCode())) {
            holder.paymentImageView.setBackgroundResource(R.drawable.payment_card);
        } else if (PaymentType.PAYTM.type.equals(po.getCode())) {
            holder.paymentImageView.setBackgroundResource(R.drawable.paytm_icon);
        } else if (PaymentType.MOBIKWIK.type.equals(po.getCode())) {
            holder.paymentImageView.setBackgroundResource(R.drawable.moviequic_icon);
        } else if (PaymentType.OXYGEN.type.equals(po.getCode())) {
            holder.paymentImageView.setBackgroundResource(R.drawable.oxigen);
        } else if (PaymentType.GEIFT_CARD.type.equals(po.getCode())) {
            holder.paymentImageView.setBackgroundResource(R.drawable.payment_gift);
        } else if (PaymentType.DC_CARD.type.equals(po.getCode())) {
            holder.paymentImageView.setBackgroundResource(R.drawable.payment_director);
        } else if (PaymentType.DEBIT_CARD.type.equals(po.getCode())) {
            holder.paymentImageView.setBackgroundResource(R.drawable.payment_card);
        } else if (PaymentType.CREDIT_CARD.type.equals(po.getCode())) {
            holder.paymentImageView.setBackgroundResource(R.drawable.payment_creditcard);
        } else if (PaymentType.NETBANKING.type.equals(po.getCode())) {
            holder.paymentImageView.setBackgroundResource(R.drawable.payment_net);
        } else if (PaymentType.PHONE_PE.type.equals(po.getCode())) {
            holder.paymentImageView.setBackgroundResource(R.drawable.phonepe);
        } else if (PaymentType.PAYPAL.type.equals(po.getCode())) {
            holder.paymentImageView.setBackgroundResource(R.drawable.paypal_icon);
        } else if (PaymentType.AIRTEL.type.equals(po.getCode())) {
            holder.paymentImageView.setBackgroundResource(R.drawable.airtel_icon);
        } else if (PaymentType.EPAY_LATTER.type.equals(po.getCode())) {
            holder.paymentImageView.setBackgroundResource(R.drawable.epay);
        } else {
            holder.paymentImageView.setBackgroundResource(R.drawable.payment_none);
        }


        // The option code is stored as the row layout's tag so onClick can recover which option
        // was tapped; taps are caught by the whole row, not the checkbox.
        holder.rlMainLayout.setTag(po.getCode());
        holder.rlMainLayout.setOnClickListener(this);
        holder.paymentModeTitle.setTag(po.getCode());
        holder.checkBox.setTag(po.getCode());
        // The checkbox ignores taps, so its state changes only when a bind compares the row
        // against selectedID.
        holder.checkBox.setEnabled(false);

        onBind = false;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows instead of failing.
        if (paymentList != null) return paymentList.size();
        return 0;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Po code set in onBindViewHolder, so it is always a String for rows bound
        // here.
        String selected_id = (String) v.getTag();
        Map<String, String> params = new HashMap<>();
        params.put("paymentType", selected_id);
        // The analytics event is logged on every click, even when the click is not forwarded
        // below.
        FlurryAgent.logEvent("payment_option", params);
        // The adapter passes itself as the PaymentOptionUpdateListner, so the receiver can confirm
        // the choice by calling onPaymentOptionUpdate.
        if (!onBind) listener.onItemClick(selected_id, this);
    }

    @Override
    public void onPaymentOptionUpdate(boolean isOnline, String payment_option_id) {
        // Rebinding all rows unchecks the previously selected row and checks the row whose code
        // equals payment_option_id.
        this.selectedID = payment_option_id;
        notifyDataSetChanged();
    }

    /**
     * Receives the tapped option's code together with the adapter that should be told the final
     * selection.
     */
    public interface RecycleViewItemClickListener {
        public void onItemClick(String id, PaymentOptionUpdateListner updateListener);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView paymentImageView;
        public PCTextView paymentModeTitle;
        RelativeLayout rlMainLayout;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            paymentImageView = itemView.findViewById(R.id.paymentImageView);
            rlMainLayout = itemView.findViewById(R.id.rlMainLayout);
            paymentModeTitle = itemView
                    .findViewById(R.id.paymentModeTitle);
            checkBox = itemView.findViewById(R.id.radiobtn);

        }
    }
}
