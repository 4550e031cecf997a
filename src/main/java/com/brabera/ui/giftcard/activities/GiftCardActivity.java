/*
 * Shows gift cards loaded from the server and lets the user pick a set of them to order. The
 * response is kept in giftCardResponse and filtered by channel (ECARD or PCARD). Cards whose type
 * is GENERIC go to one list and all other types to a second list. Each list is grouped into
 * ExpandTitle entries by type and shown in its own RecyclerView. Tapping a group opens a bottom
 * panel with fixed-amount counters or a custom-amount entry, which builds the static
 * selectedGclist and a running total. Place Order drops zero counts and passes the remaining
 * selection to GiftCardPlaceOrderActivity.
 */
package com.brabera.ui.giftcard.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.giftcard.adapter.GiftCardAdapter;
import com.brabera.ui.giftcard.adapter.GiftCardExAdapter;
import com.brabera.ui.giftcard.dao.ExpandTitle;
import com.brabera.ui.giftcard.dao.GiftCard;
import com.brabera.ui.giftcard.dao.GiftCardDao;
import com.brabera.ui.giftcard.dao.GiftCards;
import com.brabera.ui.giftcard.dao.SaveGiftCardCount;
import com.brabera.ui.selectfood.enums.FoodItemStatus;
import com.brabera.util.DialogClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;
import com.brabera.util.log.PCLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Controller class to render Gift Card View
 */
public class GiftCardActivity extends PCBaseActivity implements ViewRefreshListener, GiftCardAdapter.RecycleViewItemClickListener, GiftCardExAdapter.RecycleViewItemClickListener {

    /**
     * The activity itself, kept in a field so the anonymous listeners and dialogs below can use it
     * as their Context.
     */
    Activity context = this;
    ImageView btnBack;
    CommonToolBar1 toolBar;
    PCTextView title;
    RecyclerView recyclerView, giftCardRecyclerViewphy;
    private PCTextView tvTitle;
    PCTextView phy_gift, e_gift, tvOccasional, tvGeneric, tvinfo, tvTitlebottom, tvPlaceOrder, tvTotalPriceValue;
    LinearLayout llbottomView, llchkState, llMainEditText, llUpperview, before_add, llmain, shadow, llfirst;
    RelativeLayout rlmain, errorLayout, rlEcard, rlPhy;
    private ProgressDialog dialog; // ProgressDialog instance
    /**
     * Passed as dtype on every request; the request code never reads it, so it stays "0".
     */
    String type = "0";
    /**
     * The channel currently shown, either "ECARD" or "PCARD". It is compared ignoring case with
     * each card's channel, and it is passed to the order screen under "key".
     */
    String card_type = "";  //ECARD or PCARD
    /**
     * Static and rebuilt on each filter pass: cards of the current channel whose type is GENERIC.
     * giftCardList2 below holds every other type.
     */
    public static List<GiftCard> giftCardList1; //list for generic gift card
    public static List<GiftCard> giftCardList2; //list for occasional gift card
    /**
     * Static, so the selection survives the finish-and-restart cycles used to close the panel.
     * Every path that opens or closes the panel, or places an order, clears it explicitly. Each
     * entry holds an amount, a count, a type and an alias. At most one entry exists per amount and
     * alias pair, because adddatainlist and updatedata replace a matching entry rather than adding
     * a second one.
     */
    public static List<GiftCards> selectedGclist = new ArrayList<>();
    private PCTextView tvTotalPriceText;
    EditText etAmount;
    GiftCardAdapter adapter;
    NestedScrollView NVScroll;
    ConstraintLayout  clbanner;
    ImageView ImBanner;
    GiftCardAdapter adapterOccasional; //Adapter instance for Occasional Gift Card.
    public List<ExpandTitle> expandTitles; //object for gift card list
    public List<ExpandTitle> expandTitlesgen; //object for generic list
    public List<ExpandTitle> expandTitlesOcc; //object for occasional list
    List<String> title_textocc, title_textgen; //list to display generic and occasional tittle
    LinearLayout llAddview;
    private String currency;
    GiftCardDao giftCardResponse; // Resposnse instance of Gift Card
    /**
     * One instance reused for every order. setData overwrites its gift card list before sending it
     * as an intent extra.
     */
    private SaveGiftCardCount saveGiftCardCount = new SaveGiftCardCount();
    View  Viewtop;
    ImageView ivchkState;
    NestedScrollView SVmain;
    View View1, View2;
    /**
     * True while the e-card channel is shown. It guards the two tab listeners, so tapping the tab
     * that is already active does nothing.
     */
    boolean e_cart = true;

    /**
     * Looks up the bottom panel's views and starts the panel hidden. onCreate calls it after
     * initViews, and openPopup, setData and the close handlers all rely on these fields being set.
     */
    public void bottomview() {
        llbottomView = findViewById(R.id.llbottomView);
        llbottomView.setVisibility(View.GONE);
        tvinfo = findViewById(R.id.tvinfo);
        rlmain = findViewById(R.id.rlmain);
        tvTitlebottom = findViewById(R.id.tvTitlebottom);
        tvPlaceOrder = findViewById(R.id.tvPlaceOrder);
        tvTotalPriceValue = findViewById(R.id.tvTotalPriceValue);
        llAddview = findViewById(R.id.llAddview);
        llmain = findViewById(R.id.llmain);
        before_add = findViewById(R.id.before_add);
        etAmount = findViewById(R.id.etAmount);
        llMainEditText = findViewById(R.id.llMainEditText);
        llUpperview = findViewById(R.id.llUpperview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before the init methods, because they all call findViewById on
        // this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_card);
        NotifyVisitorEvent.showInAppNoti(context);
        card_type = "ECARD";
        // Prefix placed before every fixed denomination shown in the panel.
        currency = getResources().getString(R.string.currency);
        initHeader();
        initViews();
        bottomview();
        getdimension();
        // The first load always asks for the e-card channel, matching the card_type set just
        // above.
        giftCardFromAPI(type, card_type);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs GIFT_CARD with the timed flag set to true.
        FlurryAgent.logEvent("GIFT_CARD", true);
        // Clears the flag that Place Order sets for INFYGIFT cards, so it only holds while that
        // flow is in progress.
        PCApplication.Infybool = false;
    }

    /**
     * Builds the order from selectedGclist and opens the order screen, or alerts when nothing is
     * left. Entries with count "0" are dropped; a counter lowered back to zero still leaves such
     * an entry behind. Example: 500 x 2 plus 1000 x 0 gives a one-entry list.
     */
    void setData(String TotalPV) {
        ArrayList<GiftCards> datalist = new ArrayList<>();
        for (int i = 0; i < selectedGclist.size(); i++) {
            // The count is compared as a string, so only the exact text "0" is skipped.
            if (!selectedGclist.get(i).getC().equals("0")) {
                // Custom amounts are rebuilt with a d value like "500xCUSTOMISED" built from the
                // amount. Fixed cards are passed on unchanged.
                if (selectedGclist.get(i).getAlias().equalsIgnoreCase("CUSTOMISED"))
                    datalist.add(new GiftCards(selectedGclist.get(i).getD() + "x" + "CUSTOMISED", selectedGclist.get(i).getC(), selectedGclist.get(i).getType(), selectedGclist.get(i).getC()));
                else
                    datalist.add(selectedGclist.get(i));
            }
        }
        System.out.println("selectedGclist========" + selectedGclist);
        // Set before the size check, because that check reads the list back from
        // saveGiftCardCount.
        saveGiftCardCount.setGift_cards(datalist);
        if (saveGiftCardCount.getGift_cards().size() > 0) {
            try {
                GoogleAnalyitics.setGAEventName(context, "Gift Card", "Place Order", TotalPV.replaceAll("\u20b9", ""));
            } catch (Exception ignored) {
            }
            // Detaches the generic list and hides the panel before leaving. Clearing
            // selectedGclist does not empty datalist, because datalist is a separate ArrayList.
            recyclerView.setAdapter(null);
            llbottomView.setVisibility(View.GONE);
            selectedGclist.clear();
            saveGiftCardCount.setGift_cards(datalist);

            Intent intent = new Intent(GiftCardActivity.this, GiftCardPlaceOrderActivity.class);
            intent.putExtra("key", card_type);
            // The whole SaveGiftCardCount object travels in the intent, with card_type under "key"
            // so the next screen knows the channel.
            intent.putExtra("gift_card_details", saveGiftCardCount);
            startActivity(intent);
        } else
            DialogClass.alertDialog(context, getResources().getString(R.string.gift_card_atleast_one_item_msg));
    }

    /**
     * Method to initialize the header.
     */
    void initHeader() {
        // The toolbar sets the header title and back button; its back button goes through
        // onBackPressed, so the panel-closing logic there applies to it too.
        toolBar = new CommonToolBar1(context);
        title = findViewById(R.id.title);
        btnBack = findViewById(R.id.btnBack);
        Util.applyLetterSpacing(toolBar.title, getResources().getString(R.string.gift_card_header_), PCConstants.LETTER_SPACING);
        toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Looks up the list screen's views and wires the banner, the two tabs and the toggle. All of
     * these call switchData to re-filter the cached response without a new request. It also
     * creates the empty lists that the response handler and the filters fill.
     */
    void initViews() {
        SVmain = findViewById(R.id.SVmain);
        llfirst = findViewById(R.id.llfirst);
        shadow = findViewById(R.id.shadow);
        phy_gift = findViewById(R.id.phy_gift);
        e_gift = findViewById(R.id.e_gift);
        tvOccasional = findViewById(R.id.tvOccasional);
        tvGeneric = findViewById(R.id.tvGeneric);
        NVScroll = findViewById(R.id.NVScroll);
        clbanner = findViewById(R.id.clbanner);
        ImBanner = findViewById(R.id.ImBanner);
        // The scroll area stays hidden until a successful response makes it visible.
        NVScroll.setVisibility(View.GONE);
        llchkState = findViewById(R.id.llchkState);
        ivchkState = findViewById(R.id.ivchkState);
        // The promotional banner opens Festival_Combos; the banner only becomes visible when the
        // response has isPromotional set.
        clbanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent new_intent = new Intent(GiftCardActivity.this, Festival_Combos.class);
                startActivity(new_intent);
            }
        });
        rlPhy  = findViewById(R.id.rlPhy);
        rlEcard  = findViewById(R.id.rlEcard);
        View1 = findViewById(R.id.View1);
        View2 = findViewById(R.id.View2);
        Viewtop = findViewById(R.id.Viewtop);
        // Switches to e-cards: changes the heading, re-filters, sets the tab text colours, shows
        // View1 and scrolls back to the top.
        rlEcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tvTitle is assigned further down in this method; that works because this code
                // only runs on a click, after initViews has returned.
                if(!e_cart){
                    tvTitle.setText(getResources().getString(R.string.egift_card_header_for));
                    card_type = "ECARD";
                    switchData(card_type);
                    e_cart = true;
                    phy_gift.setTextColor(getResources().getColor(R.color.white));
                    e_gift.setTextColor(getResources().getColor(R.color.spi_light_blue));
                    View1.setVisibility(View.VISIBLE);
                    View2.setVisibility(View.GONE);
                    NVScroll.scrollTo(0, 0);
                }
            }
        });
        // Mirror of the e-card tab for the physical channel, showing View2 instead of View1.
        rlPhy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(e_cart){
                    tvTitle.setText(getResources().getString(R.string.pgift_card_header_for));
                    card_type = "PCARD";
                    switchData(card_type);
                    e_cart = false;
                    e_gift.setTextColor(getResources().getColor(R.color.spi_light_blue));
                    phy_gift.setTextColor(getResources().getColor(R.color.white));
                    NVScroll.scrollTo(0, 0);
                    View2.setVisibility(View.VISIBLE);
                    View1.setVisibility(View.GONE);

                }
            }
        });
        // A single toggle that flips between the two channels by using e_cart. It swaps the toggle
        // icon and the text styles instead of the tab colours.
        llchkState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (e_cart) {
                    ivchkState.setImageDrawable(getResources().getDrawable(R.drawable.ic_toggle_gift));
                    tvTitle.setText(getResources().getString(R.string.pgift_card_header_for));
                    card_type = "PCARD";
                    switchData(card_type);
                    e_cart = false;
                    phy_gift.setTextAppearance(GiftCardActivity.this, (R.style.text_black_gift));
                    e_gift.setTextAppearance(GiftCardActivity.this, (R.style.text_gray_gift));
                    NVScroll.scrollTo(0, 0);
                } else {
                    ivchkState.setImageDrawable(getResources().getDrawable(R.drawable.ic_toggle_gift_));
                    tvTitle.setText(getResources().getString(R.string.egift_card_header_for));
                    card_type = "ECARD";
                    switchData(card_type);
                    e_cart = true;
                    phy_gift.setTextAppearance(GiftCardActivity.this, (R.style.text_gray_gift));
                    e_gift.setTextAppearance(GiftCardActivity.this, (R.style.text_black_gift));
                    NVScroll.scrollTo(0, 0);
                }

            }
        });
        tvTitle = findViewById(R.id.tvTitle);
        errorLayout = findViewById(R.id.erroLayout);
        recyclerView = findViewById(R.id.giftCardRecyclerView);
        giftCardRecyclerViewphy= findViewById(R.id.giftCardRecyclerViewphy);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        giftCardRecyclerViewphy.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off because both lists sit inside a scroll view that does the
        // scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        giftCardRecyclerViewphy.setNestedScrollingEnabled(false);
        // Fresh lists are created here, so every later clear and add works on these same objects.
        // The adapters are built on expandTitlesgen and expandTitlesOcc, so they see each rebuild.
        giftCardList1 = new ArrayList<>();
        giftCardList2 = new ArrayList<>();
        expandTitles = new ArrayList<>();
        expandTitlesgen = new ArrayList<>();
        expandTitlesOcc = new ArrayList<>();
        title_textocc = new ArrayList<>();
        title_textgen = new ArrayList<>();
    }

    /**
     * Re-splits the cached response for the given channel, then rebuilds the groups and refreshes
     * both lists. Before any response arrives, giftCardResponse is null and both lists end up
     * empty. Any exception, such as the adapters not yet existing, is caught and shown as the
     * something_wrong dialog.
     */
    public void switchData(String card_ty) {
        try {
            // The card and title lists are cleared first so cards from the previous channel don't
            // mix into the new groups.
            giftCardList1.clear();
            giftCardList2.clear();
            title_textgen.clear();
            title_textocc.clear();
            llfirst.setVisibility(View.GONE);
            Viewtop.setVisibility(View.GONE);
            shadow.setVisibility(View.GONE);
            // Only the filtering is skipped when no response is cached. The grouping and
            // visibility updates below still run, on empty lists.
            if (giftCardResponse != null) {
                for (int j = 0; j < giftCardResponse.getData().getGc().size(); j++) {
                    System.out.println("ListData-->" + giftCardResponse.getData().getGc().get(j).getType());
                    // Channel and type are matched ignoring case. Any type other than GENERIC,
                    // including an empty one, lands in the second list.
                    if (giftCardResponse.getData().getGc().get(j).getChannel().equalsIgnoreCase(card_ty)) {
                        if (giftCardResponse.getData().getGc().get(j).getType().equalsIgnoreCase("GENERIC")) {
                            giftCardList1.add(giftCardResponse.getData().getGc().get(j));
                            title_textgen.add(giftCardResponse.getData().getGc().get(j).getType());
                        } else {
                            giftCardList2.add(giftCardResponse.getData().getGc().get(j));
                            title_textocc.add(giftCardResponse.getData().getGc().get(j).getType());
                        }
                    } else {

                        // These three views are shown as soon as any card belongs to the other
                        // channel. They stay visible for the rest of the pass, because only the
                        // reset above hides them.
                        llfirst.setVisibility(View.VISIBLE);
                        Viewtop.setVisibility(View.VISIBLE);
                        shadow.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Grouping must follow the split, because it reads title_textgen, title_textocc and
            // both card lists as filled above.
            adddataList();
            adddataListOcc();
            checkforecard_pcard();
            System.out.println("giftCardList1========="+giftCardList1.size());
            setup();
            // The existing adapters are reused; they hold references to the same group lists, so a
            // notify is enough here.
            adapter.notifyDataSetChanged();
            adapterOccasional.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
            new PCOkDialog(context, context.getString(R.string.something_wrong),context.getResources().getString(R.string.ok),new OnPositiveButtonClick(){

                @Override
                public void onPressed() {
                }
            }).show();

        }
    }

    /**
     * Shows each section's heading and list only when it has at least one group. For example, the
     * physical channel with no occasional cards hides tvOccasional and giftCardRecyclerViewphy.
     */
    public void setup(){
        /*
         * Setup data based on the expandTitles
         * */
        if(expandTitlesgen!=null&&expandTitlesgen.size()>0){
            tvGeneric.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        else{

            tvGeneric.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
        // Same rule for the second section, which is bound to giftCardRecyclerViewphy.
        if(expandTitlesOcc!=null&&expandTitlesOcc.size()>0){
            tvOccasional.setVisibility(View.VISIBLE);
            giftCardRecyclerViewphy.setVisibility(View.VISIBLE);
        }
        else{

            tvOccasional.setVisibility(View.GONE);
            giftCardRecyclerViewphy.setVisibility(View.GONE);
        }

    }

    /**
     * Posts the gift card request and fills the lists from the reply. On success it filters by
     * card_ty, groups, binds new adapters and shows the banner and the content. A failed status
     * goes to PCApiErrorHandler. A 401 or 403 refreshes the session token and retries once the
     * refresh succeeds.
     */
    void getGiftCard(String dtype, final String card_ty) {
        // The progress dialog is handed to the request call and dismissed by the handlers, or by
        // the error helpers that receive it.
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        // Only the title lists are cleared here; the card lists are appended to below.
        title_textgen.clear();
        title_textocc.clear();
        // Fixed request parameters; "platform" is sent empty.
        map.put("sWidth", "500");
        map.put("platform", "");
        // The extra parameter is sent only when PCApplication.InfyId has text.
        if (!TextUtils.isEmpty(PCApplication.InfyId)) {
            map.put("infosys", PCApplication.InfyId);
        }
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {

            @Override
            public void requestStarted(int requestCode) {

            }

            @Override
            public void requestCompleted(String response, int requestCode) {
                // All parsing and view updates sit in one try, so a malformed reply or a missing
                // field shows the something_wrong dialog instead of crashing.
                try {
                    Pvrlog.write("Gift card 4 u res", response.toString());
                    DialogClass.dismissDialog(dialog);
                    Gson gson = new Gson();
                    // The whole reply is kept in giftCardResponse, so switchData and openPopup can
                    // reuse it later without a new request.
                    giftCardResponse = gson.fromJson(response, GiftCardDao.class);
                    Pvrlog.write("Gift card 4 u after parse", gson.toJson(giftCardResponse));
                    // Empties the generic groups and refreshes an existing adapter, so a stale
                    // list isn't shown while the new data is built.
                    expandTitlesgen.clear();
                    if(adapter!=null)
                    adapter.notifyDataSetChanged();
                    // Same visibility reset as in switchData, before the channel loop decides
                    // whether to show these views.
                    llfirst.setVisibility(View.GONE);
                    Viewtop.setVisibility(View.GONE);
                    shadow.setVisibility(View.GONE);
                    // The status is matched ignoring case. Any other status skips the lists and
                    // goes to the error handler.
                    if (giftCardResponse.getStatus().equalsIgnoreCase("Success")) {
                        // Same split as in switchData: match the channel, then GENERIC or other.
                        for (int j = 0; j < giftCardResponse.getData().getGc().size(); j++) {
                            if (giftCardResponse.getData().getGc().get(j).getChannel().equalsIgnoreCase(card_ty)) {
                                if (giftCardResponse.getData().getGc().get(j).getType().equalsIgnoreCase("GENERIC")) {
                                    giftCardList1.add(giftCardResponse.getData().getGc().get(j));
                                    title_textgen.add(giftCardResponse.getData().getGc().get(j).getType());
                                } else {
                                    giftCardList2.add(giftCardResponse.getData().getGc().get(j));
                                    title_textocc.add(giftCardResponse.getData().getGc().get(j).getType());

                                }
                            } else {
                                llfirst.setVisibility(View.VISIBLE);
                                Viewtop.setVisibility(View.VISIBLE);
                                shadow.setVisibility(View.VISIBLE);
                            }
                        }
                        // Builds the groups before updateAdapter, which wraps the group lists in
                        // new adapters.
                        adddataList();
                        adddataListOcc();
                        checkforecard_pcard();
                        updateAdapter();
                        // The banner is shown only for promotional replies, with its image loaded
                        // from getBannerUrl.
                        if (giftCardResponse.getData().isPromotional()) {
                            clbanner.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(giftCardResponse.getData().getBannerUrl(),
                                    ImBanner,  PCApplication.landingRectangleImageOption);
                        }
                        // The content becomes visible only after a successful parse; initViews
                        // starts it hidden.
                        NVScroll.setVisibility(View.VISIBLE);
                    } else {
                        // Adapters are still bound when the status fails, so setup's visibility
                        // rules and later notify calls have something to work on.
                        updateAdapter();
                        PCApiErrorHandler.handleErrorMessage(giftCardResponse.getCode(), giftCardResponse.getMessage(), context, dialog, errorLayout, GiftCardActivity.this,"giftcard");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(context, context.getString(R.string.something_wrong),context.getResources().getString(R.string.ok),new OnPositiveButtonClick(){

                        @Override
                        public void onPressed() {
                        }
                    }).show();

                }
            }

            // Network or HTTP failure. Adapters are bound first, then the error is routed either
            // to a token refresh or to the server error view.
            @Override
            public void requestEndedWithError(final VolleyError error, int requestCode) {
                Pvrlog.write("Gift card 4 u erroe", error.toString());
                updateAdapter();
                // Without a networkResponse, for example when there is no connection, there is no
                // status code and the generic server error view is used.
                if (error.networkResponse != null) {
                    // Unauthorized and forbidden replies are treated as an expired session.
                    if (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        // When the refresh succeeds, the request is re-sent for the same channel.
                        // When it fails, the server error view is shown with the original error.
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean b) {
                                if (b) {
                                    DialogClass.dismissDialog(dialog);
                                    giftCardFromAPI(type, card_ty);
                                } else
                                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, GiftCardActivity.this, dialog);
                            }
                        }, context);
                        // Returns so the server error view below isn't shown while the token
                        // refresh is still pending.
                        return;
                    }
                }
                ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, GiftCardActivity.this, dialog);
            }
        }, PCApi.GET_GIFTCARD, map, 1, "", dialog);
    }

    /**
     * Single entry point for loading; onCreate, the token retry and onRefereshClick all go through
     * it.
     */
    void giftCardFromAPI(String dtype, final String card_ty) {
        getGiftCard(dtype, card_ty);
    }

    /*
        * Adapter for Generic and Occasional Expandable list
        * */
    private void updateAdapter() {
        // New adapters are created on every call, wrapping the live group lists. setup then
        // decides which sections are visible before the lists are bound.
        adapter = new GiftCardAdapter(this, recyclerView, this, expandTitlesgen);
        adapterOccasional = new GiftCardAdapter(this, recyclerView, this, expandTitlesOcc);
        setup();
        recyclerView.setAdapter(adapter);
        giftCardRecyclerViewphy.setAdapter(adapterOccasional);
    }

    /**
     * Rebuilds the generic groups with one ExpandTitle per distinct type from getTitles, each
     * holding the cards whose type matches ignoring case. Example: types GENERIC, GENERIC give one
     * group of two cards.
     */
    private void adddataList() {
        // Cleared first so repeated calls from switchData don't stack duplicate groups.
        expandTitlesgen.clear();
        List<String> title = getTitles();
        for (int i = 0; i < title.size(); i++) {
            List<GiftCard> makeExpandData = new ArrayList<>();
            // Every card is compared against every title, so the cost grows with titles times
            // cards, which stays small for these lists.
            for (int j = 0; j < giftCardList1.size(); j++) {
                if (title.get(i).equalsIgnoreCase(giftCardList1.get(j).getType())) {
                    makeExpandData.add(giftCardList1.get(j));
                }
            }
            ExpandTitle expandTitle = new ExpandTitle(title.get(i), makeExpandData);
            expandTitlesgen.add(expandTitle);
        }
    }

    /**
     * Same grouping for the occasional list. Example: types A, B, A give two groups, A with two
     * cards and B with one, in first-seen order.
     */
    private void adddataListOcc() {
        expandTitlesOcc.clear();
        List<String> title = getTitles1();
        for (int i = 0; i < title.size(); i++) {
            List<GiftCard> makeExpandData = new ArrayList<>();
            for (int j = 0; j < giftCardList2.size(); j++) {
                if (title.get(i).equalsIgnoreCase(giftCardList2.get(j).getType())) {
                    makeExpandData.add(giftCardList2.get(j));
                }
            }
            ExpandTitle expandTitle = new ExpandTitle(title.get(i), makeExpandData);
            expandTitlesOcc.add(expandTitle);
        }
    }

    /**
     * Distinct generic titles in first-seen order. List.contains is an equals check, so it is
     * case-sensitive.
     */
    private List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        System.out.println("title_textgen====="+title_textgen.size());
        for (int i = 0; i < title_textgen.size(); i++) {
            System.out.println("Contains"+titles.contains((title_textgen.get(i))));
            // Skips titles already collected, so each type produces one group.
            if (!titles.contains((title_textgen.get(i))))
                titles.add(title_textgen.get(i));
        }
        return titles;
    }

    /*
    * Title For the occasional gift card
    * */
    private List<String> getTitles1() {
        // Same de-duplication for occasional titles, keeping first-seen order.
        System.out.println("title_textocc====="+title_textocc.size());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < title_textocc.size(); i++) {
            System.out.println("Contains"+titles.contains((title_textocc.get(i))));
            if (!titles.contains((title_textocc.get(i))))
                titles.add(title_textocc.get(i));
        }
        return titles;
    }


    /**
     * Called through ViewRefreshListener; reloads from the server for whichever channel is
     * currently selected.
     */
    @Override
    public void onRefereshClick() {
        giftCardFromAPI(type, card_type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs GIFT_CARD again with the timed flag set to false.
        FlurryAgent.logEvent("GIFT_CARD", false);
    }

    /**
     * The string variant from the adapter interfaces is left empty; group taps arrive through the
     * ExpandTitle overload below.
     */
    @Override
    public void onItemClick(String value) {
    }

    /*
        * On Item click of listView item populate popup window
        * */
    @Override
    public void onItemClick(ExpandTitle expandTitle) {


        // The analytics label depends on the channel and uses the first card's alias. An empty
        // group throws inside the try and is ignored, so the popup still opens.
        try {
            if (card_type.equalsIgnoreCase("ECARD"))
                GoogleAnalyitics.setGAEventName(this, "Gift Card", "E-Gift Card For You", expandTitle.getItems().get(0).getAlias());
            else
                GoogleAnalyitics.setGAEventName(this, "Gift Card", "Physical Gift Card For You", expandTitle.getItems().get(0).getAlias());

        } catch (Exception ignored) {
        }
        // Opens the bottom panel for the tapped group.
        openPopup(this, expandTitle);
    }

    /*
    * on back press hide bottom view and remove all views
    * */
    @Override
    public void onBackPressed() {
        // Debug output of the generic list's visibility.
        System.out.println("recyclerView============"+recyclerView.getVisibility());
            // With the panel open, Back closes it by restarting this activity rather than leaving
            // the screen. Otherwise it leaves normally and drops any leftover selection.
            if (llbottomView != null && llbottomView.getVisibility() == View.VISIBLE) {
                hideSoftKeyboard();
                llbottomView.setVisibility(View.GONE);
                // finish plus startActivity with the same intent rebuilds the screen, and onCreate
                // fetches the e-card list again. The static selectedGclist is not cleared in this
                // branch; openPopup clears it when a group is next opened.
                Intent intent = getIntent();
                finish();
               startActivity(intent);
            } else {
                // Leaving the screen clears the static selection so it can't leak into a later
                // visit.
                super.onBackPressed();
                if (selectedGclist.size() > 0)
                    selectedGclist.clear();
            }

    }

    /**
     * TO show the popup window
     * Inflate the child views which are of amount given from the response
     */
    public void openPopup(final Context context, final ExpandTitle expandTitle) {
        // Opens the panel for one group, removing rows left from an earlier group and discarding
        // any earlier selection.
        llbottomView.setVisibility(View.VISIBLE);
        llAddview.removeAllViews();
        if (selectedGclist.size() > 0)
            selectedGclist.clear();
        // An empty listener makes llmain consume taps on itself.
        llmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The total is plain numeric text, starting at "0". plusamount, minusamount and updatedata
        // parse it and write it back after each change.
        tvTotalPriceValue.setText("0"); //setting the default value
        // The info line comes from the cached response's getC value, and is left unchanged when no
        // response is cached.
        if (giftCardResponse != null)
            tvinfo.setText(giftCardResponse.getData().getC());
        // Everything below is in one try; if anything throws, for example on an empty group, the
        // panel stays open with whatever was built so far.
        try {
            // The heading depends on the first card: custom-amount groups get a fixed label, other
            // groups get the alias plus a plural or singular suffix depending on how many cards
            // there are.
            if (expandTitle.getItems().get(0).getAlias().equalsIgnoreCase("CUSTOMISED")) {
                tvTitlebottom.setText("Movie Card");
            } else {
                if (expandTitle.getItems().size() > 1)
                    tvTitlebottom.setText(expandTitle.getItems().get(0).getAlias() + " " + context.getResources().getString(R.string.gift_));
                else
                    tvTitlebottom.setText(expandTitle.getItems().get(0).getAlias() + " " + context.getResources().getString(R.string.gift_one));
            }
            System.out.println("expandTitle============" + expandTitle.getItems().get(0).getType());
            // Place Order checks the total against the server limit, then hands off to setData.
            tvPlaceOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the INFYGIFT flow on the application object; onResume clears it when
                    // this screen is shown again.
                    try {
                        if (expandTitle.getItems().get(0).getType().equalsIgnoreCase("INFYGIFT")) {
                            PCApplication.Infybool = true;
                        }
                    } catch (Exception e) {

                    }
                    try {
                        // The limit applies only when the response has a non-empty getLimit value.
                        if (giftCardResponse != null && giftCardResponse.getData() != null && !TextUtils.isEmpty(giftCardResponse.getData().getLimit())) {
                            // Both the total and the limit are parsed as int. If either fails, the
                            // catch below still places the order.
                            int temptotal = Integer.parseInt(tvTotalPriceValue.getText().toString());
                            int expectedtotal = Integer.parseInt(giftCardResponse.getData().getLimit());
                            // Example: with a limit of "10000" and a total of "12000", the
                            // amount_max dialog shows 10000 and no order is placed.
                            if (temptotal > expectedtotal) {
                                new PCOkDialog(GiftCardActivity.this, getString(R.string.amount_max) + " " + expectedtotal + " Rs.", getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                                    @Override
                                    public void onPressed() {

                                    }
                                }).show();
                            } else {
                                setData(tvTotalPriceValue.getText().toString());
                            }
                        } else {
                            setData(tvTotalPriceValue.getText().toString());
                        }

                    } catch (Exception e) {
                        // Parse or lookup failures fall through to placing the order with the
                        // current total.
                        e.printStackTrace();
                        setData(tvTotalPriceValue.getText().toString());
                    }
                }
            });
            // Tapping the panel background or rlmain discards the selection and restarts the
            // screen, the same way Back does.
            llbottomView.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedGclist.size() > 0)
                        selectedGclist.clear();
                    hideSoftKeyboard();
                    llbottomView.setVisibility(View.GONE);
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            }));
            rlmain.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedGclist.size() > 0)
                        selectedGclist.clear();
                    hideSoftKeyboard();
                    llbottomView.setVisibility(View.GONE);
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);

                }
            }));
            System.out.println("expandTitlesize============" + expandTitle.getItems().size());
            // Builds one row per card. A CUSTOMISED card gets the free-amount entry, and every
            // other card gets a fixed amount with plus and minus buttons.
            for (int i = 0; i < expandTitle.getItems().size(); i++) {
                final GiftCard data = expandTitle.getItems().get(i);

                // Custom amounts use the shared etAmount and before_add views looked up in
                // bottomview. Each amount the user confirms becomes one line inside this row's
                // llbottom.
                if (data.getAlias().equalsIgnoreCase("CUSTOMISED")) {
                    llUpperview.setVisibility(View.VISIBLE);
                    final View addview = LayoutInflater.from(this).inflate(R.layout.layout_custom_giftcard, llAddview, false);
                    final LinearLayout llbottom = addview.findViewById(R.id.llbottom);
                    // Resets the number of custom cards added, which check compares against the
                    // card's getC limit.
                    countcheck = 0;
                    final String Cdata = data.getC();
                    final String Type = data.getType();
                    final String alias = data.getAlias();
                    // Per-row map from entered amount text to how many times it was added, e.g.
                    // {"500": 2, "1000": 1}.
                    final HashMap<String, Integer> amountCounts = new HashMap<>();
                    // Add handler for a custom amount. It runs only when the field is non-empty
                    // and checkMax accepts the value. It then bumps the amount's count, rebuilds
                    // the rows, records the selection and adds the amount to the total.
                    before_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!TextUtils.isEmpty(etAmount.getText().toString().trim())) {
                                if (checkMax(etAmount.getText().toString().trim())) {
                                    // An amount already in the map gets its count raised by one
                                    // and its selection entry replaced. A new amount starts at
                                    // count 1 and is appended directly.
                                    if (amountCounts.containsKey(etAmount.getText().toString())) {

                                        // Example: with getC "3", adding 500, 500 and then 1000
                                        // brings countcheck to 3, so check hides llMainEditText
                                        // and no further amount can be entered.
                                        countcheck++;
                                        check(llMainEditText, countcheck, Cdata);
                                        int v = amountCounts.get(etAmount.getText().toString()) + 1;
                                        amountCounts.put(etAmount.getText().toString(), v);
                                        // Rows are rebuilt from the whole map, so the line for
                                        // this amount shows its new count.
                                        Addchildviews(llbottom, etAmount.getText().toString(), amountCounts, llMainEditText, Type, alias);
                                        GiftCards giftCards = new GiftCards(etAmount.getText().toString(), String.valueOf(v), Type, alias);
                                        // Replaces the earlier entry for this amount and alias, so
                                        // the list keeps one entry per amount.
                                        adddatainlist(etAmount.getText().toString(), giftCards, alias);
                                        System.out.println("size==========" + selectedGclist);
                                    } else {
                                        countcheck++;
                                        check(llMainEditText, countcheck, Cdata);
                                        amountCounts.put(etAmount.getText().toString(), 1);
                                        Addchildviews(llbottom, etAmount.getText().toString(), amountCounts, llMainEditText, Type, alias);
                                        String Count = "1";
                                        // The first time an amount is added, no entry can exist
                                        // for it, so it is appended without the replace step.
                                        selectedGclist.add(new GiftCards(etAmount.getText().toString(), Count, Type, alias));
                                        System.out.println("size==========" + selectedGclist);

                                    }
                                    // Adds one unit of the amount to the total, then clears the
                                    // field for the next entry.
                                    plusamount(etAmount.getText().toString());
                                    etAmount.setText("");
                                }
                            }
                        }
                    });
                    // The custom row is added once; its listener keeps working on this row's map
                    // and llbottom.
                    llAddview.addView(addview);
                } else {
                    // Fixed-amount row: shows the currency and getD amount, with an add button
                    // that turns into a counter.
                    final View addview = LayoutInflater.from(this).inflate(R.layout.layout_giftcard_addremove, llAddview, false);
                    // This local before_add is the row's own button and hides the field of the
                    // same name inside this block.
                    LinearLayout before_add = addview.findViewById(R.id.before_add);
                    LinearLayout ll_counter = addview.findViewById(R.id.ll_counter);
                    PCTextView minus = addview.findViewById(R.id.minus);
                    final PCTextView tvCounter = addview.findViewById(R.id.tvCounter);
                    PCTextView plus = addview.findViewById(R.id.plus);
                    final TextView tvAmount = addview.findViewById(R.id.tvAmount);
                    final View view=addview.findViewById(R.id.View);
                    tvAmount.setText(currency + data.getD());
                    // The last row hides its divider view.
                    if(expandTitle.getItems().size()-1==i)
                       view.setVisibility(View.GONE);
                    final String Cdata = data.getC();
                    // The first tap swaps the add button for the counter and runs the plus
                    // handler, so the first item goes through the same limit check and
                    // bookkeeping.
                    before_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ll_counter.setVisibility(View.VISIBLE);
                            before_add.setVisibility(View.GONE);
                            plus.performClick();
                        }
                    });
                    // Minus: a counter at "1" reverts to the add button before decrementing. The
                    // selection entry is rewritten with the lower count, which can be "0", and
                    // setData later drops that entry.
                    minus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (tvCounter.getText().toString().equals("1")) {
                                ll_counter.setVisibility(View.GONE);
                                before_add.setVisibility(View.VISIBLE);
                            }

                            // Bookkeeping runs only when updateCounter actually changed the
                            // counter, so a counter at zero does not lower the total.
                            if (updateCounter(tvCounter,
                                    FoodItemStatus.REMOVE_ITEM.status, Cdata)) {
                                final String amount = data.getD();
                                final String alias = data.getAlias();

                                updatedata(amount, tvCounter.getText().toString(), FoodItemStatus.REMOVE_ITEM.status, data.getType(), tvTotalPriceValue, alias);
                            }
                            System.out.println("selectedGclist============="+selectedGclist.size());

                        }
                    });

                    // Plus: raises the counter up to the card's getC limit, then replaces the
                    // selection entry and adds getD to the total.
                    plus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (updateCounter(tvCounter,
                                    FoodItemStatus.ADD_ITEM.status, Cdata)) {
                                final String amount = data.getD();
                                final String alias = data.getAlias();
                                updatedata(amount, tvCounter.getText().toString(), FoodItemStatus.ADD_ITEM.status, data.getType(), tvTotalPriceValue, alias);
                            }
                        }
                    });

                    llAddview.addView(addview);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //To check whether amount satisfies the condition mentioned.
    public boolean checkMax(String s) {
        // parseInt throws on text that isn't a whole number; this method does not catch it.
        Integer integer = Integer.parseInt(s);
        // The checks run in order: a multiple of 50 first, then at least 150, then at most 5000,
        // and only the first failure is shown. Example: 120 gets the denomination message, 100 the
        // minimum message, 5050 the maximum message, and 300 is accepted.
        if (integer % 50 != 0) {
            new PCOkDialog(context, context.getString(R.string.denomination_message), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                @Override
                public void onPressed() {

                }
            }).show();
            return false;
        } else if (integer < 150) {
            new PCOkDialog(context, context.getString(R.string.denomination_message_min), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                @Override
                public void onPressed() {

                }
            }).show();
            return false;
        } else if (integer > 5000) {
            new PCOkDialog(context, context.getString(R.string.denomination_message_max), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                @Override
                public void onPressed() {

                }
            }).show();
            return false;
        } else
            return true;
    }

    /**
     * Replaces the selection entry for this amount and alias, matched ignoring case. Passing null
     * for giftCards only removes the entry. The new entry goes to the end of the list.
     */
    public void adddatainlist(final String amount, GiftCards giftCards, String alias) {
        // flag records whether a match was found, so remove is called only when there is something
        // to drop.
        int flag = 0;
        GiftCards blacklist = null;
        for (GiftCards ex : selectedGclist) {
            if (ex.getD().equalsIgnoreCase(amount) && ex.getAlias().equalsIgnoreCase(alias)) {
                blacklist = ex;
                flag = 1;
                break;
            }
        }
        if (flag == 1)
            selectedGclist.remove(blacklist);

        if (giftCards != null)
            selectedGclist.add(giftCards);

    }

    /**
     * Number of custom-amount cards added in the open panel. The add handler raises it, each
     * remove lowers it, and check compares it with the card's limit.
     */
    int countcheck = 0;
    /**
     * Recomputed by Addchildviews as the sum of the custom rows' subtotals and lowered by one
     * amount on each remove.
     */
    int Amountcheck = 0;

    /**
     * Adds itemPrice to the displayed total as a float and writes it back through
     * Util.removeTrailingZeroFormater. When either text doesn't parse, the error is logged and the
     * total is left unchanged.
     */
    public void plusamount(final String itemPrice) {
        try {
            float sum = Float.parseFloat(tvTotalPriceValue.getText().toString())
                    + Float.parseFloat(itemPrice);
            tvTotalPriceValue.setText(Util.removeTrailingZeroFormater(sum));
        } catch (NumberFormatException e) {
            // Parse failures are only logged, so the total shown may then no longer match the
            // selection.
            PCLog.e("GiftCardListPage", e.getMessage());
        }
    }

    /**
     * Subtracts one unit of itemPrice from the displayed total, with the same float parse and
     * formatting as plusamount.
     */
    public void minusamount(final String itemPrice) {
        try {
            float sum = Float.parseFloat(tvTotalPriceValue.getText().toString())
                    - Float.parseFloat(itemPrice);
            tvTotalPriceValue.setText(Util.removeTrailingZeroFormater(sum));
        } catch (NumberFormatException e) {
            PCLog.e("FoolListPage", e.getMessage());
        }
    }

    // To check weather the MAX constraint is reached or not if reached then hide the + button.
    public void check(LinearLayout linearLayout, int countcheck, String max) {
        // Hides the amount entry once the added count reaches the limit. max must be numeric text,
        // or parseInt throws to the caller.
        if (countcheck >= Integer.parseInt(max))
            linearLayout.setVisibility(View.GONE);
    }

    /*
    * Method to differentiate the keys and values of MAP and create child views accordingly
    * */
    public void Addchildviews(final LinearLayout llbottom, final String amount, final HashMap<String, Integer> amountCounts, final LinearLayout llMainEditText, final String Type, final String alias) {
        // Rebuilds every custom line from the map. The remove handlers call this again, so the
        // lines always match the current counts.
        llbottom.removeAllViews();
        Amountcheck = 0;
        // HashMap iteration order is unspecified, so the lines can appear in a different order
        // after each rebuild.
        for (final Map.Entry entry : amountCounts.entrySet()) {
            final View addmore = LayoutInflater.from(this).inflate(R.layout.layout_addmore_custom, llbottom, false);
            TextView tvAmount = addmore.findViewById(R.id.tvAmount);
            TextView tvTotalPriceValue = addmore.findViewById(R.id.tvTotalPriceValue);
            final LinearLayout llRemove = addmore.findViewById(R.id.llRemove);
            // Example: the entry 500 to 2 shows "2 X 500 Customised" with a subtotal of 1000.
            tvAmount.setText(entry.getValue() + " X " + entry.getKey() + " Customised");
            Integer dd = ((Integer) entry.getValue()).intValue() * Integer.parseInt(entry.getKey().toString());

            tvTotalPriceValue.setText(dd + "");
            Amountcheck = Amountcheck + dd;
            // Remove takes away one card of this line's amount. It lowers countcheck, shows the
            // entry field again, updates the selection, subtracts the amount from the total and
            // redraws the lines.
            llRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Amount of the row being removed
                    String key = entry.getKey().toString();
                    // At count 1, the amount leaves the map and its selection entry is deleted by
                    // passing null. Otherwise the count drops by one and the entry is replaced
                    // with the new count.
                    if (amountCounts.get(entry.getKey()) == 1) {
                        amountCounts.remove(entry.getKey());
                        countcheck--;
                        llMainEditText.setVisibility(View.VISIBLE);
                        adddatainlist(key, null, alias);
                    } else {
                        int v = amountCounts.get(entry.getKey()) - 1;
                        amountCounts.put(entry.getKey().toString(), v);
                        countcheck--;
                        llMainEditText.setVisibility(View.VISIBLE);
                        GiftCards giftCards = new GiftCards(key, String.valueOf(v), Type, alias);
                        adddatainlist(key, giftCards, alias);

                    }
                    // Only one unit is subtracted, matching the single card removed.
                    minusamount(key);
                    Amountcheck = Amountcheck - Integer.parseInt(key);
                    // Redraws with the updated map so this line's count changes or the line
                    // disappears.
                    Addchildviews(llbottom, amount, amountCounts, llMainEditText, Type, alias);

                }
            });

            llbottom.addView(addmore);
        }
    }

    /**
     * Changes the counter text by changeValue within 0 and the limit val, and returns whether it
     * changed. The comparisons use 1 and -1, so they only apply when the FoodItemStatus status
     * values are those numbers.
     */
    private boolean updateCounter(final PCTextView tvCounter,
                                  final int changeValue, final String val) {
        String count = tvCounter.getText().toString();
        try {
            int quantity = Integer.parseInt(count);
            // At zero, a decrement is refused, so the counter never goes negative.
            if (quantity <= 0 && -1 == changeValue)
                return false;
            // At or above the limit, an increment shows the maximum message with val and is
            // refused. Example: with val "5" and the counter at 5, plus leaves it at 5.
            if(quantity >= Integer.parseInt(val) && 1 == changeValue) {
                DialogClass.alertDialog(context, context.getResources().getString(R.string.max_item_msz_gift_card)+" "+val+" "+context.getResources().getString(R.string.max_item_msz_gift_card_continue));
                return false;
            }
            // Example: a counter of 2 with changeValue 1 becomes "3" and the method returns true.
            // Non-numeric counter or limit text returns false.
            quantity = quantity + changeValue;
            tvCounter.setText((Integer.valueOf(quantity)).toString());
            return true;
        } catch (NumberFormatException e) {
            PCLog.e("FoolListPage", e.getMessage());
            return false;
        }
    }

    /**
     * Keeps selectedGclist and the total in line with a fixed-amount counter. Both branches
     * replace the entry for amount and alias with the new count. Adding raises the total by one
     * amount and removing lowers it by one. Example: amount "500", total "1000" and an add with
     * count "3" leave one 500 entry with count 3 and a total of 1500.
     */
    public void updatedata(final String amount, final String count, final int status, final String type, final PCTextView tvTotalPriceValue, final String alias) {
        String totaltext = tvTotalPriceValue.getText().toString();
        // status is compared with the FoodItemStatus values; any other value changes nothing.
        if (FoodItemStatus.ADD_ITEM.status == status) {
            GiftCards blacklist = null;
            for (GiftCards ex : selectedGclist) {
                if (ex.getD().equalsIgnoreCase(amount) && ex.getAlias().equalsIgnoreCase(alias)) {
                    blacklist = ex;
                    break;
                }
            }
            // When nothing matched, blacklist stays null and the remove finds no entry to drop.
            selectedGclist.remove(blacklist);
            // The new count is added even when it is the first add for this amount.
            selectedGclist.add(new GiftCards(amount, count, type, alias));
            try {
                // The total text is read once at the start, so this is the total before the change
                // plus one amount.
                float sum = Float.parseFloat(totaltext) + Float.parseFloat(amount);
                tvTotalPriceValue.setText(Util.removeTrailingZeroFormater(sum));
            } catch (NumberFormatException e) {
                PCLog.e("GiftCardListPage", e.getMessage());
            }


        } else if (FoodItemStatus.REMOVE_ITEM.status == status) {
            // Same replace-by-amount-and-alias step as for adding.
            GiftCards blacklist = null;
            for (GiftCards ex : selectedGclist) {
                if (ex.getD().equalsIgnoreCase(amount) && ex.getAlias().equalsIgnoreCase(alias)) {
                    blacklist = ex;
                    break;
                }
            }
            // The rewritten entry may carry count "0"; setData skips such entries when building
            // the order.
            selectedGclist.remove(blacklist);
            selectedGclist.add(new GiftCards(amount, count, type, alias));
            try {
                // Lowers the pre-change total by one amount.
                float sum = Float.parseFloat(totaltext) - Float.parseFloat(amount);
                tvTotalPriceValue.setText(Util.removeTrailingZeroFormater(sum));
            } catch (NumberFormatException e) {
                PCLog.e("FoolListPage", e.getMessage());
            }
        }

    }

    public void hideSoftKeyboard() {
        // Runs only when a view has focus, since the focused view's window token is needed to hide
        // the keyboard.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Sets the height of SVmain to 42 percent of the screen width in pixels, using integer
     * division.
     */
    public void getdimension() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The value is the display's width in pixels, even though the variable is called height.
        int height = displaymetrics.widthPixels;
        Util.convertDpToPixel(185.0F, this);
        System.out.println("height=================" + height);
        System.out.println("height=================" + Util.convertDpToPixel(185.0F, this));
        // Example: 1080 pixels wide gives 1080 * 42 / 100 = 453 pixels, because the remainder is
        // dropped.
        int perheight = height * 42 / 100;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, perheight);
        // Replaces SVmain's layout params with full width and the computed height.
        SVmain.setLayoutParams(lp);
    }


    /**
     * A LinearLayoutManager whose child layout ignores IndexOutOfBoundsException instead of
     * letting it propagate.
     */
    private class WrapContentLinearLayoutManager extends LinearLayoutManager {

        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        /**
         * When super.onLayoutChildren throws IndexOutOfBoundsException, the exception is swallowed
         * and that layout pass ends early.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }

    public void checkforecard_pcard(){
    }

}
