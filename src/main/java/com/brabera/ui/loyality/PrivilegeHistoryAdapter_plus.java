/*
 * Binds transaction history rows: each row shows a rupee amount and a reformatted transaction
 * time. The amount is the sum of the entry's box-office and concessions values, which arrive as
 * strings and are parsed as doubles. Any exception in a bind is caught and printed, which leaves
 * the rest of that row unset. The final row hides its ivHistroy image.
 */
package com.brabera.ui.loyality;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.customeview.PCTextView;

import java.text.DecimalFormat;
import java.util.List;

public class PrivilegeHistoryAdapter_plus extends RecyclerView.Adapter<PrivilegeHistoryAdapter_plus.ViewHolder> {
    List<Output> hisList;
    Activity activity;
    int size;
    DecimalFormat df;

    public PrivilegeHistoryAdapter_plus(Activity activity, List<Output> hisList, int size) {
        this.hisList = hisList;
        this.activity=activity;
        this.size=size;
        // The pattern groups thousands and always prints two decimals. For example, 1234.5 is
        // formatted as "1,234.50".
        df = new DecimalFormat("#,###.00");
    }


    @NonNull
    @Override
    public PrivilegeHistoryAdapter_plus.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_new_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        try {
            // Example: "150.5" and "49.5" add up to 200.0, which is positive, so the text becomes
            // "₹200.00". A null or non-numeric value throws, and the catch below ends the bind
            // with tvMoney still holding its previous text.
            double cVal=Double.parseDouble(hisList.get(position).getBoxOfficeValue()) + Double.parseDouble(hisList.get(position).getConcessionsValue());
            if(cVal > 0){
                holder.tvMoney.setText("\u20B9"+df.format(cVal));
            }else{

                // Zero and negative totals skip the formatter and append "0" to the double's own
                // string, so 0.0 becomes "₹0.00".
                holder.tvMoney.setText("\u20B9"+cVal+"0");
            }

            // Double spaces are collapsed to one so the text matches the single-space input
            // pattern passed to GetDate. A null transaction time throws here and is caught below.
            String dt=hisList.get(position).getTransactionTime().replaceAll("  ", " ");

            // Converts from the input pattern "MMM dd yyyy hh:mma" to the display pattern "MMM dd
            // yyyy, hh:mm a".
            holder.tvDate.setText(com.brabera.util.Util.GetDate("MMM dd yyyy hh:mma", "MMM dd yyyy, hh:mm a", dt));
            // The last index is hisList.size() - 1, so this applies to exactly one row.
            if(position == hisList.size()-1)
                holder.ivHistroy.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            // Catching every exception keeps a malformed entry from crashing the list, but the row
            // is left partly filled.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return hisList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        PCTextView tvMoney, tvDate;
        ImageView ivHistroy;
        RelativeLayout rlMain;

        public ViewHolder(View itemView) {
            super(itemView);
            tvMoney = itemView.findViewById(R.id.tvMoney);
            tvDate = itemView.findViewById(R.id.tvDate);
            ivHistroy= itemView.findViewById(R.id.ivHistroy);
            rlMain = itemView.findViewById(R.id.rlMain);

        }
    }
}
