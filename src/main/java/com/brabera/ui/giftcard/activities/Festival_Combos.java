/*
 * Lists festival gift-card combos fetched from the server and lets the user pick a quantity of one
 * combo before moving on to checkout. onCreate builds the views and starts getGiftCard, whose
 * success path hands the parsed list to AddDynamicLayout, which inflates one row per combo. Each
 * row's plus and minus buttons go through updateCounter to bound the count, then through
 * updatedata to keep selectedGclist and the running total in tvTotal in step. pkGiftId is shared
 * by all rows and records which combo is in use, and setData filters the selection and passes it
 * to the order screen.
 */
package com.brabera.ui.giftcard.activities;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.giftcard.adapter.GiftCardComboAdapter;
import com.brabera.ui.giftcard.dao.ComboPojo;
import com.brabera.ui.giftcard.dao.GiftCards;
import com.brabera.ui.giftcard.dao.Output;
import com.brabera.ui.giftcard.dao.SaveGiftCardCount;
import com.brabera.ui.selectfood.enums.FoodItemStatus;
import com.brabera.util.DialogClass;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;
import com.brabera.util.log.PCLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class Festival_Combos extends AppCompatActivity implements ViewRefreshListener {
    ImageView btnBack;
    LinearLayout llMain;
    GiftCardComboAdapter giftCardComboAdapter;
    Activity context = Festival_Combos.this;
    ComboPojo comboPojo;
    Animation bottomUp, bottomDown;
    PCTextView tvTotal, title, tvContinue;
    RelativeLayout errorLayout;
    LinearLayout llBottom_Animation;
    /**
     * Selected combos, one entry per gift value, each holding that value, its current count as
     * text and its type; entries whose count drops to "0" stay here until setData filters them
     * out.
     */
    public List<GiftCards> selectedGclist = new ArrayList<GiftCards>();
    /**
     * Id of the combo currently being ordered, where the empty string means none; while it is set,
     * the add button of any other combo shows an alert instead of selecting it.
     */
    String pkGiftId = "";

    /**
     * Carrier for the filtered selection that setData sends to the order screen as an intent
     * extra.
     */
    private SaveGiftCardCount saveGiftCardCount = new SaveGiftCardCount();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_festival__combos);
        initView();
        // Starts the load only after initView, because the response handlers use llMain,
        // errorLayout and tvTotal.
        getGiftCard();
    }

    private void initView() {
        errorLayout = findViewById(R.id.erroLayout);
        btnBack = findViewById(R.id.btnBack);
        llMain = findViewById(R.id.llMain);
        title = findViewById(R.id.title);
        tvTotal = findViewById(R.id.tvTotal);
        tvContinue = findViewById(R.id.tvContinue);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The total starts at "0" so that updatedata can parse it as a number on the first add.
        tvTotal.setText("0");
        llBottom_Animation = findViewById(R.id.llBottom_Animation);
        giftCardComboAdapter = new GiftCardComboAdapter(Festival_Combos.this);
        bottomUp = AnimationUtils.loadAnimation(this,
                R.anim.bottom_up);
        // 500 ms matches the delays in BottomVisible and BottomHide, which change the bar's
        // visibility once the slide ends.
        bottomUp.setDuration(500);
        bottomDown = AnimationUtils.loadAnimation(this,
                R.anim.bottom_down);
        bottomDown.setDuration(500);
        title.setText("FESTIVAL COMBOS");
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue hands off to setData; the total text is passed along, but the selection
                // itself is read from selectedGclist.
                setData(tvTotal.getText().toString());
            }
        });
    }

    /**
     * Inflates one festival_combos_row per Output and appends it to llMain in list order, wiring
     * the row's buttons to the shared selection state. Any exception stops the loop and is only
     * printed, so rows added before it remain on screen.
     */
    public void AddDynamicLayout(List<Output> Comboslist) {
        try {

            for (int combos = 0; combos < Comboslist.size(); combos++) {
                Output data = Comboslist.get(combos);
                LayoutInflater inflater8 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View newView = inflater8.inflate(R.layout.festival_combos_row, null);

                LinearLayout llMainCombo = newView.findViewById(R.id.llMainCombo);
                TextView tvTitle = newView.findViewById(R.id.tvTitle);
                ImageView ImBanner = newView.findViewById(R.id.ImBanner);
                TextView tvDes = newView.findViewById(R.id.tvDes);
                TextView tvPrice = newView.findViewById(R.id.tvPrice);
                PCTextView minus = newView.findViewById(R.id.minus);
                PCTextView tvCounter = newView.findViewById(R.id.tvCounter);
                PCTextView plus = newView.findViewById(R.id.plus);
                LinearLayout before_add = newView.findViewById(R.id.before_add);
                LinearLayout ll_counter = newView.findViewById(R.id.ll_counter);

                tvTitle.setText(data.getAlias());
                // The price is the currency string followed by the gift value text exactly as the
                // server sent it, with no number formatting.
                tvPrice.setText(getResources().getString(R.string.currency) + data.getGiftValue());

                // An empty description leaves whatever text the layout defines.
                if (!TextUtils.isEmpty(data.getProductDescription())) {
                    tvDes.setText(data.getProductDescription());
                }
                ImageLoader.getInstance().displayImage(data.getNewImageUrl(), ImBanner, PCApplication.landingRectangleImageOption);

                before_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A different combo already has a count, so only one combo can be ordered
                        // at a time.
                        if (!TextUtils.isEmpty(pkGiftId) && !pkGiftId.equals(data.getPkGiftId())) {
                            DialogClass.alertDialog(context, getResources().getString(R.string.Giftcard_));
                        } else {
                            // Reuses the plus handler so that the first add passes the same
                            // max-count check and total update as later taps.
                            plus.performClick();
                            BottomVisible();
                            before_add.setVisibility(View.GONE);
                            ll_counter.setVisibility(View.VISIBLE);
                        }
                    }
                });
                minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A count of "1" means this tap brings it to zero, so the row returns to
                        // its add button, the bottom bar hides and the combo is released for other
                        // rows; this runs before updateCounter changes the text.
                        if (tvCounter.getText().toString().equals("1")) {
                            ll_counter.setVisibility(View.GONE);
                            before_add.setVisibility(View.VISIBLE);
                            BottomHide();
                            pkGiftId = "";
                        }

                        // updatedata runs only when the count actually changed, so a tap at zero
                        // leaves the total alone.
                        if (updateCounter(tvCounter, FoodItemStatus.REMOVE_ITEM.status, data.getAllowedCount())) {
                            String giftValue = data.getGiftValue();
                            updatedata(giftValue, tvCounter.getText().toString(), FoodItemStatus.REMOVE_ITEM.status, data.getType(), tvTotal);
                        }
                    }
                });
                plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BottomVisible();

                        if (updateCounter(tvCounter, FoodItemStatus.ADD_ITEM.status, data.getAllowedCount())) {
                            // Set on every successful add, so this row owns the selection from its
                            // first unit on.
                            pkGiftId = data.getPkGiftId();
                            String giftValue = data.getGiftValue();
                            updatedata(giftValue, tvCounter.getText().toString(), FoodItemStatus.ADD_ITEM.status, data.getType(), tvTotal);

                        }
                    }
                });
                llMain.addView(newView);
                // After the last row, a 16 dp blank view is appended as bottom padding for the
                // list.
                if (combos == Comboslist.size() - 1) {
                    View view = new View(Festival_Combos.this);
                    int height = Util.convertDpToPixel(16, Festival_Combos.this);
                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                    view.setLayoutParams(layoutParam);
                    llMain.addView(view);
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds counterType to the number shown in tvCounter and reports whether it did. Removal (-1)
     * is refused at zero or below, and addition (1) is refused with an alert once the count
     * reaches maxItemOrder. For example, count "2" with max "3" and type 1 becomes "3" and returns
     * true, while "3" with max "3" shows the alert and returns false. Non-numeric text in either
     * value is logged and returns false with the counter unchanged.
     */
    private boolean updateCounter(PCTextView tvCounter, int counterType, String maxItemOrder) {
        String count = tvCounter.getText().toString();
        try {
            int counterValue = Integer.parseInt(count);

            if (counterValue <= 0 && -1 == counterType) {
                return false;
            }
            if (counterValue >= Integer.parseInt(maxItemOrder) && 1 == counterType) {
                DialogClass.alertDialog(context, getResources().getString(R.string.max_item_msz_gift_card) + " " + maxItemOrder + " " + getResources().getString(R.string.max_item_msz_gift_card_continue));
                return false;
            }

            tvCounter.setText(Integer.valueOf(counterValue + counterType).toString());
            return true;

        } catch (NumberFormatException nfe) {
            PCLog.e("FoolListPage", nfe.getMessage());
        }

        return false;
    }

    /**
     * Records count c for the combo with this gift value in selectedGclist and moves the total by
     * one unit's value, up for ADD_ITEM and down for REMOVE_ITEM. Entries are matched by gift
     * value ignoring case, so the old entry is dropped and a fresh one appended. For example,
     * total "500" and value "250" give 750 on add and 250 on remove, formatted by
     * Util.removeTrailingZeroFormater.
     */
    public void updatedata(String giftValue, String c, int type, String giftname, PCTextView tvTotal) {
        String total = tvTotal.getText().toString();

        if (FoodItemStatus.ADD_ITEM.status == type) {
            for (GiftCards gc : selectedGclist) {
                if (gc.getD().equalsIgnoreCase(giftValue)) {
                    // Breaking right after the removal ends the for-each before its iterator
                    // advances over the changed list, which would otherwise throw
                    // ConcurrentModificationException.
                    selectedGclist.remove(gc);
                    break;
                }
            }
            selectedGclist.add(new GiftCards(giftValue, c, giftname));
            try {
                float totalItemPrice = Float.parseFloat(total) + Float.parseFloat(giftValue);
                String formateTotalPrice = Util.removeTrailingZeroFormater(totalItemPrice);
                tvTotal.setText(formateTotalPrice);
            } catch (NumberFormatException nfe) {
                PCLog.e("GiftCardListPage", nfe.getMessage());
            }
        } else if (FoodItemStatus.REMOVE_ITEM.status == type) {
            for (GiftCards gc : selectedGclist) {
                if (gc.getD().equalsIgnoreCase(giftValue)) {
                    selectedGclist.remove(gc);
                    break;
                }
            }
            // The entry is kept even when c is "0"; setData drops such entries later.
            selectedGclist.add(new GiftCards(giftValue, c, giftname));
            try {
                float totalItemPrice = Float.parseFloat(total) - Float.parseFloat(giftValue);
                String formateTotalPrice = Util.removeTrailingZeroFormater(totalItemPrice);
                tvTotal.setText(formateTotalPrice);
            } catch (NumberFormatException nfe) {
                PCLog.e("FoolListPage", nfe.getMessage());
            }
        }
    }

    /**
     * Fades llMain's background from black to yellow_combo over 500 ms, shows the bottom bar and
     * switches the three texts to h3color. The background must be a GradientDrawable, or the cast
     * throws ClassCastException.
     */
    public void ShowAnimation(final LinearLayout llMain, final PCTextView title, final PCTextView mTitle, final PCTextView payload) {
        int colorFrom = getResources().getColor(R.color.black);
        int colorTo = getResources().getColor(R.color.yellow_combo);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        final GradientDrawable background = (GradientDrawable) llMain.getBackground();
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                background.setColor((int) animator.getAnimatedValue());
            }
        });
        colorAnimation.setDuration(500);
        colorAnimation.start();
        BottomVisible();
        title.setTextColor(getResources().getColor(R.color.h3color));
        mTitle.setTextColor(getResources().getColor(R.color.h3color));
        payload.setTextColor(getResources().getColor(R.color.h3color));
    }

    /**
     * Reverse of ShowAnimation: fades the background back to black, hides the bottom bar and
     * restores the gray and white text colours.
     */
    public void HideAnimation(final LinearLayout llMain, final PCTextView title, final PCTextView mTitle, final PCTextView payload) {
        int colorFrom = getResources().getColor(R.color.yellow_combo);
        int colorTo = getResources().getColor(R.color.black);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        final GradientDrawable background = (GradientDrawable) llMain.getBackground();
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                background.setColor((int) animator.getAnimatedValue());
            }
        });
        colorAnimation.setDuration(500);
        colorAnimation.start();
        BottomHide();
        title.setTextColor(getResources().getColor(R.color.gray_total_combo));
        mTitle.setTextColor(getResources().getColor(R.color.gray_combo));
        payload.setTextColor(getResources().getColor(R.color.white));
    }

    public void BottomVisible() {
        // Acts only when the bar is hidden, so repeated calls from plus and the add button do not
        // restart the slide.
        if (llBottom_Animation.getVisibility() == View.GONE) {
            llBottom_Animation.startAnimation(bottomUp);
            // Made visible at once so the slide-up animation is drawn; the delayed call sets it
            // again after the 500 ms slide.
            llBottom_Animation.setVisibility(View.VISIBLE);
            llBottom_Animation.postDelayed(new Runnable() {
                public void run() {
                    llBottom_Animation.setVisibility(View.VISIBLE);
                }

            }, 500);
        }
    }

    public void BottomHide() {
        // Acts only when the bar is shown; the view stays visible during the slide and is set to
        // GONE once the 500 ms bottomDown animation is over.
        if (llBottom_Animation.getVisibility() == View.VISIBLE) {
            llBottom_Animation.startAnimation(bottomDown);
            llBottom_Animation.postDelayed(new Runnable() {
                public void run() {
                    // Hide the bar once the slide-down animation has finished
                    llBottom_Animation.setVisibility(View.GONE);
                }

            }, 500);
        }
    }

    /**
     * Posts the request for the combo list to PCApi.SPECIAL_GIFT while a progress dialog is shown.
     * A successful result builds the rows, a failure reported by the server goes to
     * PCApiErrorHandler with this screen as refresh listener, and any exception while handling the
     * response shows a generic OK dialog.
     */
    void getGiftCard() {
        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        ConcurrentHashMap<String, String> hm = new ConcurrentHashMap<String, String>();
        hm.put("sWidth", "500");
        hm.put("platform", "");
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int action) {
            }

            @Override
            public void requestCompleted(String response, int action) {
                try {
                    DialogClass.dismissDialog(dialog);
                    Gson gson = new Gson();
                    comboPojo = gson.fromJson(response, ComboPojo.class);
                    // The result field is compared ignoring case; a null result throws and lands
                    // in the catch below.
                    if (comboPojo.getResult().equalsIgnoreCase("Success")) {

                        AddDynamicLayout(comboPojo.getOutput());
                    } else {
                        Integer code = comboPojo.getCode();
                        String message = comboPojo.getMsg();
                        PCApiErrorHandler.handleErrorMessage(code, message, Festival_Combos.this, dialog, errorLayout, Festival_Combos.this, "giftcard");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    PCOkDialog pcOkDialog = new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    });
                    pcOkDialog.show();
                }
            }

            @Override
            public void requestEndedWithError(final VolleyError error, int action) {
                Pvrlog.write("Gift card 4 u erroe", error.toString());
                if (error.networkResponse != null) {
                    int statusCode = error.networkResponse.statusCode;
                    // On 401 or 403 the session token is refreshed and, if that succeeds, the
                    // whole request is repeated; the return keeps the generic error dialog from
                    // also being shown.
                    if (statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean result) {
                                if (result) {
                                    DialogClass.dismissDialog(dialog);
                                    getGiftCard();
                                } else {
                                    ErrorViewHandler.serverErrorDialog(error, errorLayout, Festival_Combos.this.context, null, Festival_Combos.this, dialog);
                                }
                            }
                        }, context);
                        return;
                    }
                }
                ErrorViewHandler.serverErrorDialog(error, errorLayout, Festival_Combos.this.context, null, Festival_Combos.this, dialog);
            }
        }, PCApi.SPECIAL_GIFT, hm, 1, "", dialog);
    }
    /**
     * Retries the load; this activity is passed as the listener to PCApiErrorHandler and
     * ErrorViewHandler.
     */
    @Override
    public void onRefereshClick() {
        getGiftCard();
    }

    /**
     * Copies every selected entry whose count is not "0" into saveGiftCardCount and opens
     * GiftCardPlaceOrderActivity with key "SCARD", the chosen pkGiftId and that object. If nothing
     * is left after filtering, it shows an alert instead.
     */
    void setData(String balance) {
        ArrayList<GiftCards> temp = new ArrayList<>();
        for (int pos = 0; pos < selectedGclist.size(); pos++) {
            if (!selectedGclist.get(pos).getC().equals("0")) {
                temp.add(selectedGclist.get(pos));
            }
        }
        saveGiftCardCount.setGift_cards(temp);
        if (saveGiftCardCount.getGift_cards().size() > 0) {
            saveGiftCardCount.setGift_cards(temp);
            Intent intent = new Intent(Festival_Combos.this, GiftCardPlaceOrderActivity.class);
            intent.putExtra("key", "SCARD");
            intent.putExtra("pkGiftId", pkGiftId);
            intent.putExtra("gift_card_details", saveGiftCardCount);
            startActivity(intent);
        } else {
            DialogClass.alertDialog(context, getResources().getString(R.string.gift_card_atleast_one_item_msg));
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
