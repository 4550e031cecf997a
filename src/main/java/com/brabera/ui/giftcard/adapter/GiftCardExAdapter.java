/*
 * Drives an expandable list in which each plus or minus tap on a denomination changes its
 * on-screen counter, writes the new count back into the GiftCard through setCt and reports price,
 * count and step to the OnCountChangeListener. Counts are restored from getCt on every bind, so
 * the model holds the state across scrolling. Adding a card whose type differs from the first
 * entry of GiftCardActivity.selectedGclist asks the user first and, on OK, clears that list before
 * adding. The same dialog sets the static new_count, which makes TitleViewHolder auto-expand
 * groups that already hold a count. Tapping a child row sends its view tag to
 * RecycleViewItemClickListener.
 */
package com.brabera.ui.giftcard.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.customeview.PCOkCancelDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.listener.OnNegativeButtonClick;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.ui.giftcard.activities.GiftCardActivity;
import com.brabera.ui.giftcard.dao.ExpandTitle;
import com.brabera.ui.giftcard.dao.GiftCard;
import com.brabera.ui.selectfood.enums.FoodItemStatus;
import com.brabera.util.DialogClass;
import com.brabera.util.log.PCLog;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

import java.util.List;

/**
 * Groups are ExpandTitle occasions and children are GiftCard denominations with plus and minus counters.
 * This adapter is also the click listener for each child's relativeLayout.
 */
public class GiftCardExAdapter
        extends ExpandableRecyclerViewAdapter<TitleViewHolder, GiftCardExAdapter.SubTitleViewHolder>
        implements View.OnClickListener {

    public static final String TAG = "PCGiftCardAdapter";
    private Context context;
    List<ExpandTitle> list;
    RecyclerView recyclerView;
    RecycleViewItemClickListener listener;
    OnCountChangeListener countChangeListener;
    private boolean mDefaultGroupsExpandedState = false;
    private GroupExpandCollapseListener expandCollapseListener;
    /**
     * Static and shared by every instance: alertDialog sets it to 1 and
     * TitleViewHolder.setGenreTitle reads it, so once set it affects all later group binds.
     */
    public static int new_count = 0;

    public GiftCardExAdapter(Context context, RecyclerView recyclerView, final RecycleViewItemClickListener listener,
                             OnCountChangeListener ChangeListener, List<ExpandTitle> list) {
        // super(list) gives the groups to the library, which maps flat positions to groups and
        // children and keeps their expansion state; the same list stays in this.list for its size.
        super(list);
        this.recyclerView = recyclerView;
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.countChangeListener = ChangeListener;
    }

    @Override
    public TitleViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Inflating with parent and false gives the row the parent's layout params without
        // attaching it; RecyclerView attaches it itself.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_gift_title, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public SubTitleViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_card_item_layout, parent, false);
        return new SubTitleViewHolder(view);
    }


    @Override
    public void onBindChildViewHolder(final SubTitleViewHolder holder, int flatPosition, ExpandableGroup group,
                                      final int childIndex) {

        // Assumes the group is an ExpandTitle whose items are GiftCard.
        final GiftCard giftCardData = (GiftCard) ((ExpandTitle) group).getItems().get(childIndex);
        // allowedCount is the per-card cap from getC, captured by the plus handler, the minus
        // handler and the reset dialog.
        String allowedCount;

        String currency = context.getResources().getString(R.string.currency);

        if (giftCardData != null) {

            holder.denomination.setText(currency + " " + giftCardData.getD());
            allowedCount = giftCardData.getC();
            holder.relativeLayout.setOnClickListener(this);
            // Rebinding restores the counter from the model, replacing the holder's initial "0" or
            // text left over from a recycled row.
            holder.tvCounter.setText(String.valueOf(giftCardData.getCt()));
            // A count of zero uses the icon colour and any other count the yellow highlight; each
            // handler below repeats this after a change.
            if (holder.tvCounter.getText().toString().equals("0")) {
                holder.denominationLayout.setBackgroundColor(context.getResources().getColor(R.color.gift_card_icon_color));
            } else {
                holder.denominationLayout.setBackgroundColor(context.getResources().getColor(R.color.pvr_yellow));
            }


            holder.plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // selectedGclist stands for the current order: the type of its first entry
                    // decides whether this card may join it.
                    if (GiftCardActivity.selectedGclist.size() > 0) {
                        System.out.println("Logdata" + GiftCardActivity.selectedGclist.size() + giftCardData.getType() + GiftCardActivity.selectedGclist.get(0).getType());

                        if (giftCardData.getType().equalsIgnoreCase(GiftCardActivity.selectedGclist.get(0).getType())) {

                            // The listener is called only when the counter really changed, so a
                            // tap at the cap reports nothing.
                            if (updateCounter(holder.tvCounter, FoodItemStatus.ADD_ITEM.status, childIndex, allowedCount)) {

                                String price = giftCardData.getD();
                                countChangeListener.onChange(price, holder.tvCounter.getText().toString(), FoodItemStatus.ADD_ITEM.status, giftCardData.getType());
                            }


                            if (holder.tvCounter.getText().toString().equals("0")) {
                                holder.denominationLayout.setBackgroundColor(context.getResources().getColor(R.color.gift_card_icon_color));
                            } else {
                                holder.denominationLayout.setBackgroundColor(context.getResources().getColor(R.color.pvr_yellow));
                            }
                            // Writing the count back is what lets the next bind show it again,
                            // since onBindChildViewHolder reads getCt.
                            giftCardData.setCt(Integer.parseInt(holder.tvCounter.getText().toString()));


                        } else {


                            // For a different occasion type nothing changes until the user
                            // confirms in alertDialog.
                            alertDialog(holder, (Activity) context, "Your order contains card from other Occasion. Would you like to reset your order before adding this card", giftCardData, childIndex, allowedCount);
                        }
                    } else {
                        // With an empty order the card is added without any type check.
                        if (updateCounter(holder.tvCounter, FoodItemStatus.ADD_ITEM.status, childIndex, allowedCount)) {

                            String price = giftCardData.getD();
                            countChangeListener.onChange(price, holder.tvCounter.getText().toString(), FoodItemStatus.ADD_ITEM.status, giftCardData.getType());
                        }


                        if (holder.tvCounter.getText().toString().equals("0")) {
                            holder.denominationLayout.setBackgroundColor(context.getResources().getColor(R.color.gift_card_icon_color));
                        } else {
                            holder.denominationLayout.setBackgroundColor(context.getResources().getColor(R.color.pvr_yellow));
                        }
                        giftCardData.setCt(Integer.parseInt(holder.tvCounter.getText().toString()));

                    }

                }
            });

            holder.minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // At 0 updateCounter refuses the step and returns false, so the listener is
                    // not called, but the colour and setCt still run with 0.
                    if (updateCounter(holder.tvCounter, FoodItemStatus.REMOVE_ITEM.status, childIndex, allowedCount)) {

                        String price = giftCardData.getD();
                        countChangeListener.onChange(price, holder.tvCounter.getText().toString(), FoodItemStatus.REMOVE_ITEM.status, giftCardData.getType());
                    }
                    if (holder.tvCounter.getText().toString().equals("0")) {
                        holder.denominationLayout.setBackgroundColor(context.getResources().getColor(R.color.gift_card_icon_color));
                    } else {
                        holder.denominationLayout.setBackgroundColor(context.getResources().getColor(R.color.pvr_yellow));
                    }
                    giftCardData.setCt(Integer.parseInt(holder.tvCounter.getText().toString()));

                }
            });

        }
    }


    @Override
    public void onBindGroupViewHolder(TitleViewHolder holder, int flatPosition, ExpandableGroup group) {
        System.out.println("Allcount1-->" + flatPosition);
        // Passes the header's flat position and the group count along with the RecyclerView, which
        // TitleViewHolder keeps for scrolling on expand and collapse.
        holder.setGenreTitle(flatPosition, list.size(), group, recyclerView);

    }

    /**
     * Returns true only when tvCounter was rewritten. A minus step at or below 0 is refused, and a
     * plus step at or above allowedCount shows the max-items alert instead. For example, counter
     * "2" with cap "2" and newVal 1 gives the alert and false, while counter "1" becomes "2" and
     * true. Because allowedCount is parsed before newVal is checked, a cap that is not an integer,
     * including null, ends in the catch with false for minus steps too.
     */
    private boolean updateCounter(PCTextView tvCounter, int newVal, int position, String allowedCount) {
        boolean success = false;
        String count = tvCounter.getText().toString();
        try {
            int counter = Integer.parseInt(count);
            if (!(counter <= 0 && -1 == newVal)) {
                if (counter >= Integer.parseInt(allowedCount) && (1 == newVal)) {
                    DialogClass.alertDialog((Activity) context, context.getResources().getString(R.string.max_item_msz_gift_card) + " " + allowedCount + " " + context.getResources().getString(R.string.max_item_msz_gift_card_continue));
                } else {

                    tvCounter.setText(Integer.valueOf(counter + newVal).toString());
                    success = true;
                }


            }
        } catch (NumberFormatException ex) {
            PCLog.e("FoolListPage", ex.getMessage());
        }

        return success;
    }

    /**
     * The tag is cast to String, so a row whose tag has another type throws here; a null tag
     * reaches the listener as null.
     */
    @Override
    public void onClick(View view) {

        String mTag = (String) view.getTag();
        listener.onItemClick(mTag);

    }

    public class SubTitleViewHolder extends ChildViewHolder {
        public PCTextView denomination, countAllowed;

        public PCTextView minus, tvCounter, plus;
        public RelativeLayout relativeLayout;
        public LinearLayout denominationLayout;


        public SubTitleViewHolder(View itemView) {
            super(itemView);

            denomination = (PCTextView) itemView.findViewById(R.id.tvTitle);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            denominationLayout = (LinearLayout) itemView.findViewById(R.id.denominationLayout);
            minus = (PCTextView) itemView.findViewById(R.id.minus);
            tvCounter = (PCTextView) itemView.findViewById(R.id.tvCounter);
            plus = (PCTextView) itemView.findViewById(R.id.plus);
            // Shows "0" until onBindChildViewHolder sets the real count.
            tvCounter.setText("0");
        }
    }

    public interface RecycleViewItemClickListener {
        /**
         * Receives the tag of the tapped child row.
         */
        void onItemClick(String expandTitle);
    }

    public interface OnCountChangeListener {
        /**
         * price is the card's getD value, count the new counter text, itemCount the step that was
         * applied and RelatedOccasion the card's type.
         */
        void onChange(String price, String count, int itemCount, String RelatedOccasion);
    }


    /**
     * new_count is set before the dialog appears, so it is 1 even if the user cancels. OK clears
     * the order and then adds this card exactly as the plus handler does; Cancel changes nothing.
     */
    public void alertDialog(SubTitleViewHolder finalHolder, final Activity act, final String msz, final GiftCard giftCardData, final int childIndex, final String allowedCount) {
        try {
            new_count = 1;
            PCOkCancelDialog dialogClass = new PCOkCancelDialog(act, msz, context.getResources().getString(R.string.ok),
                    context.getResources().getString(R.string.cancel), new OnPositiveButtonClick() {
                @Override
                public void onPressed() {
                    // With selectedGclist empty, the next plus tap skips the type check until the
                    // list is filled again.
                    GiftCardActivity.selectedGclist.clear();
                    if (updateCounter(finalHolder.tvCounter, FoodItemStatus.ADD_ITEM.status, childIndex, allowedCount)) {

                        String price = giftCardData.getD();
                        countChangeListener.onChange(price, finalHolder.tvCounter.getText().toString(), FoodItemStatus.ADD_ITEM.status, giftCardData.getType());
                    }
                    if (finalHolder.tvCounter.getText().toString().equals("0")) {
                        finalHolder.denominationLayout.setBackgroundColor(context.getResources().getColor(R.color.gift_card_icon_color));
                    } else {
                        finalHolder.denominationLayout.setBackgroundColor(context.getResources().getColor(R.color.pvr_yellow));
                    }
                    giftCardData.setCt(Integer.parseInt(finalHolder.tvCounter.getText().toString()));


                }
            }, new OnNegativeButtonClick() {
                @Override
                public void onPressed() {

                }
            });
            dialogClass.show();
        } catch (Exception ex) {
            // An error while building or showing the dialog is logged, and the card is not added.
            PCLog.w(TAG, ex.getMessage());
            ex.printStackTrace();
        }
    }

}
