package com.brabera.ui.tickets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.tickets.dao.PurchaseItem;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.List;

/**
 * Builds the price breakdown of an order as nested rows and keeps one shared "You just saved"
 * banner in step with the discounts it meets along the way.
 */
public class TicketContentNewDesign {
    /**
     * Both typefaces load once, when the class is first touched, so PCApplication.getAppContext()
     * must already return a context by then and both font files must be in assets.
     */
    static Typeface fontHelveticaNeuMedium = Typeface.createFromAsset(PCApplication.getAppContext().getAssets(),
            "helvetica_neu_medium.ttf");
    static Typeface fontHelveticaNeu = Typeface.createFromAsset(PCApplication.getAppContext().getAssets(),
            "helvetica_neu.ttf");

    // Fills llMoneyContents with the price rows of an order and updates the "You just saved" text.
    @SuppressLint("WrongConstant")
    public static void ADD_MONEYVIEW(List<PurchaseItem> purchaseItemList, Context context, LinearLayout llMoneyContents, PCTextView pcTextView_footer_location, PCTextView pcTextView_footer_money, RelativeLayout rlFooter, DecimalFormat decimalFormat, String mString_fromselected, PCTextView promoDesc_text, String address, final PCTextView discount_value,final boolean showOffer) {
        // Clearing first lets the method run again on the same container without doubling rows.
        // The list, every entry name and value, and mString_fromselected are dereferenced without
        // null checks. An empty list leaves the container empty and the banner as it was.
        llMoneyContents.removeAllViews();
        // "#.##" keeps at most two decimals and drops trailing zeros: 80.0 shows as "80", 12.5 as
        // "12.5" and 33.333 as "33.33".
        Format formatter = new DecimalFormat("#.##");
        Double discVal = 0.0;
        // Both halves build the same kinds of rows. With showOffer set they use the offer layouts
        // and an orange banner instead of yellow, give each entry a single branch and hide inner
        // prices for "Tickets".
        if(!showOffer) {
            for (int i = 0; i < purchaseItemList.size(); i++) {
                // Inflating against llMoneyContents with attachToRoot false gives the row that
                // parent's layout params; the row is attached by the addView at the end of the
                // loop body.
                View addView = LayoutInflater.from(context).inflate(R.layout.row_layout_movie_food_ticket, llMoneyContents, false);
                LinearLayout mPurchaseItem = (LinearLayout) addView.findViewById(R.id.llChild);
                //Discount
                if (purchaseItemList.get(i).getN().equalsIgnoreCase("Discount")) {
                    // A top-level "Discount" entry reads the running total in the tag but never
                    // writes it back. It adds to inner discounts seen earlier, but later ones
                    // never count it.
                    discount_value.setVisibility(View.VISIBLE);
                    discount_value.setTextColor(context.getResources().getColor(R.color.spi_yellow));
                    discount_value.setTextSize(12);
                    discount_value.setText("You just saved ₹" + purchaseItemList.get(i).getV() + " on this order!");
                    discount_value.setTypeface(fontHelveticaNeu);
                    try {
                        // While the tag is null, totalSaved stays 0.0 and the else branch shows
                        // the raw value. With tag "50.0" and value "30" the text becomes "You just
                        // saved ₹80 on this order!".
                        Double totalSaved = discVal;
                        if (discount_value.getTag() != null)
                            totalSaved = Double.valueOf(discount_value.getTag().toString()) + Double.valueOf(purchaseItemList.get(i).getV());

                        discount_value.setVisibility(View.VISIBLE);
                        discount_value.setTextColor(context.getResources().getColor(R.color.spi_yellow));
                        discount_value.setTextSize(12);
                        if (totalSaved > 0) {
                            discount_value.setText("You just saved ₹" + formatter.format(totalSaved) + " on this order!");
                        }
                        else
                            discount_value.setText("You just saved ₹" + purchaseItemList.get(i).getV() + " on this order!");

                        discount_value.setTypeface(fontHelveticaNeu);

                    } catch (Exception e) {
                        // A non-numeric tag or value lands here. Unlike the inner discount cases,
                        // the banner stays visible and shows the raw value.
                        e.printStackTrace();
                        discount_value.setText("You just saved ₹" + purchaseItemList.get(i).getV() + " on this order!");
                    }


                } else {
                    // Only entries other than "Discount" switch the banner to the medium face, and
                    // later discount rows switch it back, so the final face depends on the order
                    // of entries.
                    discount_value.setTypeface(fontHelveticaNeuMedium);
                }
                if (mString_fromselected.equalsIgnoreCase("BOOKING") || mString_fromselected.equalsIgnoreCase("PREBOOK")) {
                    // This is a case-sensitive substring test, so "Ticket Discount" also gets a
                    // row while "discount" does not. The ifs that follow are not chained, so one
                    // entry can add several rows.
                    if (purchaseItemList.get(i).getN().contains("Discount")) {
                        View addView1 = LayoutInflater.from(context).inflate(R.layout.row_layout_child, mPurchaseItem, false);
                        PCTextView pctvNameText = (PCTextView) addView1.findViewById(R.id.tvNameText);
                        TextView pctvPriceText = (PCTextView) addView1.findViewById(R.id.tvPriceText);
                        pctvNameText.setText(purchaseItemList.get(i).getN());
                        // parseDouble throws on a non-numeric value and nothing here catches it,
                        // so the loop stops with only the rows added so far. Values of zero or
                        // below are shown as received rather than through decimalFormat.
                        if (Double.parseDouble(purchaseItemList.get(i).getV()) > 0) {
                            pctvPriceText.setText(decimalFormat.format(Double.parseDouble(purchaseItemList.get(i).getV())));
                        } else
                            pctvPriceText.setText(purchaseItemList.get(i).getV());
                        mPurchaseItem.addView(addView1);
                    }

                    for (int j = 0; j < purchaseItemList.get(i).getIt().size(); j++) {
                        // inner items of this entry
                        View addView1 = LayoutInflater.from(context).inflate(R.layout.row_layout_child, mPurchaseItem, false);
                        PCTextView pctvNameText = (PCTextView) addView1.findViewById(R.id.tvNameText);
                        PCTextView pctvPriceText = (PCTextView) addView1.findViewById(R.id.tvPriceText);
                        PCTextView pctvPriceTextcut = (PCTextView) addView1.findViewById(R.id.tvPriceTextcut);

                        if (purchaseItemList.get(i).getIt().get(j).getN().equalsIgnoreCase("Discount_FnB")) {
                            pctvNameText.setText("F&B Discount");

                            try {
                                // The tag carries the running savings as a string across inner
                                // discount rows. The first one finds no tag, so totalSaved is 0.0
                                // and the else branch seeds the tag with this item's raw value. A
                                // following item adds to it: "40" then "25" gives tag "65.0" and
                                // "₹65".
                                Double totalSaved = discVal;
                                if (discount_value.getTag() != null)
                                    totalSaved = Double.valueOf(discount_value.getTag().toString()) + Double.valueOf(purchaseItemList.get(i).getIt().get(j).getV());

                                discount_value.setVisibility(View.VISIBLE);
                                discount_value.setTextColor(context.getResources().getColor(R.color.spi_yellow));
                                discount_value.setTextSize(12);
                                if (totalSaved > 0) {
                                    // The tag is written only in the inner discount branches and
                                    // is never cleared, so a later call on the same view keeps
                                    // adding to the total left by an earlier one.
                                    discount_value.setTag("" + totalSaved);
                                    discount_value.setText("You just saved ₹" + formatter.format(totalSaved) + " on this order!");
                                } else {
                                    discount_value.setTag(purchaseItemList.get(i).getIt().get(j).getV());
                                    discount_value.setText("You just saved ₹" + purchaseItemList.get(i).getIt().get(j).getV() + " on this order!");
                                }
                                discount_value.setTypeface(fontHelveticaNeu);

                            } catch (Exception e) {
                                // A non-numeric tag or value hides the banner entirely instead of
                                // showing a partial figure.
                                discount_value.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        } else if (purchaseItemList.get(i).getIt().get(j).getN().equalsIgnoreCase("Ticket Discount")) {
                            pctvNameText.setText("Ticket Discount");

                            try {
                                // This uses the same running total as the "Discount_FnB" case, so
                                // ticket and food discounts add up into one figure.
                                Double totalSaved = discVal;
                                if (discount_value.getTag() != null)
                                    totalSaved = Double.valueOf(discount_value.getTag().toString()) + Double.valueOf(purchaseItemList.get(i).getIt().get(j).getV());

                                discount_value.setVisibility(View.VISIBLE);
                                discount_value.setTextColor(context.getResources().getColor(R.color.spi_yellow));
                                discount_value.setTextSize(12);
                                if (totalSaved > 0) {
                                    discount_value.setTag("" + totalSaved);
                                    discount_value.setText("You just saved ₹" + formatter.format(totalSaved) + " on this order!");
                                } else {
                                    discount_value.setTag(purchaseItemList.get(i).getIt().get(j).getV());
                                    discount_value.setText("You just saved ₹" + purchaseItemList.get(i).getIt().get(j).getV() + " on this order!");
                                }
                                discount_value.setTypeface(fontHelveticaNeu);

                            } catch (Exception e) {
                                discount_value.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        } else {
                            pctvNameText.setText(purchaseItemList.get(i).getIt().get(j).getN());
                        }
                        // The struck-through price comes from the parent entry, so every inner row
                        // of that entry repeats the same one, unformatted.
                        if (!TextUtils.isEmpty(purchaseItemList.get(i).getCp())) {
                            pctvPriceTextcut.setVisibility(View.VISIBLE);
                            pctvPriceTextcut.setText(purchaseItemList.get(i).getCp());
                            pctvPriceTextcut.setPaintFlags(pctvPriceTextcut.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        }
                        if (Double.parseDouble(purchaseItemList.get(i).getIt().get(j).getV()) > 0) {
                            pctvPriceText.setText(decimalFormat.format(Double.parseDouble(purchaseItemList.get(i).getIt().get(j).getV())));
                        } else
                            pctvPriceText.setText(purchaseItemList.get(i).getIt().get(j).getV() + "");

                        // The minus sign is added after formatting, so "250" shows as "-250". An
                        // empty price text is left alone.
                        if (purchaseItemList.get(i).getIt().get(j).getN().equalsIgnoreCase("Previous Booking Amount") && pctvPriceText != null && !TextUtils.isEmpty(pctvPriceText.getText().toString())) {
                            pctvPriceText.setText("-" + pctvPriceText.getText().toString());
                        }
                        mPurchaseItem.addView(addView1);
                    }
                    if (purchaseItemList.get(i).getN().equalsIgnoreCase("Food vouchers")) {

                        //FoodVoucher
                        View addView1 = LayoutInflater.from(context).inflate(R.layout.row_layout_child, mPurchaseItem, false);
                        TextView pctvNameText = (PCTextView) addView1.findViewById(R.id.tvNameText);
                        TextView pctvPriceText = (PCTextView) addView1.findViewById(R.id.tvPriceText);
                        PCTextView pctvPriceTextcut = (PCTextView) addView1.findViewById(R.id.tvPriceTextcut);

                        // Food vouchers show the parent's cut price as received, without
                        // decimalFormat.
                        if (!TextUtils.isEmpty(purchaseItemList.get(i).getCp())) {
                            pctvPriceTextcut.setVisibility(View.VISIBLE);
                            pctvPriceTextcut.setText(purchaseItemList.get(i).getCp());
                            pctvPriceTextcut.setPaintFlags(pctvPriceTextcut.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        }

                        pctvNameText.setText(purchaseItemList.get(i).getN());

                        if (Double.parseDouble(purchaseItemList.get(i).getV()) > 0)
                            pctvPriceText.setText(decimalFormat.format(Double.parseDouble(purchaseItemList.get(i).getV())));
                        else
                            pctvPriceText.setText(purchaseItemList.get(i).getV() + "");

                        mPurchaseItem.addView(addView1);

                    }
                    // This is a case-sensitive substring test on the name. The row gets a fixed
                    // label together with the entry's own value.
                    if (purchaseItemList.get(i).getN().contains("Being")) {

                        View addView1 = LayoutInflater.from(context).inflate(R.layout.row_layout_child, mPurchaseItem, false);
                        TextView pctvNameText = (PCTextView) addView1.findViewById(R.id.tvNameText);
                        TextView pctvPriceText = (PCTextView) addView1.findViewById(R.id.tvPriceText);
                        pctvNameText.setText("Donation to Banyan");

                        if (Double.parseDouble(purchaseItemList.get(i).getV()) > 0)
                            pctvPriceText.setText(decimalFormat.format(Double.parseDouble(purchaseItemList.get(i).getV())));
                        else
                            pctvPriceText.setText(purchaseItemList.get(i).getV() + "");

                        mPurchaseItem.addView(addView1);

                        // The footer views are hidden yet still receive this entry's name and
                        // value, so they hold them if they are shown again later.
                        pcTextView_footer_location.setVisibility(View.GONE);
                        pcTextView_footer_money.setVisibility(View.GONE);
                        pcTextView_footer_location.setText(purchaseItemList.get(i).getN());
                        pcTextView_footer_money.setText(purchaseItemList.get(i).getV());
                    }
                } else if (mString_fromselected.equalsIgnoreCase("FOOD")) {
                    // In FOOD mode inner items are never read. A "Discount_FnB" entry adds no row
                    // and only updates the banner, reading the tag without writing it.
                    if (!purchaseItemList.get(i).getN().equalsIgnoreCase("Discount_FnB")) {
                        View addView1 = LayoutInflater.from(context).inflate(R.layout.row_layout_child, mPurchaseItem, false);
                        TextView pctvNameText = (PCTextView) addView1.findViewById(R.id.tvNameText);
                        TextView pctvPriceText = (PCTextView) addView1.findViewById(R.id.tvPriceText);
                        pctvNameText.setText(purchaseItemList.get(i).getN());
                        if (Double.parseDouble(purchaseItemList.get(i).getV()) > 0) {
                            pctvPriceText.setText(decimalFormat.format(Double.parseDouble(purchaseItemList.get(i).getV())));
                        } else
                            pctvPriceText.setText(purchaseItemList.get(i).getV());
                        mPurchaseItem.addView(addView1);
                    } else {
                        try {
                            Double totalSaved = discVal;
                            if (discount_value.getTag() != null)
                                totalSaved = Double.valueOf(discount_value.getTag().toString()) + Double.valueOf(purchaseItemList.get(i).getV());

                            discount_value.setVisibility(View.VISIBLE);
                            discount_value.setTextColor(context.getResources().getColor(R.color.spi_yellow));
                            discount_value.setTextSize(12);
                            if (totalSaved > 0) {
                                discount_value.setText("You just saved ₹" + formatter.format(totalSaved) + " on this order!");
                            }
                            else
                                discount_value.setText("You just saved ₹" + purchaseItemList.get(i).getV() + " on this order!");

                            discount_value.setTypeface(fontHelveticaNeu);

                        } catch (Exception e) {
                            discount_value.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                }
                // The entry's container is added even when no child row went into it, for example
                // when mString_fromselected is not BOOKING, PREBOOK or FOOD.
                llMoneyContents.addView(addView);
            }
        }else{
            for (int i = 0; i < purchaseItemList.size(); i++) {
                View addView = LayoutInflater.from(context).inflate(R.layout.row_layout_movie_food_ticket_, llMoneyContents, false);
                LinearLayout mPurchaseItem = (LinearLayout) addView.findViewById(R.id.llChild);
                //Discount
                if (purchaseItemList.get(i).getN().equalsIgnoreCase("Discount")) {
                    discount_value.setVisibility(View.VISIBLE);
                    discount_value.setTextColor(context.getResources().getColor(R.color.orange_));
                    discount_value.setTextSize(12);
                    discount_value.setText("You just saved ₹" + purchaseItemList.get(i).getV() + " on this order!");
                    discount_value.setTypeface(fontHelveticaNeu);
                    try {
                        Double totalSaved = discVal;
                        if (discount_value.getTag() != null)
                            totalSaved = Double.valueOf(discount_value.getTag().toString()) + Double.valueOf(purchaseItemList.get(i).getV());

                        discount_value.setVisibility(View.VISIBLE);
                        discount_value.setTextColor(context.getResources().getColor(R.color.orange_));
                        discount_value.setTextSize(12);
                        if (totalSaved > 0) {
                            discount_value.setText("You just saved ₹" + formatter.format(totalSaved) + " on this order!");
                        }
                        else
                            discount_value.setText("You just saved ₹" + purchaseItemList.get(i).getV() + " on this order!");

                        discount_value.setTypeface(fontHelveticaNeu);

                    } catch (Exception e) {
                        e.printStackTrace();
                        discount_value.setText("You just saved ₹" + purchaseItemList.get(i).getV() + " on this order!");
                    }


                } else {
                    discount_value.setTypeface(fontHelveticaNeuMedium);
                }
                if (mString_fromselected.equalsIgnoreCase("BOOKING") || mString_fromselected.equalsIgnoreCase("PREBOOK")) {
                    // Unlike the half above, this chain gives each entry exactly one row. A name
                    // containing both "Discount" and "Total" takes this first branch.
                    if (purchaseItemList.get(i).getN().contains("Discount")) {
                        View addView1 = LayoutInflater.from(context).inflate(R.layout.row_layout_movie_food, mPurchaseItem, false);
                        TextView pctvNameText = (PCTextView) addView1.findViewById(R.id.tvName);
                        TextView pctvPriceText = (PCTextView) addView1.findViewById(R.id.tvMoney);
                        pctvNameText.setText(purchaseItemList.get(i).getN());
                        if (Double.parseDouble(purchaseItemList.get(i).getV()) > 0) {
                            pctvPriceText.setText(decimalFormat.format(Double.parseDouble(purchaseItemList.get(i).getV())));
                        } else
                            pctvPriceText.setText(purchaseItemList.get(i).getV());
                        mPurchaseItem.addView(addView1);
                    }

                    else if (purchaseItemList.get(i).getN().contains("Total")) {
                        View addView1 = LayoutInflater.from(context).inflate(R.layout.row_layout_movie_food, mPurchaseItem, false);
                        PCTextView pctvNameText = (PCTextView) addView1.findViewById(R.id.tvName);
                        PCTextView pctvPriceText = (PCTextView) addView1.findViewById(R.id.tvMoney);
                        PCTextView pctvPriceTextcut = (PCTextView) addView1.findViewById(R.id.tvMoneyCut);

                        pctvNameText.setText(purchaseItemList.get(i).getN());
                        if (Double.parseDouble(purchaseItemList.get(i).getV()) > 0) {
                            pctvPriceText.setText(decimalFormat.format(Double.parseDouble(purchaseItemList.get(i).getV())));
                        } else
                            pctvPriceText.setText(purchaseItemList.get(i).getV() + "");

                        // showOffer is always true in this half, so the cut price is always red.
                        if(showOffer)
                            pctvPriceTextcut.setTextColor(context.getResources().getColor(R.color.red_color_loc));

                        if (!TextUtils.isEmpty(purchaseItemList.get(i).getCp())) {
                            pctvPriceTextcut.setVisibility(View.VISIBLE);
                            pctvPriceTextcut.setText(purchaseItemList.get(i).getCp());
                            pctvPriceTextcut.setPaintFlags(pctvPriceTextcut.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        }
                        mPurchaseItem.addView(addView1);
                    }else if (purchaseItemList.get(i).getN().equalsIgnoreCase("Food vouchers")) {
                        //FoodVoucher
                        View addView1 = LayoutInflater.from(context).inflate(R.layout.row_layout_movie_food, mPurchaseItem, false);
                        TextView pctvNameText = (PCTextView) addView1.findViewById(R.id.tvName);
                        TextView pctvPriceText = (PCTextView) addView1.findViewById(R.id.tvMoney);
                        PCTextView pctvPriceTextcut = (PCTextView) addView1.findViewById(R.id.tvMoneyCut);
                        TextView tvCount = (PCTextView) addView1.findViewById(R.id.tvCount);
                        View rlCount = (RelativeLayout) addView1.findViewById(R.id.rlCount);

                        if(showOffer)
                            pctvPriceTextcut.setTextColor(context.getResources().getColor(R.color.red_color_loc));

                        if (!TextUtils.isEmpty(purchaseItemList.get(i).getCp())) {
                            pctvPriceTextcut.setVisibility(View.VISIBLE);
                            pctvPriceTextcut.setText(purchaseItemList.get(i).getCp());
                            pctvPriceTextcut.setPaintFlags(pctvPriceTextcut.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        }

                        // The count bubble appears only for a positive count; zero or below hides
                        // it.
                        if (purchaseItemList.get(i).getC() > 0) {
                            tvCount.setText(purchaseItemList.get(i).getC() + "");
                            rlCount.setVisibility(View.VISIBLE);
                        } else {
                            rlCount.setVisibility(View.GONE);
                        }

                        pctvNameText.setText(purchaseItemList.get(i).getN());

                        if (Double.parseDouble(purchaseItemList.get(i).getV()) > 0)
                            pctvPriceText.setText(decimalFormat.format(Double.parseDouble(purchaseItemList.get(i).getV())));
                        else
                            pctvPriceText.setText(purchaseItemList.get(i).getV() + "");

                        mPurchaseItem.addView(addView1);

                    }
                    else if (purchaseItemList.get(i).getN().contains("Being")) {

                        View addView1 = LayoutInflater.from(context).inflate(R.layout.row_layout_movie_food, mPurchaseItem, false);
                        TextView pctvNameText = (PCTextView) addView1.findViewById(R.id.tvName);
                        TextView pctvPriceText = (PCTextView) addView1.findViewById(R.id.tvMoney);
                        pctvNameText.setText("Donation to Being Human");

                        if (Double.parseDouble(purchaseItemList.get(i).getV()) > 0)
                            pctvPriceText.setText(decimalFormat.format(Double.parseDouble(purchaseItemList.get(i).getV())));
                        else
                            pctvPriceText.setText(purchaseItemList.get(i).getV() + "");

                        mPurchaseItem.addView(addView1);

                        pcTextView_footer_location.setVisibility(View.GONE);
                        pcTextView_footer_money.setVisibility(View.GONE);
                        pcTextView_footer_location.setText(purchaseItemList.get(i).getN());
                        pcTextView_footer_money.setText(purchaseItemList.get(i).getV());
                    }
                    else {
                        View addView1 = LayoutInflater.from(context).inflate(R.layout.row_layout_movie_food, mPurchaseItem, false);
                        TextView pctvNameText = (PCTextView) addView1.findViewById(R.id.tvName);
                        TextView tvCount = (PCTextView) addView1.findViewById(R.id.tvCount);
                        PCTextView pctvPriceText = (PCTextView) addView1.findViewById(R.id.tvMoney);
                        PCTextView pctvPriceTextcut = (PCTextView) addView1.findViewById(R.id.tvMoneyCut);
                        View rlCount = (RelativeLayout) addView1.findViewById(R.id.rlCount);
                        LinearLayout mItemsChildLL = (LinearLayout) addView1.findViewById(R.id.llChild);
                        // The inner list inside this row is shown here, and the inner rows below
                        // go into it rather than into mPurchaseItem.
                        mItemsChildLL.setVisibility(View.VISIBLE);
                        if (purchaseItemList.get(i).getC() > 0) {
                            tvCount.setText(purchaseItemList.get(i).getC() + "");
                            rlCount.setVisibility(View.VISIBLE);
                        } else {
                            rlCount.setVisibility(View.GONE);
                        }
                        pctvNameText.setText(purchaseItemList.get(i).getN());
                        // replaceAll takes a regex, so "Rs." removes "Rs" plus any one character:
                        // "Rs. 250" becomes " 250" and is then trimmed to "250". Only this branch
                        // strips the prefix; the others parse the value as is and throw on it.
                        if (Double.parseDouble(purchaseItemList.get(i).getV().replaceAll("Rs.", "").trim()) > 0) {
                            pctvPriceText.setText(decimalFormat.format(Double.parseDouble(purchaseItemList.get(i).getV().replaceAll("Rs.", "").trim())));
                        } else
                            pctvPriceText.setText(purchaseItemList.get(i).getV().replaceAll("Rs.", "").trim() + "");

                        // The check is made on the entry name here and on each inner item name
                        // below.
                        if (purchaseItemList.get(i).getN().equalsIgnoreCase("Previous Booking Amount") && pctvPriceText != null && !TextUtils.isEmpty(pctvPriceText.getText().toString())) {
                            pctvPriceText.setText("-" + pctvPriceText.getText().toString());
                        }
                        if(showOffer)
                            pctvPriceTextcut.setTextColor(context.getResources().getColor(R.color.red_color_loc));

                        if (!TextUtils.isEmpty(purchaseItemList.get(i).getCp())) {
                            pctvPriceTextcut.setVisibility(View.VISIBLE);
                            // Here the cut price is stripped and formatted, while the inner rows
                            // below repeat the parent's raw cut price.
                            pctvPriceTextcut.setText(decimalFormat.format(Double.parseDouble(purchaseItemList.get(i).getCp().replaceAll("Rs.","").trim())));
                            pctvPriceTextcut.setPaintFlags(pctvPriceTextcut.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        }else{
                            pctvPriceTextcut.setVisibility(View.GONE);
                        }
                        for (int j = 0; j < purchaseItemList.get(i).getIt().size(); j++) {
                            // inner items of this entry
                            View addView2 = LayoutInflater.from(context).inflate(R.layout.row_layout_child, mItemsChildLL, false);
                            PCTextView pctvNameText1 = (PCTextView) addView2.findViewById(R.id.tvNameText);
                            PCTextView pctvPriceText1 = (PCTextView) addView2.findViewById(R.id.tvPriceText);
                            PCTextView pctvPriceTextcut1 = (PCTextView) addView2.findViewById(R.id.tvPriceTextcut);

                            if (purchaseItemList.get(i).getIt().get(j).getN().equalsIgnoreCase("Discount_FnB")) {
                                pctvNameText1.setText("F&B Discount");

                                try {
                                    // This is the same running total as outside the offer layout,
                                    // differing only in the orange banner colour.
                                    Double totalSaved = discVal;
                                    if (discount_value.getTag() != null)
                                        totalSaved = Double.valueOf(discount_value.getTag().toString()) + Double.valueOf(purchaseItemList.get(i).getIt().get(j).getV());

                                    discount_value.setVisibility(View.VISIBLE);
                                    discount_value.setTextColor(context.getResources().getColor(R.color.orange_));
                                    discount_value.setTextSize(12);
                                    if (totalSaved > 0) {
                                        discount_value.setTag("" + totalSaved);
                                        discount_value.setText("You just saved ₹" + formatter.format(totalSaved) + " on this order!");
                                    } else {
                                        discount_value.setTag(purchaseItemList.get(i).getIt().get(j).getV());
                                        discount_value.setText("You just saved ₹" + purchaseItemList.get(i).getIt().get(j).getV() + " on this order!");
                                    }
                                    discount_value.setTypeface(fontHelveticaNeu);

                                } catch (Exception e) {
                                    discount_value.setVisibility(View.GONE);
                                    e.printStackTrace();
                                }
                            } else if (purchaseItemList.get(i).getIt().get(j).getN().equalsIgnoreCase("Ticket Discount")) {
                                pctvNameText1.setText("Ticket Discount");

                                try {
                                    Double totalSaved = discVal;
                                    if (discount_value.getTag() != null)
                                        totalSaved = Double.valueOf(discount_value.getTag().toString()) + Double.valueOf(purchaseItemList.get(i).getIt().get(j).getV());

                                    discount_value.setVisibility(View.VISIBLE);
                                    discount_value.setTextColor(context.getResources().getColor(R.color.orange_));
                                    discount_value.setTextSize(12);
                                    if (totalSaved > 0) {
                                        discount_value.setTag("" + totalSaved);
                                        discount_value.setText("You just saved ₹" + formatter.format(totalSaved) + " on this order!");
                                    } else {
                                        discount_value.setTag(purchaseItemList.get(i).getIt().get(j).getV());
                                        discount_value.setText("You just saved ₹" + purchaseItemList.get(i).getIt().get(j).getV() + " on this order!");
                                    }
                                    discount_value.setTypeface(fontHelveticaNeu);

                                } catch (Exception e) {
                                    discount_value.setVisibility(View.GONE);
                                    e.printStackTrace();
                                }
                            } else {
                                pctvNameText1.setText(purchaseItemList.get(i).getIt().get(j).getN());
                            }
                            if (!TextUtils.isEmpty(purchaseItemList.get(i).getCp())) {
                                pctvPriceTextcut1.setVisibility(View.VISIBLE);
                                pctvPriceTextcut1.setText(purchaseItemList.get(i).getCp());
                                pctvPriceTextcut1.setPaintFlags(pctvPriceTextcut1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            }
                            if (Double.parseDouble(purchaseItemList.get(i).getIt().get(j).getV()) > 0) {
                                pctvPriceText1.setText(decimalFormat.format(Double.parseDouble(purchaseItemList.get(i).getIt().get(j).getV())));
                            } else
                                pctvPriceText1.setText(purchaseItemList.get(i).getIt().get(j).getV() + "");

                            if (purchaseItemList.get(i).getIt().get(j).getN().equalsIgnoreCase("Previous Booking Amount") && pctvPriceText1 != null && !TextUtils.isEmpty(pctvPriceText1.getText().toString())) {
                                pctvPriceText1.setText("-" + pctvPriceText1.getText().toString());
                            }

                            // This runs after the price and cut price are set, so for a "Tickets"
                            // entry under the offer it overrides both and the inner rows show
                            // names only.
                            if(showOffer && purchaseItemList.get(i).getN().equalsIgnoreCase("Tickets")){
                                pctvPriceText1.setVisibility(View.GONE);
                                pctvPriceTextcut1.setVisibility(View.GONE);
                            }

                            mItemsChildLL.addView(addView2);
                        }
                        mPurchaseItem.addView(addView1);
                    }
                } else if (mString_fromselected.equalsIgnoreCase("FOOD")) {
                    if (!purchaseItemList.get(i).getN().equalsIgnoreCase("Discount_FnB")) {
                        View addView1 = LayoutInflater.from(context).inflate(R.layout.row_layout_child, mPurchaseItem, false);
                        TextView pctvNameText = (PCTextView) addView1.findViewById(R.id.tvNameText);
                        TextView pctvPriceText = (PCTextView) addView1.findViewById(R.id.tvPriceText);
                        pctvNameText.setText(purchaseItemList.get(i).getN());
                        if (Double.parseDouble(purchaseItemList.get(i).getV()) > 0) {
                            pctvPriceText.setText(decimalFormat.format(Double.parseDouble(purchaseItemList.get(i).getV())));
                        } else
                            pctvPriceText.setText(purchaseItemList.get(i).getV());
                        mPurchaseItem.addView(addView1);
                    } else {
                        try {
                            Double totalSaved = discVal;
                            if (discount_value.getTag() != null)
                                totalSaved = Double.valueOf(discount_value.getTag().toString()) + Double.valueOf(purchaseItemList.get(i).getV());

                            discount_value.setVisibility(View.VISIBLE);
                            discount_value.setTextColor(context.getResources().getColor(R.color.orange_));
                            discount_value.setTextSize(12);
                            if (totalSaved > 0) {
                                discount_value.setText("You just saved ₹" + formatter.format(totalSaved) + " on this order!");
                            }
                            else
                                discount_value.setText("You just saved ₹" + purchaseItemList.get(i).getV() + " on this order!");

                            discount_value.setTypeface(fontHelveticaNeu);

                        } catch (Exception e) {
                            discount_value.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                }
                llMoneyContents.addView(addView);
            }

        }
    }


}
