/*
 * Static helpers that turn booking data into rows inside a LinearLayout. Each list helper clears
 * the container, inflates one row per entry, fills its text views and appends it, so a repeat call
 * replaces rather than adds rows. createCouponLayout instead writes into views already present in
 * the activity.
 */
package com.brabera.ui.tickets.layouts;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.tickets.dao.Ca;
import com.brabera.ui.tickets.dao.Data;
import com.brabera.ui.tickets.dao.F;
import com.brabera.ui.tickets.dao.Food;
import com.brabera.ui.tickets.dao.Output;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class DynamicLayout {

    /**
     * Rows are appended in list order; an item whose name or value is null still gets a row, left
     * with the layout's own text. Only top-level items are shown, not each item's nested it list.
     */
    public static void createPurchaseLayout(List<F> items, Context context, LinearLayout linearLayout,
                                            boolean isText) {
        linearLayout.removeAllViews();
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for(F item : items) {
            View row = vi.inflate(R.layout.all_purchase_item, null);
            TextView tvRowName = (TextView) row.findViewById(R.id.tvRowName);
            TextView tvRowValue = (TextView) row.findViewById(R.id.tvRowValue);
            if (item.getN() != null && item.getV() != null) {
                tvRowName.setText(item.getN());
                tvRowValue.setText(item.getV());
            }
            linearLayout.addView(row);
        }
    }
    /**
     * @param fnb
     *            food items to list
     * @param context
     *            To inflate the layout
     * @param linearLayout
     *            linear layout base to add all the items
     * @param isText
     */
    public static void createFoodLayout(List<Food> fnb, Context context, LinearLayout linearLayout,
                                        boolean isText) {
        linearLayout.removeAllViews();
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (Food foodList : fnb) {

            View row = vi.inflate(R.layout.all_purchase_item, null);

            TextView tvRowName = (TextView) row.findViewById(R.id.tvRowName);
            TextView tvRowValue = (TextView) row.findViewById(R.id.tvRowValue);

            // The name reads as quantity then item: qt 2 and h "X" give "2 X".
            tvRowName.setText(foodList.getQt() + " " + foodList.getH());
            // dp is multiplied by quantity, then divided by 100, and the pattern keeps two
            // decimals: dp 15000 and qt 2 give 30000/100 = 300, shown as "Rs. 300.00"; 0.5 would
            // show as "Rs. 0.50".
            tvRowValue.setText("Rs. " + new DecimalFormat("#0.00").format(foodList.getDp() * foodList.getQt() / 100));
            System.out.println("dataresponse" + foodList.toString());

            linearLayout.addView(row);

        }

    }

    /**
     * Builds the food rows from the single string returned by getFb_itemStrDescription instead of
     * from objects, one row per item in that string.
     */
    public static void createPurchaseLayout(Output.FnB fnb, Context context, LinearLayout linearLayout,
                                            boolean isText) {
        linearLayout.removeAllViews();

        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String str;
        str = fnb.getFb_itemStrDescription().toString();
        String[] segment = null;
        Pvrlog.write("==fnbvo=", str);
        // items are separated by '#', fields of an item by '|'
        segment = str.split("#");
        Pvrlog.write("==separated=", Arrays.toString(segment));

        // Trailing '#' characters add no items because split drops trailing empty strings, but an
        // empty description still yields one empty item, which fails at the field lookup below.
        for (int i = 0; i < segment.length; i++) {
            Pvrlog.write("==separated= item", segment[i]);

            View row = vi.inflate(R.layout.all_purchase_item, null);

            TextView tvRowName = (TextView) row.findViewById(R.id.tvRowName);
            TextView tvRowValue = (TextView) row.findViewById(R.id.tvRowValue);

            String[] segment1 = null;
            // The pipe is escaped because split takes a regular expression, where a bare '|' would
            // match the empty string and split between every character.
            segment1 = segment[i].split("\\|");

            Pvrlog.write("==barSeparated= item", Arrays.toString(segment1));
            Pvrlog.write("==barSeparated= 000==", segment1[0]);

            // Each item needs at least four fields or this throws ArrayIndexOutOfBoundsException;
            // for "A|x|2|15000" the name is field 2 then field 0, giving "2 A".
            tvRowName.setText(segment1[2] + " " + segment1[0]);
            // The fourth field must parse as a number, else NumberFormatException; 15000 becomes
            // 150.0, printed by String.valueOf with no currency prefix or fixed decimals.
            float v = Float.parseFloat(segment1[3].toString()) / 100;
            tvRowValue.setText(String.valueOf(v));
            linearLayout.addView(row);
        }
    }

    /**
     * @param data
     *            To inflate coupons
     */
    public static void createCouponLayout(Data data, Activity activity) {

        TextView tvRowName = (TextView) activity.findViewById(R.id.tvRowName);
        TextView tvRowValue = (TextView) activity.findViewById(R.id.tvRowValue);

        List<Ca> coupons = data.getCa();
         if (coupons.size() > 0) {
            tvRowName.setText(coupons.get(0).getN());
            tvRowValue.setText(coupons.get(0).getV());
        }

    }


    /**
     * Replaces the container's contents with one booking row showing the given id and date.
     */
    public static void addBookingIds(Context context, LinearLayout linearLayout,
                                     String bookingId, String bookingDate) {
        linearLayout.removeAllViews();
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = vi.inflate(R.layout.layout_booking_ids_ticket, null);

        PCTextView tvBookingId = (PCTextView) row.findViewById(R.id.bookingId);
        PCTextView tvBookingDate = (PCTextView) row.findViewById(R.id.bookingDate);

        tvBookingId.setText(bookingId);
        tvBookingDate.setText(bookingDate);
        linearLayout.addView(row);
    }

    /**
     * Like the single-booking overload but appends two rows, bookingId1 with bookingDate1 and then
     * bookingId2 with bookingDate2.
     */
    public static void addBookingIds(Context context, LinearLayout linearLayout, String bookingId1, String bookingDate1,
                                     String bookingId2, String bookingDate2) {
        linearLayout.removeAllViews();
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = vi.inflate(R.layout.layout_booking_ids_ticket, null);

        PCTextView tvBookingId = (PCTextView) row.findViewById(R.id.bookingId);
        PCTextView tvBookingDate = (PCTextView) row.findViewById(R.id.bookingDate);

        tvBookingId.setText(bookingId1);
        tvBookingDate.setText(bookingDate1);

        linearLayout.addView(row);
        View row1 = vi.inflate(R.layout.layout_booking_ids_ticket, null);
        PCTextView tvBookingId1 = (PCTextView) row1.findViewById(R.id.bookingId);
        PCTextView tvBookingDate1 = (PCTextView) row1.findViewById(R.id.bookingDate);
        tvBookingId1.setText(bookingId2);
        tvBookingDate1.setText(bookingDate2);

        linearLayout.addView(row1);
    }

    /**
     * One all_coupon_item row per entry, in list order, with n in the name view and v in the value
     * view; an empty list leaves the container empty.
     */
    public static void addPromoCodes(LinearLayout linearLayoutPromoCodes, List<Ca> promoCodeList, Context context) {
        linearLayoutPromoCodes.removeAllViews();

        for(Ca promoCode : promoCodeList) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = vi.inflate(R.layout.all_coupon_item, null);

            PCTextView tvPromoCodeName = (PCTextView) row.findViewById(R.id.tvCouponRowName);
            PCTextView tvPromoCode = (PCTextView) row.findViewById(R.id.tvCouponRowValue);
            tvPromoCodeName.setText(promoCode.getN());
            tvPromoCode.setText(promoCode.getV());
            linearLayoutPromoCodes.addView(row);
        }
    }
}
