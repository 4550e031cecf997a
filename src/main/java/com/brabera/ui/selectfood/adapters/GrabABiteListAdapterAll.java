/*
 * Binds a list of food items into rows that show name, weight and energy, allergens, price with an
 * optional struck-through original price, a discount banner, a veg marker and an image, plus
 * either an add button or a minus/plus counter. Item counts live in static lists on
 * GrabABiteActivity: allDetailList supplies the count shown when a row is bound, and updateCounter
 * writes each change into allDetailList and foodCounterList before the listener's onChange and an
 * analytics event run. Adds are limited by seat_count, checked against the total over
 * foodMainlList, and by ten per item. filter narrows the shown rows by name against the full list.
 * Tapping the image or the allergen text animates the row between two ConstraintSet layouts.
 */
package com.brabera.ui.selectfood.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCButton;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.selectfood.activties.GrabABiteActivity;
import com.brabera.ui.selectfood.dao.Food;
import com.brabera.ui.selectfood.dao.FoodItemDao;
import com.brabera.ui.selectfood.enums.FoodItemStatus;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.DialogClass;
import com.brabera.util.Util;
import com.brabera.util.log.PCLog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GrabABiteListAdapterAll extends RecyclerView.Adapter<GrabABiteListAdapterAll.ViewHolder> {
    /**
     * Set in the constructor to 25% of a DisplayMetrics widthPixels value, for example 1080 px
     * gives 270.
     */
    int width =0;
    /**
     * Full, unfiltered item list; filter always searches this one, so a second search starts again
     * from every item rather than narrowing the previous result.
     */
    List<FoodItemDao> listdata;
    /**
     * Items currently shown; getItemCount, onBindViewHolder and the click handlers all index into
     * this list, and filterList replaces it.
     */
    List<FoodItemDao> foodfilter;
    Context context;
    OnCountChangeListener countChangeListener;
    /**
     * Prefix placed before every shown price; it stays null when the adapter is built with a null
     * context.
     */
    private String currency;

    public GrabABiteListAdapterAll(List<Food> foodCounterList, Context context, OnCountChangeListener countChangeListener, List<FoodItemDao> list, List<FoodItemDao> listdata1) {
        // Replaces the static GrabABiteActivity.foodCounterList with the caller's list, so the
        // adapter and the activity share one list object from here on.
        GrabABiteActivity.foodCounterList = foodCounterList;
        if(list!=null) {
            // Appends one Food per item with count "0", keyed by the id as a string; for example
            // items with ids 5 and 7 add {5,"0"} and {7,"0"}.
            for (int i = 0; i < list.size(); i++) {
                Food food = new Food();
                food.setId(String.valueOf(list.get(i).getId()));
                food.setC("0");
                GrabABiteActivity.foodCounterList.add(food);
            }
        }
        // Both fields hold the same list reference until filterList swaps foodfilter for a new
        // list.
        this.listdata = listdata1;
        this.foodfilter = listdata1;
        this.context = context;
        this.countChangeListener = countChangeListener;
        if (context != null) {
            currency = context.getResources().getString(R.string.currency);
        }
        try {
            DisplayMetrics displaymetrics = new DisplayMetrics();

            width   = displaymetrics.widthPixels;
            width = (width*25)/100;
        }catch (Exception e){

        }

    }

    @Override
    public GrabABiteListAdapterAll.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout root's layout_* attributes are not applied
        // against the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_grab_a_bite_new, null);
        GrabABiteListAdapterAll.ViewHolder viewHolder = new GrabABiteListAdapterAll.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GrabABiteListAdapterAll.ViewHolder viewHolder, final int position) {
        // The item comes from the filtered list, so position always refers to what is currently
        // shown.
        final FoodItemDao foodItemDao = (FoodItemDao) foodfilter.get(position);

        if(foodItemDao != null){

            // Weight and energy are joined with a bullet when both are non-empty, otherwise
            // whichever one is set is shown alone, and the line is hidden when neither is; for
            // example "200g" and "300 kcal" give "200g  •  300 kcal".
            if (foodItemDao.getWt()!=null && !foodItemDao.getWt().equalsIgnoreCase("") && foodItemDao.getEn()!=null && !foodItemDao.getEn().equalsIgnoreCase("")){
                viewHolder.cal.setText(foodItemDao.getWt()+"  •  "+foodItemDao.getEn());
                viewHolder.cal.setVisibility(View.VISIBLE);
            } else if (foodItemDao.getWt()!=null && !foodItemDao.getWt().equalsIgnoreCase("")){
                viewHolder.cal.setText(foodItemDao.getWt());
                viewHolder.cal.setVisibility(View.VISIBLE);
            } else if (foodItemDao.getEn()!=null && !foodItemDao.getEn().equalsIgnoreCase("")){
                viewHolder.cal.setText(foodItemDao.getEn());
                viewHolder.cal.setVisibility(View.VISIBLE);
            }  else {
                viewHolder.cal.setVisibility(View.GONE);
            }

             if(foodItemDao.getFa()!=null && !foodItemDao.getFa().equalsIgnoreCase("") ){
                 // With more than two comma-separated allergens, only the first two are shown in
                 // grey, followed by a bold count of the rest; for example "milk,nuts,soy,egg"
                 // shows "Allergens milk, nuts +2". Two or fewer are shown as the raw string.
                 if (foodItemDao.getFa().split(",").length> 2){

                     String mainString = "<font color=#7A7A7A> Allergens "+foodItemDao.getFa().split(",")[0]+", "+foodItemDao.getFa().split(",")[1]+" </font> <font color=#000000><b> +"+(foodItemDao.getFa().split(",").length-2)+"</b></font>";

                     viewHolder.fa.setText(Html.fromHtml(mainString));
                 }else {
                     viewHolder.fa.setText("Allergens "+foodItemDao.getFa());
                 }
                 viewHolder.fa.setVisibility(View.VISIBLE);
            }  else {
                 viewHolder.fa.setVisibility(View.GONE);
            }
            // A count of "0" shows the add button, any other value shows the counter; getCount
            // must be non-null here.
            if (foodItemDao.getCount().equalsIgnoreCase("0")){
                viewHolder.before_add.setVisibility(View.VISIBLE);
                viewHolder.ll_counter.setVisibility(View.GONE);
            }else {
                viewHolder.before_add.setVisibility(View.GONE);
                viewHolder.ll_counter.setVisibility(View.VISIBLE);
            }



            if (foodItemDao.getDp() != null) {
                String dis_price;
                // Dp must parse as a float; it is formatted by Util.removeTrailingZeroFormater
                // before the currency prefix is added.
                dis_price = String.valueOf(Util.removeTrailingZeroFormater(Float.parseFloat(foodItemDao.getDp())));
                viewHolder.tv_price.setText(currency + dis_price);
            }

            viewHolder.fa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards the tap to the image so both views toggle the same expand and
                    // collapse state.
                    viewHolder.iv_bnr.performClick();
                }
            });
            viewHolder.iv_bnr.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A null tag means the row is collapsed: expanding applies the detail
                            // layout's constraints and shows the full allergen string, while
                            // collapsing restores the base layout and the shortened "+N" form
                            // built above.
                            if (viewHolder.iv_bnr.getTag() == null) {
                                boolean isExpanded = showComponents(viewHolder.CLlayout);
                                viewHolder.iv_bnr.setTag("hide");
                                if(foodItemDao.getFa()!=null && !foodItemDao.getFa().equalsIgnoreCase("") ){
                                    viewHolder.fa.setText("Allergens "+foodItemDao.getFa());
                                    viewHolder.fa.setVisibility(View.VISIBLE);
                                }  else {
                                    viewHolder.fa.setVisibility(View.GONE);
                                }

                            } else {
                                boolean isExpanded = hideComponents(viewHolder.CLlayout);
                                viewHolder.iv_bnr.setTag(null);
                                if(foodItemDao.getFa()!=null && !foodItemDao.getFa().equalsIgnoreCase("") ){
                                    if (foodItemDao.getFa().split(",").length> 2){

                                        String mainString = "<font color=#7A7A7A> Allergens "+foodItemDao.getFa().split(",")[0]+", "+foodItemDao.getFa().split(",")[1]+" </font> <font color=#000000><b> +"+(foodItemDao.getFa().split(",").length-2)+"</b></font>";

                                        viewHolder.fa.setText(Html.fromHtml(mainString));
                                    }else {
                                        viewHolder.fa.setText("Allergens "+foodItemDao.getFa());
                                    }

                                    viewHolder.fa.setVisibility(View.VISIBLE);
                                }  else {
                                    viewHolder.fa.setVisibility(View.GONE);
                                }

                            }


                        }
                    }
            );

            // URLs containing one fixed host prefix are rewritten to another host and loaded
            // through Universal Image Loader with PCApplication.fnbImageDownloader. Other
            // non-empty URLs go through Picasso, which hides the image and moves the counter with
            // SetMarginIn on error. An empty URL does both at once. getIw must be non-null for
            // contains to run.
            if (foodItemDao.getIw().contains("http://203.0.113.19/")) {
                viewHolder.iv_bnr.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(foodItemDao.getIw()
                        .replace("http://203.0.113.19/", "http://images.example/"), viewHolder.iv_bnr,
                        PCApplication.fnbImageDownloader);
            } else if (!TextUtils.isEmpty(foodItemDao.getIw())) {
                Picasso.with(context)
                        .load(foodItemDao.getIw())
                        .into(viewHolder.iv_bnr, new Callback() {
                            @Override
                            public void onSuccess() {
                                viewHolder.iv_bnr.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                viewHolder.iv_bnr.setVisibility(View.GONE);
                                SetMarginIn(viewHolder.ll_counter1,viewHolder.ViewLast,viewHolder.rlView);
                            }
                        });
            }else {
                viewHolder.iv_bnr.setVisibility(View.GONE);
                SetMarginIn(viewHolder.ll_counter1,viewHolder.ViewLast,viewHolder.rlView);
            }

            // Copies the count of the allDetailList entry whose id matches this item; when several
            // match, the last one wins, and when none does tvCounter keeps the text it already
            // had.
            for (int i = 0; i < GrabABiteActivity.allDetailList.size(); i++) {
                if (TextUtils.equals(GrabABiteActivity.allDetailList.get(i).getId(), foodItemDao.getId())) {
                    viewHolder.tvCounter.setText(GrabABiteActivity.allDetailList.get(i).getCount());
                }
            }

            // Chooses between two branches by the counter text just set; both branches load the
            // image by the same rules as above.
            if (viewHolder.tvCounter.getText().toString().equals("0")) {
                if (foodItemDao.getIw().contains("http://203.0.113.19/")) {
                    ImageLoader.getInstance().displayImage(foodItemDao.getIw()
                            .replace("http://203.0.113.19/", "http://images.example/"), viewHolder.iv_bnr,
                            PCApplication.fnbImageDownloader);
                } else if (!TextUtils.isEmpty(foodItemDao.getIw())) {
                    Picasso.with(context)
                            .load(foodItemDao.getIw())
                            .into(viewHolder.iv_bnr, new Callback() {
                                @Override
                                public void onSuccess() {
                                    viewHolder.iv_bnr.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError() {
                                    viewHolder.iv_bnr.setVisibility(View.GONE);
                                    SetMarginIn(viewHolder.ll_counter1,viewHolder.ViewLast,viewHolder.rlView);
                                }
                            });
                }else {
                    viewHolder.iv_bnr.setVisibility(View.GONE);
                    SetMarginIn(viewHolder.ll_counter1,viewHolder.ViewLast,viewHolder.rlView);
                }
            } else {
                if (foodItemDao.getIw().contains("http://203.0.113.19/")) {
                    ImageLoader.getInstance().displayImage(foodItemDao.getIw()
                            .replace("http://203.0.113.19/", "http://images.example/"), viewHolder.iv_bnr,
                            PCApplication.fnbImageDownloader);
                } else if (!TextUtils.isEmpty(foodItemDao.getIw())) {
                    Picasso.with(context)
                            .load(foodItemDao.getIw())
                            .into(viewHolder.iv_bnr, new Callback() {
                                @Override
                                public void onSuccess() {
                                    viewHolder.iv_bnr.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError() {
                                    viewHolder.iv_bnr.setVisibility(View.GONE);
                                    SetMarginIn(viewHolder.ll_counter1,viewHolder.ViewLast,viewHolder.rlView);
                                }
                            });
                }else {
                    viewHolder.iv_bnr.setVisibility(View.GONE);
                    SetMarginIn(viewHolder.ll_counter1,viewHolder.ViewLast,viewHolder.rlView);
                }

            }


            // The veg flag picks which drawable marks the item.
            if (foodItemDao.isVeg()) {
                viewHolder.veg_nonveg.setImageDrawable(context.getResources().getDrawable(R.drawable.veg_symbol));
            } else {
                viewHolder.veg_nonveg.setImageDrawable(context.getResources().getDrawable(R.drawable.non_veg_symbol));
            }

            viewHolder.tv_name.setText(foodItemDao.getH());
            // Op must parse as a double, and so must Dp when present. The original price is struck
            // through only when it is higher than the discounted one.
            if (foodItemDao.getDp() != null && Double.parseDouble(foodItemDao.getOp()) > Double.parseDouble(foodItemDao.getDp())) {
                viewHolder.tv_disc.setVisibility(View.VISIBLE);
                viewHolder.tv_disc.setText(currency + foodItemDao.getOp());
                viewHolder.tv_disc.setPaintFlags(viewHolder.tv_disc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                viewHolder.tv_disc.setVisibility(View.GONE);
            }

            // The discount banner is hidden when Dis is null, empty, or the literal text "null" in
            // any case, and shown with that text otherwise.
            if (foodItemDao.getDis() != null && !foodItemDao.getDis().equalsIgnoreCase("")) {
                if (foodItemDao.getDis().equalsIgnoreCase("null")) {
                    viewHolder.dis_ban.setVisibility(View.GONE);
                } else {
                    viewHolder.dis_ban.setVisibility(View.VISIBLE);
                    viewHolder.tv_disc_p.setText(foodItemDao.getDis());
                }
            } else {
                viewHolder.dis_ban.setVisibility(View.GONE);
            }
        }

        viewHolder.before_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The total over foodMainlList is compared with seat_count; if they differ, a
                // simulated plus tap adds the first unit and the row switches to the counter,
                // otherwise the seat message dialog is shown.
                int foodMainCount = getCount(GrabABiteActivity.foodMainlList);
                if (foodMainCount != GrabABiteActivity.seat_count) {
                    viewHolder.plus.performClick();
                    viewHolder.before_add.setVisibility(View.GONE);
                    viewHolder.ll_counter.setVisibility(View.VISIBLE);
                }else {
                    DialogClass.alertDialog((Activity) context, GrabABiteActivity.seat_message);
                }
            }
        });

        viewHolder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On an add made while skip is visible, skip is swapped for the item bar and the
                // continue button.
                if (GrabABiteActivity.skip.getVisibility() == View.VISIBLE) {
                    GrabABiteActivity.btitem.setVisibility(View.VISIBLE);
                    GrabABiteActivity.btnContinue.setVisibility(View.VISIBLE);
                    GrabABiteActivity.skip.setVisibility(View.GONE);
                }
                // The listener and the analytics add event run only when updateCounter accepted
                // the change; the price passed on is the discounted price Dp.
                if (updateCounter(viewHolder.tvCounter, FoodItemStatus.ADD_ITEM.status, position, foodfilter.get(position).getId())) {
                    String price = foodfilter.get(position).getDp();
                    countChangeListener.onChange(foodfilter.get(position).getId(), price, FoodItemStatus.ADD_ITEM.status);
                    Clevertaphit(viewHolder.tv_name.getText().toString(), true, context);
                }
            }
        });

        viewHolder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A refused decrement, for example at zero, sends no change and no analytics
                // event.
                if (updateCounter(viewHolder.tvCounter, FoodItemStatus.REMOVE_ITEM.status, position, foodfilter.get(position).getId())) {
                    countChangeListener.onChange(foodfilter.get(position).getId(), foodfilter.get(position).getDp(), FoodItemStatus.REMOVE_ITEM.status);
                    Clevertaphit(viewHolder.tv_name.getText().toString(), false, context);

                }
                // Once the counter reads "0", the row goes back to showing the add button.
                if (viewHolder.tvCounter.getText().toString().equalsIgnoreCase("0")) {
                    viewHolder.before_add.setVisibility(View.VISIBLE);
                    viewHolder.ll_counter.setVisibility(View.GONE);
                }
            }
        });
    }


    // flag is the step added to the counter: 1 adds an item, -1 removes one
    private boolean updateCounter(PCTextView tvCounter, int flag, int position, String id) {
        // The current count is read from the counter's own text, so that view is the source of the
        // value that gets incremented or decremented.
        String str = tvCounter.getText().toString();
        try {
            int i = Integer.parseInt(str);
            // Refuses to go below zero.
            if (i <= 0 && -1 == flag) {
                return false;
            }
            // The seat limit applies only to adds; for example with seat_count 2 and counts 1 and
            // 1 in foodMainlList, the total 2 reaches the limit and the dialog is shown.
            if (getCount(GrabABiteActivity.foodMainlList) >= GrabABiteActivity.seat_count && (1 == flag)) {
                DialogClass.alertDialog((Activity) context, GrabABiteActivity.seat_message);
                return false;
            } else if (i >= 10 && (1 == flag)) {
                DialogClass.alertDialog((Activity) context, context.getString(R.string.max_item_msz));
                return false;
            } else {
                // For example "3" with flag -1 becomes "2", which is written to tvCounter, to
                // every allDetailList entry whose id matches ignoring case, and to the first
                // matching foodCounterList entry.
                i += flag;
                tvCounter.setText(Integer.valueOf(i).toString());
                for (int j = 0; j < GrabABiteActivity.allDetailList.size(); j++) {
                    if (GrabABiteActivity.allDetailList.get(j).getId().equalsIgnoreCase(id)) {
                        GrabABiteActivity.allDetailList.get(j).setCount(Integer.valueOf(i).toString());
                    }
                }
                for (int j = 0; j < GrabABiteActivity.foodCounterList.size(); j++) {
                    if (GrabABiteActivity.foodCounterList.get(j).getId().equalsIgnoreCase(id)) {
                        GrabABiteActivity.foodCounterList.get(j).setC(Integer.valueOf(i).toString());
                        // Stops at the first matching foodCounterList entry; the method still
                        // returns true below when nothing matches.
                        return true;

                    }
                }
                return true;
            }
        } catch (NumberFormatException nfe) {
            // Counter text that is not a number is logged and refused, so callers skip the
            // listener and analytics.
            PCLog.e("FoolListPage", nfe.getMessage());
            return false;
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the filtered list, not the full one.
        return foodfilter.size();
    }

    public List<Food> getList() {
        // Returns the shared static list itself, so changes through it are seen by the activity
        // and by this adapter.
        return GrabABiteActivity.foodCounterList;
    }

    public interface OnCountChangeListener {
        /**
         * id is the item id, price is its Dp string, and status is a FoodItemStatus status value
         * for add or remove.
         */
        void onChange(String id, String price, int status);
    }

    /**
     * Holds the row's views, looked up once per inflated row so binding does not search the view
     * tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public PCTextView tv_name, tv_price, tv_disc, cal, fa, tv_disc_p, tvCounter;
        public LinearLayout dis_ban, ll_counter, before_add, ll_counter1;
        public PCButton bt_add;
        public PCTextView minus, plus;
        public ImageView veg_nonveg, iv_bnr;
        ConstraintLayout CLlayout;
        View ViewLast;
        RelativeLayout rlView;
        public ViewHolder(View itemView) {
            super(itemView);
            this.fa = (PCTextView) itemView.findViewById(R.id.fa);
            this.cal = (PCTextView) itemView.findViewById(R.id.cal);
            this.iv_bnr = (ImageView) itemView.findViewById(R.id.iv_bnr);
            this.veg_nonveg = (ImageView) itemView.findViewById(R.id.veg_nonveg);
            this.tv_name = (PCTextView) itemView.findViewById(R.id.tv_name);
            this.tv_disc = (PCTextView) itemView.findViewById(R.id.tv_disc);
            this.tv_disc_p = (PCTextView) itemView.findViewById(R.id.tv_disc_p);
            this.tv_price = (PCTextView) itemView.findViewById(R.id.tv_price);
            this.dis_ban = (LinearLayout) itemView.findViewById(R.id.dis_ban);
            this.minus = (PCTextView) itemView.findViewById(R.id.minus);
            this.tvCounter = (PCTextView) itemView.findViewById(R.id.tvCounter);
            this.plus = (PCTextView) itemView.findViewById(R.id.plus);
            this.ll_counter = (LinearLayout) itemView.findViewById(R.id.ll_counter);
            this.before_add = (LinearLayout) itemView.findViewById(R.id.before_add);
            this.CLlayout = (ConstraintLayout) itemView.findViewById(R.id.CLlayout);
            this.ll_counter1 = (LinearLayout) itemView.findViewById(R.id.ll_counter1);
            this.ViewLast =itemView.findViewById(R.id.ViewLast);
            this.rlView = itemView.findViewById(R.id.rlView);


        }

    }

    public void filterList(List<FoodItemDao> filteredList) {
        // Replaces the shown list and redraws every row.
        this.foodfilter = filteredList;
        notifyDataSetChanged();

    }

    public void filter(String text) {
        List<FoodItemDao> filteredList = new ArrayList<>();
        for (FoodItemDao item : listdata) {
            // Case-insensitive substring match on getH; for example "pop" matches "Popcorn", and
            // empty text matches every item.
            if (item.getH().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }
        if (filteredList.size() > 0) {
            filterList(filteredList);
        } else {
            filterList(filteredList);
        }

    }

    /**
     * Sums each item's count parsed as an int; an empty list gives 0, and a non-numeric count
     * throws NumberFormatException. The parameter hides the field of the same name.
     */
    int getCount(List<FoodItemDao> foodfilter) {
        int count = 0;
        for (int i = 0; i < foodfilter.size(); i++) {
            count = count + Integer.parseInt(foodfilter.get(i).getCount());
        }
        return count;
    }

    private void Clevertaphit(String name, boolean status, Context context) {
        try {
            // The item name is always sent; the movie name, images and URL from PCApplication are
            // added only when set, and MOVIE_IMAGE_H is added only together with MOVIE_IMAGE.
            HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
            prodViewedAction.put(CleverTapAPIClass.FOOD_ITEMS, name);
            if (!TextUtils.isEmpty(PCApplication.mname)) {
                prodViewedAction.put(CleverTapAPIClass.MOVIE, PCApplication.mname);
            }
            if (!TextUtils.isEmpty(PCApplication.mimage)) {
                prodViewedAction.put(CleverTapAPIClass.MOVIE_IMAGE, PCApplication.mimage);
                prodViewedAction.put(CleverTapAPIClass.MOVIE_IMAGE_H, PCApplication.mimage_h);
            }
            if (!TextUtils.isEmpty(PCApplication.murl)) {
                prodViewedAction.put(CleverTapAPIClass.URL, PCApplication.murl);
            }
            // true sends the add event and false sends the remove event.
            if (status == true) {
                CleverTapAPIClass.pushEvent(context, prodViewedAction, CleverTapAPIClass.ADDFOOD);
            } else {
                CleverTapAPIClass.pushEvent(context, prodViewedAction, CleverTapAPIClass.REMOVEFOOD);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean showComponents(final ConstraintLayout constraintLayout) {

        final ConstraintSet constraintSet = new ConstraintSet();
        // Copies the constraints of the detail layout; CLlayout's children need the same ids for
        // applyTo to move them.
        constraintSet.clone(context, R.layout.adapter_grab_a_bite_detail);
        final Transition transition = new ChangeBounds();
        transition.setInterpolator(new AccelerateInterpolator());
        transition.setDuration(600);
        // Must come before applyTo so ChangeBounds animates the move over 600 ms instead of
        // jumping.
        TransitionManager.beginDelayedTransition(constraintLayout, transition);
        constraintSet.applyTo(constraintLayout);
        return true;
    }

    private boolean hideComponents(final ConstraintLayout constraintLayout) {

        final ConstraintSet constraintSet = new ConstraintSet();
        // Copies the constraints of the base row layout, which undoes showComponents with a
        // decelerating 600 ms animation.
        constraintSet.clone(context, R.layout.layout_grab_a_bite_new);
        final Transition transition = new ChangeBounds();
        transition.setInterpolator(new DecelerateInterpolator());
        transition.setDuration(600);
        TransitionManager.beginDelayedTransition(constraintLayout, transition);
        constraintSet.applyTo(constraintLayout);
        return false;
    }

    void SetMarginIn(LinearLayout ll_counter1,View end,RelativeLayout mall) {
        // New params replace any earlier constraints on ll_counter1, pinning it to the parent's
        // top and right edges.
        ConstraintLayout.LayoutParams layoutParams22 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Margins are given in dp and converted to pixels: 10 dp at the top and 24 dp on the
        // right.
        layoutParams22.setMargins(0, Util.convertDpToPixel(10,context), Util.convertDpToPixel(24,context), 0);
        layoutParams22.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams22.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;

        // add the instances to the respective view
        ll_counter1.setLayoutParams(layoutParams22);

        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) end.getLayoutParams();
        // Changes ViewLast's existing params in place so that it sits below rlView.
        layoutParams2.topToBottom=mall.getId();
    }
}
