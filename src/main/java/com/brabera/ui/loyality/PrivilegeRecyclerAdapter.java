/*
 * Shows voucher cards in a RecyclerView and opens a full-screen detail pager when a card is
 * tapped. Each bind branches on the voucher's status. "V" cards get a colored background by type
 * code, the layout's default colors and stamp, and a QR bitmap generated on a background
 * AsyncTask. All other statuses get grey backgrounds, a visible stamp (the expired image for "E"),
 * gray text and no QR. A tap opens the dialog only if the QR is visible. The dialog pages through
 * the separate unused-voucher list, starting at the tapped row's position, so index i must mean
 * the same voucher in both lists. The ViewHolder captures the layout's defaults so a recycled grey
 * card can be restored to the valid look.
 */
package com.brabera.ui.loyality;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.brabera.R;
import com.brabera.customeview.CustomViewPager;
import com.brabera.customeview.PCTextView;
import com.brabera.util.FirebaseEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PrivilegeRecyclerAdapter extends RecyclerView.Adapter<PrivilegeRecyclerAdapter.ViewHolder> {

    private Context context;
    private ArrayList<VoucherNewCombineList> voucherNewCombineLists;
    /**
     * The pattern is pinned to Locale.US so English month abbreviations parse on any device
     * locale. Only DateCheck reads it.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy hh:mma", Locale.US);
    ArrayList<VoucherNewCombineList> unUsedVoucherNewCombineLists;
    /**
     * Reference time that DateCheck compares expiry strings against.
     */
    Date ct_date;

    /**
     * The first list drives the rows; the second is handed to the detail dialog, indexed by the
     * tapped row's position.
     */
    public PrivilegeRecyclerAdapter(Context context, ArrayList<VoucherNewCombineList> voucherNewCombineLists, ArrayList<VoucherNewCombineList> unUsedVoucherNewCombineLists, Date ct_date) {
        this.context = context;
        this.voucherNewCombineLists = voucherNewCombineLists;
        this.unUsedVoucherNewCombineLists = unUsedVoucherNewCombineLists;
        this.ct_date = ct_date;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.voc_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The plain voucher code shown under the QR is the same string that is encoded into the QR
        // bitmap below.
        holder.qrCodeTextView.setText(voucherNewCombineLists.get(position).getVoucherVo().getCd());
        // A missing or empty expiry hides the "Valid till" line. Otherwise the line is reformatted
        // and made visible again, which a recycled row needs.
        if (voucherNewCombineLists == null || TextUtils.isEmpty(voucherNewCombineLists.get(position).getVoucherVo().getEx())) {
            holder.redeemDate.setVisibility(View.GONE);
        } else {
            // Double spaces are collapsed so the expiry fits the "MMM dd yyyy hh:mma" input
            // pattern; the output keeps only the date, as "MMM dd, yyyy".
            holder.redeemDate.setText("Valid till " + com.brabera.util.Util.GetDate("MMM dd yyyy hh:mma", "MMM dd, yyyy", voucherNewCombineLists.get(position).getVoucherVo().getEx().replaceAll("  ", " ")));
            holder.redeemDate.setVisibility(View.VISIBLE);
        }


        // Status comparison is case-insensitive. This branch resets every property the grey branch
        // changes: stamp visibility and drawable, five text colors and the label background. A
        // recycled holder that last showed a redeemed or expired voucher would otherwise keep the
        // grey look.
        if (voucherNewCombineLists.get(position).getVoucherVo().getSt().equalsIgnoreCase("V")) {
            holder.qrCodeImageView.setVisibility(View.VISIBLE);
            holder.ivRedeemed.setVisibility(holder.defaultStampVisibility);
            holder.ivRedeemed.setImageDrawable(holder.defaultStamp);
            holder.textLabelTextView.setTextColor(holder.defaultLabelColors);
            holder.vocDetailsTextView.setTextColor(holder.defaultDetailsColors);
            holder.vocDataTextView.setTextColor(holder.defaultDataColors);
            holder.qrCodeTextView.setTextColor(holder.defaultQrTextColors);
            holder.redeemDate.setTextColor(holder.defaultRedeemDateColors);
            holder.textLabelTextView.setBackground(holder.defaultLabelBackground);

            // The guard checks getVoucher_type, but the choice is made on getTp. Codes "d" and "t"
            // share the ticket background and "27" and "35" share the popcorn one. Any other code
            // leaves the background the recycled holder already had.
            if (voucherNewCombineLists.get(position).getVoucherVo().getVoucher_type() != null) {

                if (voucherNewCombineLists.get(position).getVoucherVo().getTp().equalsIgnoreCase("d"))
                    holder.relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.voucher_ticket));
                else if (voucherNewCombineLists.get(position).getVoucherVo().getTp().equalsIgnoreCase("c"))
                    holder.relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.voucher_f_n_b));
                else if (voucherNewCombineLists.get(position).getVoucherVo().getTp().equalsIgnoreCase("t"))
                    holder.relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.voucher_ticket));
                else if (voucherNewCombineLists.get(position).getVoucherVo().getTp().equalsIgnoreCase("27"))
                    holder.relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.voucher_popcorn));
                else if (voucherNewCombineLists.get(position).getVoucherVo().getTp().equalsIgnoreCase("35"))
                    holder.relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.voucher_popcorn));

            }
            // The days-left text is still filled in below, but this branch keeps the view hidden.
            holder.tvDaysleft.setVisibility(View.GONE);

            // Singular and plural: 5 gives "5 days left", while 1 and 0 both give "day left".
            if (voucherNewCombineLists.get(position).getVoucherVo().getExDays() > 1)
                holder.tvDaysleft.setText(voucherNewCombineLists.get(position).getVoucherVo().getExDays() + " days left");
            else
                holder.tvDaysleft.setText(voucherNewCombineLists.get(position).getVoucherVo().getExDays() + " day left");


            // Each bind starts a new task that encodes the voucher code and writes the bitmap into
            // this holder's QR view when it finishes.
            new generateQrcode(holder.qrCodeImageView).execute(voucherNewCombineLists.get(position).getVoucherVo().getCd());

        } else {

            // Same type-to-background mapping as the valid branch, using the grey variants of each
            // drawable.
            if (voucherNewCombineLists.get(position).getVoucherVo().getVoucher_type() != null) {

                if (voucherNewCombineLists.get(position).getVoucherVo().getTp().equalsIgnoreCase("d"))
                    holder.relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.voucher_ticket_grey));
                else if (voucherNewCombineLists.get(position).getVoucherVo().getTp().equalsIgnoreCase("c"))
                    holder.relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.voucher_f_n_b_grey));
                else if (voucherNewCombineLists.get(position).getVoucherVo().getTp().equalsIgnoreCase("t"))
                    holder.relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.voucher_ticket_grey));
                else if (voucherNewCombineLists.get(position).getVoucherVo().getTp().equalsIgnoreCase("27"))
                    holder.relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.voucher_popcorn_grey));
                else if (voucherNewCombineLists.get(position).getVoucherVo().getTp().equalsIgnoreCase("35"))
                    holder.relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.voucher_popcorn_grey));

            }
            // Non-"V" vouchers always show a stamp. "E" shows the expired image; any other status
            // uses the stamp drawable captured from the layout.
            holder.ivRedeemed.setVisibility(View.VISIBLE);
            if (voucherNewCombineLists.get(position).getVoucherVo().getSt().equalsIgnoreCase("E"))
                holder.ivRedeemed.setImageDrawable(context.getResources().getDrawable(R.drawable.expired));
            else
                holder.ivRedeemed.setImageDrawable(holder.defaultStamp);
            // Hiding the QR also disables the tap, because the click listener opens the dialog
            // only while the QR is visible.
            holder.qrCodeImageView.setVisibility(View.GONE);

            holder.textLabelTextView.setTextColor(context.getResources().getColor(R.color.white));
            holder.vocDetailsTextView.setTextColor(context.getResources().getColor(R.color.gray_));
            holder.vocDataTextView.setTextColor(context.getResources().getColor(R.color.gray_));
            holder.qrCodeTextView.setTextColor(context.getResources().getColor(R.color.gray_));
            // Literal white and gray replace the captured defaults here; the "V" branch later
            // restores the defaults from the holder.
            holder.redeemDate.setTextColor(context.getResources().getColor(R.color.gray_));

            holder.textLabelTextView.setBackground(context.getResources().getDrawable(R.drawable.gradient_free_snacks_gray));
        }


        holder.textLabelTextView.setText(voucherNewCombineLists.get(position).getVoucherVo().getTpt());
        // Item details are decoded twice. Escaped text such as "&lt;b&gt;x&lt;/b&gt;" first
        // becomes "<b>x</b>", which the second pass renders as bold x.
        holder.vocDetailsTextView.setText(Html.fromHtml(Html.fromHtml(voucherNewCombineLists.get(position).getVoucherVo().getItd()).toString()));
        holder.vocDataTextView.setText(voucherNewCombineLists.get(position).getVoucherVo().getItn());
        // The listener is replaced on every bind and captures this bind's position. openDialog
        // uses that index into the unused list, not the displayed one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only vouchers still showing a QR code open the detail dialog
                if (holder.qrCodeImageView.getVisibility() == View.VISIBLE)
                    openDialog(unUsedVoucherNewCombineLists, position);

            }
        });
        // Only the final index shows LastView.
        if (position == voucherNewCombineLists.size() - 1)
            holder.LastView.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        return voucherNewCombineLists.size();
    }

    /**
     * Turns a string into a black-and-white QR bitmap on a background thread and puts it into the
     * given ImageView on the main thread.
     */
    private class generateQrcode extends AsyncTask<String, Void, Bitmap> {

        public static final int WIDTH = 400;
        ImageView bmImage;

        public generateQrcode(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            // Only the first argument is encoded.
            String qrString = urls[0];
            Bitmap bitmap = null;
            QRCodeWriter writer = new QRCodeWriter();
            try {
                // A 100 by 100 matrix is requested. The loop reads the real width and height back
                // from the matrix instead of assuming 100.
                BitMatrix bitMatrix = writer.encode(qrString, BarcodeFormat.QR_CODE, 100, 100);
                int width = bitMatrix.getWidth();
                int height = bitMatrix.getHeight();
                int[] pixels = new int[width * height];
                for (int y = 0; y < height; y++) {
                    int offset = y * width;
                    for (int x = 0; x < width; x++) {
                        // Pixels are laid out row by row at y * width + x; with width 100, module
                        // (3, 2) lands at index 203. Set modules become opaque black, others
                        // opaque white.
                        pixels[offset + x] = bitMatrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                    }
                }
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            } catch (WriterException e) {

                // On WriterException the bitmap stays null, and onPostExecute sets null, which
                // clears the image.
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * onPostExecute runs on the main thread, so touching the ImageView here is allowed.
         */
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

    /**
     * The default colors, background, stamp and stamp visibility are captured once, when the
     * holder is built from the freshly inflated layout and before any bind changes them. The "V"
     * branch of onBindViewHolder reapplies them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private PCTextView vocDetailsTextView, vocDataTextView, qrCodeTextView, redeemDate, textLabelTextView, tvDaysleft;
        private RelativeLayout relativeLayout;
        private ImageView qrCodeImageView, ivRedeemed;
        View LastView;
        private ColorStateList defaultLabelColors, defaultDetailsColors, defaultDataColors, defaultQrTextColors, defaultRedeemDateColors;
        private Drawable defaultLabelBackground, defaultStamp;
        private int defaultStampVisibility;

        public ViewHolder(View itemView) {
            super(itemView);
            vocDetailsTextView = itemView.findViewById(R.id.voc_details);
            vocDataTextView = itemView.findViewById(R.id.voc_data);

            qrCodeTextView = itemView.findViewById(R.id.qr_value);
            redeemDate = itemView.findViewById(R.id.redeem_date);
            relativeLayout = itemView.findViewById(R.id.relative_layout);
            textLabelTextView = itemView.findViewById(R.id.text_label);
            qrCodeImageView = itemView.findViewById(R.id.qr_code_img);
            ivRedeemed = itemView.findViewById(R.id.ivRedeemed);
            tvDaysleft = itemView.findViewById(R.id.tvDaysleft);
            LastView = itemView.findViewById(R.id.LastView);
            defaultLabelColors = textLabelTextView.getTextColors();
            defaultDetailsColors = vocDetailsTextView.getTextColors();
            defaultDataColors = vocDataTextView.getTextColors();
            defaultQrTextColors = qrCodeTextView.getTextColors();
            defaultRedeemDateColors = redeemDate.getTextColors();
            defaultLabelBackground = textLabelTextView.getBackground();
            defaultStamp = ivRedeemed.getDrawable();
            defaultStampVisibility = ivRedeemed.getVisibility();
        }
    }

    /**
     * The parameter shadows the field of the same name, so the pager shows the list passed in,
     * which is the unused list when called from a row tap.
     */
    public void openDialog(ArrayList<VoucherNewCombineList> voucherNewCombineLists, int position) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancelable set to false, back presses and outside touches do not close the dialog;
        // only the tvCross listener below dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.voc_detail_dailog_view);
        // The transparent window background, match-parent size and centre gravity make the
        // dialog's own layout fill the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setTitle("");
        ImageView tvCross = (ImageView) dialog.findViewById(R.id.tvCross);
        tvCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });


        // The pager gets a fresh adapter each time the dialog opens and starts on the tapped row's
        // index.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(context, voucherNewCombineLists);
        CustomViewPager viewPager = dialog.findViewById(R.id.overlap_pager);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(position);


        Bundle params = new Bundle();
        // An analytics event with empty params is sent on every open, just before the dialog is
        // shown.
        FirebaseEvent.hitEvent(context, FirebaseEvent.PRIVILEGE_VOUCHERS,params);
        dialog.show();


    }


    /**
     * Builds one detail page per voucher, inflating it when the pager asks and removing it when
     * the pager discards it.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private Context mContext;
        ArrayList<VoucherNewCombineList> voucherNewCombineLists;

        public ViewPagerAdapter(Context mContext, ArrayList<VoucherNewCombineList> voucherNewCombineLists) {
            this.mContext = mContext;
            this.voucherNewCombineLists = voucherNewCombineLists;
        }

        @Override
        public int getCount() {
            return voucherNewCombineLists.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Both this check and destroyItem cast the page object to RelativeLayout, so the root
            // of privilege_voc_detail_item must be a RelativeLayout. Any other root type throws
            // ClassCastException.
            return view == ((RelativeLayout) o);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {


            View view = LayoutInflater.from(mContext).inflate(R.layout.privilege_voc_detail_item, container, false);
            ImageView iv = view.findViewById(R.id.qr_code_pv);
            TextView qr_text = view.findViewById(R.id.qr_text);
            TextView voc_type_details = view.findViewById(R.id.voc_type_details);
            TextView details_voc = view.findViewById(R.id.details_voc);
            TextView ex_date = view.findViewById(R.id.ex_date);
            TextView text_valid = view.findViewById(R.id.text_valid);
            // Each page starts its own QR task, separate from the one the list row started.
            new PrivilegeRecyclerAdapter.generateQrcode(iv).execute(voucherNewCombineLists.get(position).getVoucherVo().getCd());

            qr_text.setText(voucherNewCombineLists.get(position).getVoucherVo().getCd());
            voc_type_details.setText(voucherNewCombineLists.get(position).getVoucherVo().getTpt());
            // Concatenating the decoded Spanned with a String converts it to plain text. Markup
            // that shows as bold in the list row appears unstyled here, followed by a space and
            // the item name.
            details_voc.setText(Html.fromHtml(Html.fromHtml(voucherNewCombineLists.get(position).getVoucherVo().getItd()).toString()) + " " + voucherNewCombineLists.get(position).getVoucherVo().getItn());
            // Same wording rule as the list row: 1 and 0 give "day left", and larger counts give
            // "days left".
            if (voucherNewCombineLists.get(position).getVoucherVo().getExDays() > 1)
                ex_date.setText(voucherNewCombineLists.get(position).getVoucherVo().getExDays() + " days left");
            else
                ex_date.setText(voucherNewCombineLists.get(position).getVoucherVo().getExDays() + " day left");

            // An empty or missing expiry hides the validity line; otherwise it uses the same
            // reformatting as the list row.
            if (TextUtils.isEmpty(voucherNewCombineLists.get(position).getVoucherVo().getEx()))
                text_valid.setVisibility(View.GONE);
            else
                text_valid.setText("Valid till " + com.brabera.util.Util.GetDate("MMM dd yyyy hh:mma", "MMM dd, yyyy", voucherNewCombineLists.get(position).getVoucherVo().getEx().replaceAll("  ", " ")));

            // The page must be added to the container before it is returned, because the pager
            // matches it against the returned object through isViewFromObject.
            container.addView(view);
            return view;
        }


    }


    /**
     * Returns true when the expiry parses to a time at or before ct_date; for example, an expiry
     * equal to ct_date gives a difference of 0, which counts as expired. Empty input, a null date
     * and any parse failure all return false.
     */
    private boolean DateCheck(String exDate, Date ct_date) {

        if (TextUtils.isEmpty(exDate) || ct_date == null)
            return false;

        try {
            long difference = dateFormat.parse(exDate).getTime() - (ct_date.getTime());
            if ((difference) <= 0)
                return true;
            else
                return false;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
