/*
 * Binds a list of VoucherNewCombineList entries to rows inflated from recy_adapter_privilege,
 * showing the voucher name, an INR amount, a reordered redeem-by date and a background picked by
 * the voucher's type code. Each row's opacity follows the model's check flag, and a tap marks that
 * voucher as redeemed and checked before rebinding every row. The booking fields,
 * paymentIntentData, activity and dialog are also read by PrivilegeRedeemCallback through its
 * adapter reference, which uses them to update the amount, dismiss the dialog, show messages or
 * build the ticket.
 */
package com.brabera.ui.loyality;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.util.PaymentIntentData;

import java.util.ArrayList;

/**
 * Adapter for the RecyclerView.
 */
public class AdapterPrivilegeCardView extends RecyclerView.Adapter<AdapterPrivilegeCardView.MyViewHolder> {

    Activity activity;

    /**
     * Backing list; positions index straight into it and getItemCount returns its size.
     */
    private ArrayList<VoucherNewCombineList> vList;
    String bookType, transid, bid, uid;
    PaymentIntentData paymentIntentData;
    FrameLayout main;
    ProgressDialog dialog;

    /**
     * Stores the caller's list reference itself, so the isRedeem and checked changes made on tap
     * are visible to anyone else holding that list.
     */
    public AdapterPrivilegeCardView(String uid, Activity activity, ArrayList<VoucherNewCombineList> voucherNewCombineLists, String bookType, String transid, String bid, PaymentIntentData paymentIntentData) {

        this.vList = voucherNewCombineLists;
        this.activity = activity;
        this.bookType = bookType;
        this.transid = transid;
        this.bid = bid;
        this.uid = uid;
        this.paymentIntentData = paymentIntentData;

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recy_adapter_privilege, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int i) {
        final VoucherNewCombineList model = vList.get(i);
        FrameLayout main = holder.main;
        holder.voucher_name.setText(model.getvName() + " Voucher");
        holder.price.setText("INR " + model.getVoucherVo().getAmt());

        String[] veryfydate;
        String veryfyd;

        // Needs getEx to be non-null and, once split, to have at least two space-separated parts,
        // otherwise indexing veryfydate[1] throws.
        if (!model.getVoucherVo().getEx().equals("")) {
            // Each double space becomes one space before splitting, so "A  B C" becomes "A B C",
            // splits to [A, B, C] and displays "B A" after "Redeem by ".
            veryfyd = model.getVoucherVo().getEx().replace("  ", " ");
            veryfydate = veryfyd.split(" ");
            // Logs each split part of the expiry string.
            for (int u = 0; u < veryfydate.length; u++) {

                Pvrlog.write("==new date==", veryfydate[u]);
            }
            holder.ex.setText("Redeem by " + Html.fromHtml("<b>" + veryfydate[1] + " " + veryfydate[0] + "</b>"));
        }


        // A null or empty type code leaves the background as it is, and codes other than C, D and
        // T match no case.
        if (model.getVoucherVo().getTp() != null && !model.getVoucherVo().getTp().isEmpty()) {
            switch (model.getVoucherVo().getTp()) {
                case "C":
                    main.setBackground(activity.getResources().getDrawable(R.drawable.pymnt_vc_f));
                    break;
                case "D":
                    main.setBackground(activity.getResources().getDrawable(R.drawable.pymnt_vc_t));
                    break;
                case "T":
                    main.setBackground(activity.getResources().getDrawable(R.drawable.pynt_vc_f_t));
                    break;


            }
        }
        // The model is stored as the view tag; the click handler reads it back but then acts on
        // the captured model.
        main.setTag(vList.get(i));
        // Checked rows are fully opaque; unchecked rows are drawn at half opacity.
        if (model.isCheck())
            main.setAlpha(1);
        else
            main.setAlpha((float) 0.5);
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoucherNewCombineList vList = (VoucherNewCombineList) v.getTag();
                // Sets isRedeem and the checked flag on this row's model, dims the tapped view,
                // then notifyDataSetChanged rebinds every row from the model flags.
                model.getVoucherVo().isRedeem = true;
                model.setChecked(true);
                v.setAlpha((float) 0.5);

                 notifyDataSetChanged();
            }
        });

        // Logs the redeem flag each time a row is bound.
        Pvrlog.write("==model red", "" + model.getVoucherVo().isRedeem);

    }


    @Override
    public int getItemCount() {
        return vList.size();
    }


    /**
     * Looks up the four child views once per inflated row so that binding can reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView voucher_name, price, ex;
        public FrameLayout main;

        public MyViewHolder(View view) {
            super(view);
            voucher_name = (TextView) view.findViewById(R.id.voucher_name);
            price = (TextView) view.findViewById(R.id.price);
            ex = (TextView) view.findViewById(R.id.ex);
            main = (FrameLayout) view.findViewById(R.id.main);
        }
    }

}
