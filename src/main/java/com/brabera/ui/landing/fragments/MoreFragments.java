/*
 * Builds a menu screen that shows or hides rows based on stored preference flags and login state,
 * and routes every tap through one onClick switch to another screen, a dialog or a network call.
 * onCreateView inflates the layout and calls initview, which looks up each view and then wires
 * listeners and "new" badges, applies login-dependent visibility, and finally applies loyalty
 * visibility. Each later step relies on the view fields that the earlier lookups filled. When the
 * user is logged in, background requests and a QR address builder write into fields the click
 * handlers read later: qr_code, points and voucher feed the QR dialog, and the "is_whatsapp"
 * preference drives the opt-in toggle. Tapping the scan row runs a camera permission check, and
 * the scanner opens either directly or after the permission result arrives.
 */
package com.brabera.ui.landing.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCTextView;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.networks.utilites.Header;
import com.brabera.ui.Magazine.MagazineActivity;
import com.brabera.ui.comingsoon.PCComingSoonActivity;
import com.brabera.ui.contact.PcContactActivity;
import com.brabera.ui.giftcard.activities.GiftCardActivity;
import com.brabera.ui.landing.LoyaltyInterface;
import com.brabera.ui.landing.MoviesForYouActivity;
import com.brabera.ui.landing.PCTheatreDemandActivity;
import com.brabera.ui.landing.Private_Screening;
import com.brabera.ui.landing.utilities.Util;
import com.brabera.ui.login.utilites.ApiCall;
import com.brabera.ui.loyality.LoyalityHeaderModel;
import com.brabera.ui.loyality.LoyalityNonMemberActivity;
import com.brabera.ui.loyality.TermsAndConditionActivity;
import com.brabera.ui.movielibrary.MovieLibraryActivity;
import com.brabera.ui.offers.PCOffersActivity;
import com.brabera.ui.pcsacnner.PCCouponScan;
import com.brabera.ui.preferences.PcMyPreferencesActivity;
import com.brabera.ui.termsconditions.activities.OptionsActivity;
import com.brabera.ui.tickets.MyTicketActivity;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is itself the click listener, so one onClick switch serves every clickable row. The
 * view fields are filled once in initview and reused later by the asynchronous request callbacks.
 */
public class MoreFragments extends Fragment implements View.OnClickListener{
    /**
     * Host activity, used as the Context for intents, dialogs, requests and preference-backed
     * helpers. On a paid_member tap it is also cast to LoyaltyInterface.
     */
    Activity context;
    LinearLayout  llMovie, llComming, llMyBookings, llMyPVR,llmerchendise,  llScanQr, llGiftCard, llPVRMagazine,llSignOut, llchkState, llTheatreDemand,llPVRCares,llPrivate_screen,llMovie_Library,llOffer;
    LinearLayout voView,pView;
    PCTextView pt,num_vou;
    PCTextView tvLoginButton;
    ImageView ivchkState;
    /**
     * The same code is passed to requestPermissions and checked in onRequestPermissionsResult, so
     * the two must stay equal.
     */
    PCTextView tvTerm, tvContact;final int REQUEST_CODE_CAMERA = 1200;
    PCTextView tvMovie_new,tvComing_new,tvMyBookings_new,tvPVR_new,tvCares_new,tvScan_new,tvGift_new,tvGOffers_new,tvMagazine_new,tvPrivate_new,tvTheatre_new,tvMovieLibrary_new,tvMer_new;
    RelativeLayout rlWhatsapp,paid_member_back,NonPvr_knowmore;
    LinearLayout paid_member;
    ImageView qr_img_mainpge;
    LinearLayout llBookingSection;
    /**
     * Kept in a field so that the close button and the key listener dismiss the same instance. It
     * is replaced each time OPenDialogQR runs.
     */
    private Dialog dialogQR=null;
    /**
     * QR image address set by getPoints. While it is empty, the QR dialog shows no image.
     */
    String qr_code="";
    /**
     * points and voucher come from a successful loyalty response or from the cached fallback, and
     * the QR dialog shows them. They stay empty if neither has run. lt is only assigned in the
     * fallback path.
     */
    String  points="",voucher="",lt="";
    /**
     * Badge holding the count of upcoming bookings. initview hides it, and only a non-empty
     * nextBooking result shows it.
     */
    PCTextView new_txt;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured early and assigned again in onCreateView, so the field is set before any view
        // code runs.
        context=getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context=getActivity();
        // Inflated with no parent, so the view is not attached here; the fragment manager adds the
        // returned view to its container.
        View parentView = inflater.inflate(R.layout.more_fragment_layout,null);
        // Listeners and visibility must be applied before the view is returned, so the first frame
        // already reflects preferences and login state.
        initview(parentView);
        return parentView;
    }

    public void initview(View view){
        tvLoginButton = (PCTextView) view.findViewById(R.id.tvLoginButton);
        paid_member = (LinearLayout) view.findViewById(R.id.paid_member);
        paid_member_back = (RelativeLayout) view.findViewById(R.id.paid_member_back);
        voView = (LinearLayout) view.findViewById(R.id.voView);
        pView = (LinearLayout) view.findViewById(R.id.pView);
        NonPvr_knowmore = (RelativeLayout) view.findViewById(R.id.NonPvr_knowmore);
        pt = (PCTextView) view.findViewById(R.id.pt);
        num_vou = (PCTextView) view.findViewById(R.id.num_vou);

        qr_img_mainpge = (ImageView) view.findViewById(R.id.qr_img_mainpge);
        llMovie = (LinearLayout) view.findViewById(R.id.llMovie);
        llComming = (LinearLayout) view.findViewById(R.id.llComming);
        llMyBookings = (LinearLayout) view.findViewById(R.id.llMyBookings);
        llMyPVR = (LinearLayout) view.findViewById(R.id.llMyPVR);
        llScanQr = (LinearLayout) view.findViewById(R.id.llScanQr);
        llmerchendise = (LinearLayout) view.findViewById(R.id.llmerchendise);
        llGiftCard = (LinearLayout) view.findViewById(R.id.llGiftCard);
        llPVRMagazine = (LinearLayout) view.findViewById(R.id.llPVRMagazine);
        llTheatreDemand = (LinearLayout) view.findViewById(R.id.llTheatreDemand);
        llBookingSection = (LinearLayout) view.findViewById(R.id.llBookingSection);
        llPVRCares = (LinearLayout) view.findViewById(R.id.llPVRCares);
        llPrivate_screen = (LinearLayout) view.findViewById(R.id.llPrivate_screen);
        llMovie_Library = (LinearLayout) view.findViewById(R.id.llMovie_Library);
        llOffer = (LinearLayout) view.findViewById(R.id.llOffer);

        new_txt = (PCTextView)view.findViewById(R.id.new_txt);
        // Hidden by default. Only nextBooking makes it visible, once it finds at least one entry.
        new_txt.setVisibility(View.GONE);

        // The comparison ignores case, so "TRUE" or "true" shows the merchandise row. Any other
        // value, including empty, hides it.
        if (PCApplication.PVRMD.equalsIgnoreCase("true")){
            llmerchendise.setVisibility(View.VISIBLE);
        }else {
            llmerchendise.setVisibility(View.GONE);
        }

        llSignOut = (LinearLayout) view.findViewById(R.id.llSignOut);
        tvTerm = (PCTextView) view.findViewById(R.id.tvTerm);
        tvContact = (PCTextView) view.findViewById(R.id.tvContact);
        rlWhatsapp = (RelativeLayout) view.findViewById(R.id.rlWhatsapp);
        llchkState = (LinearLayout) view.findViewById(R.id.llchkState);
        ivchkState = (ImageView) view.findViewById(R.id.ivchkState);
        tvMyBookings_new=(PCTextView)view.findViewById(R.id.tvMyBookings_new);
        tvPVR_new=(PCTextView)view.findViewById(R.id.tvPVR_new);
        tvMovie_new=(PCTextView)view.findViewById(R.id.tvMovie_new);
        tvComing_new=(PCTextView)view.findViewById(R.id.tvComing_new);
        tvCares_new=(PCTextView)view.findViewById(R.id.tvCares_new);
        tvScan_new=(PCTextView)view.findViewById(R.id.tvScan_new);
        tvGift_new=(PCTextView)view.findViewById(R.id.tvGift_new);
        tvGOffers_new=(PCTextView)view.findViewById(R.id.tvGOffers_new);
        tvMagazine_new=(PCTextView)view.findViewById(R.id.tvMagazine_new);
        tvPrivate_new=(PCTextView)view.findViewById(R.id.tvPrivate_new);
        tvTheatre_new=(PCTextView)view.findViewById(R.id.tvTheatre_new);
        tvMovieLibrary_new=(PCTextView)view.findViewById(R.id.tvMovieLibrary_new);
        tvMer_new=(PCTextView)view.findViewById(R.id.tvMer_new);


        // ClickListners also runs newTag, then logincondition starts the logged-in requests.
        // Loyalty runs last, so its banner decisions apply after login visibility has been set.
        ClickListners();
        logincondition();
        Loyalty();
    }

    /**
     * The decision depends on three stored strings. If "is_LY" is not "true", both banners are
     * hidden. If "loyality_status" is non-empty, the member background is set, and paid_member is
     * shown with points fetched only when "is_HL" is "true". If the status is empty and "is_HL" is
     * "true", only the know-more banner is shown. If the status is empty and "is_HL" is not
     * "true", nothing is changed and the layout defaults remain.
     */
    public void Loyalty() {
        String status = PCApplication.getPreference().getString("loyality_status");
        String HL_STATUS = PCApplication.getPreference().getString("is_HL");
        String is_LY = PCApplication.getPreference().getString("is_LY");
        if (is_LY.equalsIgnoreCase("true")) {
            if (!status.equalsIgnoreCase("")) {
                // Both branches apply the same drawable, so the "subscription_status" and
                // "subs_open" checks do not currently change what is drawn.
                if (PCApplication.getPreference().getString("subscription_status").equalsIgnoreCase("active") && PCApplication.getPreference().getString("subs_open").equalsIgnoreCase("true")) {
                    paid_member_back.setBackgroundDrawable(getResources().getDrawable(R.drawable.privilege_home_back));

                } else {

                    paid_member_back.setBackgroundDrawable(getResources().getDrawable(R.drawable.privilege_home_back));
                }
                // getLoyalityPoint is only called when the member row is made visible, so hidden
                // banners never trigger the points request.
                if (HL_STATUS.equalsIgnoreCase("true")) {
                    paid_member.setVisibility(View.VISIBLE);
                    getLoyalityPoint();
                } else {
                    paid_member.setVisibility(View.GONE);
                }
            } else if (status.equalsIgnoreCase("") && HL_STATUS.equalsIgnoreCase("true")) {
                NonPvr_knowmore.setVisibility(View.VISIBLE);

            }
        } else {
            paid_member.setVisibility(View.GONE);
            NonPvr_knowmore.setVisibility(View.GONE);
        }


    }

    /**
     * The "is_login" boolean picks between two complete sets of visibility for the member banner,
     * login button, sign-out row, booking section and toggle row. Each view is set in both
     * branches, so calling this again after a login change leaves no stale state.
     */
    public void logincondition(){
        if(PCApplication.getPreference().getBoolean("is_login")){
            paid_member_back.setVisibility(View.VISIBLE);
            tvLoginButton.setVisibility(View.GONE);
            llSignOut.setVisibility(View.VISIBLE);
            llBookingSection.setVisibility(View.VISIBLE);
            rlWhatsapp.setVisibility(View.VISIBLE);
            // The toggle icon is drawn from the cached flag right away. optinapi, called just
            // below, then redraws it once the server replies.
            if(PCApplication.getPreference().getBoolean("is_whatsapp")){
                ivchkState.setImageDrawable(getResources().getDrawable(R.drawable.ic_switch_toggle_on));
            }else{

                ivchkState.setImageDrawable(getResources().getDrawable(R.drawable.ic_switch_toggle_off));
            }
            // All three calls run only for a logged-in user. optinapi and nextBooking are
            // asynchronous, while getPoints only fills qr_code.
            optinapi();
            getPoints();
            nextBooking();
        }else {
            paid_member_back.setVisibility(View.GONE);

            tvLoginButton.setVisibility(View.VISIBLE);
            llSignOut.setVisibility(View.GONE);
            llBookingSection.setVisibility(View.GONE);
            rlWhatsapp.setVisibility(View.GONE);
        }

        // Each optional row is shown only when its preference equals the expected word, ignoring
        // case. For example, "Pvr_tc" = "on" shows the row, while empty or any other value hides
        // it. The same pattern follows for "ps" and "mlib".
        if(!TextUtils.isEmpty(PCApplication.getPreference().getString("Pvr_tc"))){
            if(PCApplication.getPreference().getString("Pvr_tc").equalsIgnoreCase("ON")){
                llPVRCares.setVisibility(View.VISIBLE);
            } else {
                llPVRCares.setVisibility(View.GONE);
            }
        }else{
            llPVRCares.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(PCApplication.getPreference().getString("ps"))){
            if(PCApplication.getPreference().getString("ps").equalsIgnoreCase("true")){
                llPrivate_screen.setVisibility(View.VISIBLE);
            }else{
                llPrivate_screen.setVisibility(View.GONE);
            }
        }else{
            llPrivate_screen.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(PCApplication.getPreference().getString("mlib"))){
            if(PCApplication.getPreference().getString("mlib").equalsIgnoreCase("true")){
                llMovie_Library.setVisibility(View.VISIBLE);
            }else{
                llMovie_Library.setVisibility(View.GONE);
            }
        }else{
            llMovie_Library.setVisibility(View.GONE);
        }


    }

    /**
     * Registers this fragment on every tappable view. Rows hidden with GONE keep their listener
     * but cannot be tapped until they are shown again.
     */
    public void ClickListners() {
        llMovie.setOnClickListener(this);
        llComming.setOnClickListener(this);
        llMyBookings.setOnClickListener(this);
        llMyPVR.setOnClickListener(this);
        llScanQr.setOnClickListener(this);
        llmerchendise.setOnClickListener(this);
        llGiftCard.setOnClickListener(this);
        llPVRMagazine.setOnClickListener(this);
        llTheatreDemand.setOnClickListener(this);
        llPVRCares.setOnClickListener(this);
        llPrivate_screen.setOnClickListener(this);
        llMovie_Library.setOnClickListener(this);
        llOffer.setOnClickListener(this);
        tvContact.setOnClickListener(this);
        tvTerm.setOnClickListener(this);
        llSignOut.setOnClickListener(this);
        llchkState.setOnClickListener(this);
        paid_member.setOnClickListener(this);
        NonPvr_knowmore.setOnClickListener(this);
        tvLoginButton.setOnClickListener(this);
        qr_img_mainpge.setOnClickListener(this);
        newTag();
    }


    /**
     * "Pvr_New_Tag" holds comma-separated menu labels. The regex split drops whitespace on either
     * side of each comma, so "Movies , Gift Cards,Offers" yields three labels and shows three
     * badges. Matching ignores case, and unknown labels are skipped. Badges are only ever turned
     * on here, never off.
     */
    void newTag(){
        if (!TextUtils.isEmpty(PCApplication.getPreference().getString("Pvr_New_Tag"))){
            // Whitespace at the very start or end of the whole string is not removed, because only
            // spaces next to commas are consumed. A label carrying such a space will not match.
            List<String> list = Arrays.asList((PCApplication.getPreference().getString("Pvr_New_Tag")).split("\\s*,\\s*"));
            for (int i=0;i<list.size();i++){
                if (list.get(i).equalsIgnoreCase("My Bookings")){
                    tvMyBookings_new.setVisibility(View.VISIBLE);
                }else  if (list.get(i).equalsIgnoreCase("My PVR")){
                    tvPVR_new.setVisibility(View.VISIBLE);
                }else  if (list.get(i).equalsIgnoreCase("Movies")){
                    tvMovie_new.setVisibility(View.VISIBLE);
                }else  if (list.get(i).equalsIgnoreCase("Coming Soon")){
                    tvComing_new.setVisibility(View.VISIBLE);
                }else  if (list.get(i).equalsIgnoreCase("PVR Cares")){
                    tvCares_new.setVisibility(View.VISIBLE);
                }else  if (list.get(i).equalsIgnoreCase("Scan QR")){
                    tvScan_new.setVisibility(View.VISIBLE);
                }else  if (list.get(i).equalsIgnoreCase("Gift Cards")){
                    tvGift_new.setVisibility(View.VISIBLE);
                }else  if (list.get(i).equalsIgnoreCase("Offers")){
                    tvGOffers_new.setVisibility(View.VISIBLE);
                }else  if (list.get(i).equalsIgnoreCase("PVR Magazine")){
                    tvMagazine_new.setVisibility(View.VISIBLE);
                }else  if (list.get(i).equalsIgnoreCase("Movie Library")){
                    tvMovieLibrary_new.setVisibility(View.VISIBLE);
                }else  if (list.get(i).equalsIgnoreCase("Private Screening")){
                    tvPrivate_new.setVisibility(View.VISIBLE);
                }else  if (list.get(i).equalsIgnoreCase("Theatre on Demand")){
                    tvTheatre_new.setVisibility(View.VISIBLE);
                }else  if (list.get(i).equalsIgnoreCase("Merchandise")){
                    tvMer_new.setVisibility(View.VISIBLE);
                }
            }
        } 
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Most cases log an analytics event and then start a
        // screen. A few open a dialog, check a permission or send a request instead.
        switch (v.getId()) {
            // Know-more banner for users without a loyalty status. It opens the non-member loyalty
            // screen.
            case R.id.NonPvr_knowmore:
                GoogleAnalyitics.setGAEventName(context, "My Privilege Banner", "My Privilege internal Button Click", "");
                Intent loyaltynonintent = new Intent(context, LoyalityNonMemberActivity.class);
                startActivity(loyaltynonintent);
                break;

            case R.id.llGiftCard:

                GoogleAnalyitics.setGAEventName(context, "Side Navigations", "Gift Cards", "Gift Cards Botton Click");
                Bundle giftbundle = new Bundle();
                FirebaseEvent.hitEvent(context, "Side_Navigations_Gift_Cards", giftbundle);

                Intent giftcardintent = new Intent(context, GiftCardActivity.class);
                startActivity(giftcardintent);

                break;

            case R.id.llComming:
                startActivity(new Intent(context, PCComingSoonActivity.class));
                break;

            case R.id.llMovie:

                GoogleAnalyitics.setGAEventName(context, "Side Navigations", "Movies", "Movies Botton Click");
                Bundle moviesbundle = new Bundle();
                FirebaseEvent.hitEvent(context, "Side_Navigations_Movies", moviesbundle);

                Intent movieintent = new Intent(context, MoviesForYouActivity.class);
                startActivity(movieintent);

                break;

            case R.id.llMovie_Library:
                Intent movie_libraryIntent = new Intent(context, MovieLibraryActivity.class);
                // Started through the host activity rather than the fragment; no result is
                // expected back.
                context.startActivity(movie_libraryIntent);

                break;
            case R.id.llMyBookings:

                GoogleAnalyitics.setGAEventName(context, "Side Navigations", "My Bookings", "My Bookings Botton Click");
                Bundle bookingsbundle = new Bundle();
                FirebaseEvent.hitEvent(context, "Side_Navigations_My_Bookings", bookingsbundle);

                Intent myticketintent = new Intent(context, MyTicketActivity.class);
                startActivity(myticketintent);


                break;

            case R.id.llMyPVR:

                GoogleAnalyitics.setGAEventName(context, "Side Navigations", "My Pvr", "My Preferences Botton Click");
                Bundle mypvrbundle = new Bundle();
                FirebaseEvent.hitEvent(context, "Side_Navigations_My_Pvr", mypvrbundle);


                Intent mypref = new Intent(context, PcMyPreferencesActivity.class);
                startActivity(mypref);

                break;

            case R.id.llOffer:

                GoogleAnalyitics.setGAEventName(context, "Side Navigations", "Offers", "Offers Button Click");
                Bundle offerbundle = new Bundle();
                FirebaseEvent.hitEvent(context, "Side_Navigations_Offers", offerbundle);


                Intent offerintent = new Intent(context, PCOffersActivity.class);
                startActivity(offerintent);

                break;
            case R.id.llPVRCares:
                // The "carelink" key is passed with an empty value. The merchandise case below
                // opens the same activity with a "merchandise" key instead.
                Intent caresintent = new Intent(context, TermsAndConditionActivity.class);

                caresintent.putExtra("carelink", "");
                context.startActivity(caresintent);


                break;
            case R.id.llPVRMagazine:
                // This row reports through eventclevertap instead of setGAEventName.
                // eventclevertap catches its own exceptions, so the magazine screen still opens if
                // reporting fails.
                eventclevertap(CleverTapAPIClass.PVRMagazine);
                Bundle mmmbundle = new Bundle();
                FirebaseEvent.hitEvent(context, "Side_Navigations_Pvr_Magazine", mmmbundle);


                Intent magazineintent = new Intent(context, MagazineActivity.class);
                startActivity(magazineintent);


                break;
            case R.id.llPrivate_screen:

                Intent psintent = new Intent(context, Private_Screening.class);

                context.startActivity(psintent);

                break;
            case R.id.llScanQr:

                GoogleAnalyitics.setGAEventName(context, "Side Navigations", "QR Code Scanner", "QR Code Scanner Botton Click");
                Bundle qrscanbundle = new Bundle();
                FirebaseEvent.hitEvent(context, "Side_Navigations_Qr_Code_Scanner", qrscanbundle);

                // The scanner opens only after the camera permission check passes, either here or
                // later in onRequestPermissionsResult.
                LocationPermission();
                break;
            case R.id.llSignOut:

                // Sign-out first asks for confirmation in a dialog; logout only happens on its YES
                // button.
                buttonClicked();
                break;
            case R.id.llTheatreDemand:

                GoogleAnalyitics.setGAEventName(context, "Side Navigations", "Theatre On Demand", "QR Code Scanner Botton Click");
                Bundle cnmbundle = new Bundle();
                FirebaseEvent.hitEvent(context, "Side_Navigations_Theatre_On_Demand", cnmbundle);

                Intent theatrereqIntent = new Intent(context, PCTheatreDemandActivity.class);
                startActivity(theatrereqIntent);

                break;
            case R.id.llchkState:
                Bundle wtsbundle = new Bundle();
                FirebaseEvent.hitEvent(context, "Whatsapp_Notifications", wtsbundle);

                // The icon is flipped at once from the cached flag, but "is_whatsapp" itself
                // changes only inside whatsapp_optout's success callback. If hashing throws, the
                // request is skipped and only the stack trace is printed.
                if (PCApplication.getPreference().getBoolean("is_whatsapp")) {

                    ivchkState.setImageDrawable(getResources().getDrawable(R.drawable.ic_switch_toggle_off));
                    try {
                        whatsapp_optout(PCApi.WHATSAPP_OPTOUT, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ivchkState.setImageDrawable(getResources().getDrawable(R.drawable.ic_switch_toggle_on));
                    try {
                        whatsapp_optout(PCApi.WHATSAPP_OPTIN, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            case R.id.llmerchendise:
                Intent mer = new Intent(context, TermsAndConditionActivity.class);

                mer.putExtra("merchandise", "");
                context.startActivity(mer);

                break;

            case R.id.paid_member:
                ((LoyaltyInterface)context).click();
                GoogleAnalyitics.setGAEventName(context, "My Privilege Banner", "My Privilege internal Button Click", "");
                break;
            case R.id.qr_img_mainpge:

                // The dialog shows whatever qr_code, points and voucher hold at the moment of the
                // tap.
                OPenDialogQR();

                break;

            case R.id.tvContact:
                startActivity(new Intent(context, PcContactActivity.class));
                break;
            case R.id.tvLoginButton:
                // Clears stored preferences and logs the event. This case does not start any
                // activity itself.
                Util.clearPreferences(context);
                GoogleAnalyitics.setGAEventName(context, "Login / Register", "Login / Register Button Click ", "");

                break;
            case R.id.tvTerm:
                startActivity(new Intent(context, OptionsActivity.class));
                break;
        }
    }

    /**
     * From API 23 the camera permission is a runtime grant. The fragment's own requestPermissions
     * is used so the answer is delivered to this fragment's onRequestPermissionsResult. Below API
     * 23 the grant comes at install time, so the scanner opens directly.
     */
    public void LocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS = {
                    android.Manifest.permission.CAMERA
            };
            if (!hasPermissions(context, PERMISSIONS)) {
                requestPermissions(PERMISSIONS, REQUEST_CODE_CAMERA);
            } else {
                ScanData();
            }
        } else {
            ScanData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_CAMERA) {

            // The grant state is checked again rather than read from grantResults. If the user
            // denied the permission nothing happens, and tapping the row asks again.
            if (hasPermissions(context, permissions)) {
                ScanData();
            }
        }
    }

    /**
     * Returns false at the first permission not granted. On an empty array, or below API 23, it
     * returns true.
     */
    public boolean hasPermissions(Activity context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(context, permissions[i]) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public void ScanData() {
        Intent ic = new Intent(context, PCCouponScan.class);
        // Tags the scanner launch with "activity_name" = "landingActivity".
        ic.putExtra("activity_name", "landingActivity");
        startActivity(ic);
    }

    /**
     * Confirmation dialog built on a shared layout whose buttons are relabelled. The view with id
     * delete reads NO and only dismisses. The view with id cancel reads YES, dismisses, and then
     * calls Util.logout.
     */
    public void buttonClicked() {
        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.layout_alert_delete_cancel_dialog);

        // The transparent window background leaves only the layout's own drawn background visible,
        // and WRAP_CONTENT keeps the dialog sized to its content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.setTitle("");


        final PCTextView title = (PCTextView) dialog.findViewById(R.id.title);


        final PCTextView message = (PCTextView) dialog.findViewById(R.id.message);

        final PCTextView deleteButton = (PCTextView) dialog.findViewById(R.id.delete);
        message.setText("Are you sure you want to log out?");
        deleteButton.setText("NO");
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        PCTextView cancelButton = (PCTextView) dialog.findViewById(R.id.cancel);
        cancelButton.setText("YES");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before logout so the dialog is not left attached to a window that
                // logout may replace.
                dialog.dismiss();
                Util.logout(context);
            }
        });
        dialog.show();
    }

    /**
     * Posts "userid" and "mobile" from preferences. A parsed reply with result "Success" and code
     * equal to SUCCESS_CODE fills the labels and the points and voucher fields. Any other parsed
     * reply falls back to the cached "loyality_point" JSON. The error callback is empty, so a
     * network failure leaves the labels unchanged and does not read the cache.
     */
    void getLoyalityPoint(){
        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        String mobileNumber = PCApplication.getPreference().getString("user_number");
        String userId = PCApplication.getPreference().getString("user_id");
        params.put("userid", userId);
        params.put("mobile", mobileNumber);
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int apiIdentifier) {

            }

            @Override
            public void requestCompleted(String result, int apiIdentifier) {
                Pvrlog.write("==pvr header point resp", result);
                System.out.println("response---------->" + result);
                try {
                    LoyalityHeaderModel loyalityHeaderModel= new Gson().fromJson(result,LoyalityHeaderModel.class);
                    // "Success" is compared ignoring case, but code must equal SUCCESS_CODE
                    // exactly. Both conditions are needed to take the live path.
                    if (loyalityHeaderModel.result.equalsIgnoreCase("Success") && loyalityHeaderModel.code==PCConstants.SUCCESS_CODE){
                        if (loyalityHeaderModel.output!=null){
                            LoyalityHeaderModel.Output model=loyalityHeaderModel.output;
                            // Stored in a static field, so the lt value is visible outside this
                            // fragment after the response arrives.
                            PCConstants.ProfileLoyalty=model.lt;
                            if(model!=null){
                                pt.setText(model.pt);
                                num_vou.setText(loyalityHeaderModel.output.vou);
                                points=loyalityHeaderModel.output.pt;
                                voucher=loyalityHeaderModel.output.vou;
                            }
                            // Unlike the other comparisons in this file, this one is
                            // case-sensitive: "false" selects the compact horizontal layout, while
                            // "False" takes the vertical branch.
                            if (loyalityHeaderModel.output.lt.equals("false")){
                                pView.setVisibility(View.GONE);
                                voView.setOrientation(LinearLayout.HORIZONTAL);
                                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                                // setMargins and setPadding take raw pixels, so these offsets are
                                // not scaled by screen density.
                                params.setMargins(150,0,40,0);
                                pt.setLayoutParams(params);
                                num_vou.setPadding(100,0,40,0);
                            }else{
                                voView.setOrientation(LinearLayout.VERTICAL);
                                pView.setVisibility(View.VISIBLE);

                            }
                        }
                    }else {
                        // The cache must be a JSON object with "points", "voucher" and "lt". A
                        // missing key throws JSONException, which the catch below absorbs after
                        // any earlier labels were already set.
                        if (!TextUtils.isEmpty(PCApplication.getPreference().getString("loyality_point"))) {
                            JSONObject jsonObject = new JSONObject(PCApplication.getPreference().getString("loyality_point"));
                            pt.setText(jsonObject.getString("points"));
                            num_vou.setText(jsonObject.getString("voucher"));
                            points=jsonObject.getString("points");
                            voucher=jsonObject.getString("voucher");
                            lt=jsonObject.getString("lt");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void requestEndedWithError(VolleyError error, int apiIdentifier) {

            }


        }, PCApi.LOYALITY_HEADER_POINTS, params, 21, "loyality_header_point", null);
    }
    /**
     * Builds a fresh full-screen dialog on each tap, showing the QR image, points, voucher and the
     * stored "user_name". Any failure during setup is caught and printed, and the dialog is then
     * not shown.
     */
    public void OPenDialogQR() {

        try {
            Bundle loyaltybundle = new Bundle();
            FirebaseEvent.hitEvent(context, FirebaseEvent.PRIVILEGE_QR_CODE, loyaltybundle);

            dialogQR = new Dialog(context);
            dialogQR.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // With cancelable off, back and outside taps do nothing by default. The cross button
            // and the key listener below are therefore the only ways to close the dialog.
            dialogQR.setCancelable(false);
            dialogQR.setContentView(R.layout.activity_qr);

            dialogQR.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogQR.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialogQR.getWindow().setGravity(Gravity.CENTER);
            dialogQR.setTitle("");
            TextView tvPNO = (PCTextView) dialogQR.findViewById(R.id.points_txt);
            TextView tvVNO = (PCTextView) dialogQR.findViewById(R.id.vouchers_txt_);
            TextView tvUN = (PCTextView) dialogQR.findViewById(R.id.TVusername);
            ImageView ivImage = (ImageView) dialogQR.findViewById(R.id.ivImage);

            View tvCross = (ImageView) dialogQR.findViewById(R.id.tvCross);
            String name = PCApplication.getPreference().getString("user_name");
            if (!TextUtils.isEmpty(qr_code)) {
                ImageLoader.getInstance().displayImage(qr_code, ivImage, PCApplication.landingSquareImageOption);

            }
            // Concatenating with an empty string renders a null value as the text "null" instead
            // of throwing.
            tvPNO.setText("" + points);
            tvVNO.setText("" + voucher);
            tvUN.setText("" + name);
            tvCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogQR.dismiss();
                }
            });
            dialogQR.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialogQR.dismiss();
                    }

                    // Returning true consumes every key event while the dialog is open, not only
                    // back.
                    return true;
                }

            });
            dialogQR.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Makes no network call. It only builds the QR image address from the stored "user_number" and
     * the size "180x180". It must run before OPenDialogQR, or the dialog shows no image.
     */
    void getPoints() {


        String mobile_number = PCApplication.getPreference().getString("user_number");
        qr_code = PCApi.getLoyaltyQr(mobile_number, "180x180");


    }
    /**
     * The map named headers is passed in the same argument position the other requests use for
     * params. The device id is read from Header.getHeaders under "deviceid" and cast to String.
     */
    public void nextBooking() {
        String userID = PCApplication.getPreference().getString("user_id");
        ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<String, String>();
        headers.put("userid", userID);
        headers.put("av", "15.4");
        headers.put("pt", "ANDROID");
        headers.put("isSpi", "YES");
        headers.put("did", (String) Header.getHeaders(context).get("deviceid"));
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int apiIdentifier) {

            }

            @Override
            public void requestCompleted(String result, int apiIdentifier) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when "code" is missing, while getString throws when "result"
                    // is missing; the throw is caught below and hides the badge.
                    if (jsonObject.optInt("code") == PCConstants.SUCCESS_CODE && jsonObject.getString("result").equalsIgnoreCase("success")) {
                        Object obj = jsonObject.get("output");
                        // Only an array output is counted. Three entries set the badge text to
                        // "3", while an empty array or a non-array output leaves the badge as it
                        // was.
                        if (obj instanceof JSONArray) {
                            JSONArray jsonArray = (JSONArray) obj;

                            if (jsonArray.length() > 0) {
                                new_txt.setVisibility(View.VISIBLE);
                                new_txt.setText(""+jsonArray.length());
                            }


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new_txt.setVisibility(View.GONE);
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int apiIdentifier) {

            }
        }, PCApi.NEXT_BOOKING_, headers, 1, "next_booking_", null);
    }

    /**
     * Reads the server's opt-in state for the logged-in user. The token is ApiCall.getHash of
     * "userid|user_token|optin-info|timestamp". The "mobile" parameter is filled from the
     * "user_token" preference.
     */
    void optinapi() {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        String userId = PCApplication.getPreference().getString("user_id");
        // uptimeMillis counts from device boot, not wall-clock time. The same value goes into both
        // "timestamp" and the token, so the two always agree.
        Long uptimeMillis = SystemClock.uptimeMillis();
        params.put("userid", userId);
        params.put("mobile", PCApplication.getPreference().getString("user_token"));
        params.put("timestamp", String.valueOf(uptimeMillis));
        try {
            String tokenFormat = userId + "|" + PCApplication.getPreference().getString("user_token") + "|" + "optin-info" + "|" + uptimeMillis;
            params.put("token", ApiCall.getHash(tokenFormat));
        } catch (Exception e) {
            e.printStackTrace();
        }

        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int apiIdentifier) {

            }

            @Override
            public void requestCompleted(String result, int apiIdentifier) {
                if(!TextUtils.isEmpty(result)) {

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The response code is not checked. The flag becomes true only when
                        // "output" exists and equals "true" ignoring case, for example "TRUE". Any
                        // other parsed reply stores false, while an unparseable one leaves the
                        // flag unchanged.
                        PCApplication.getPreference().putBoolean("is_whatsapp",(jsonObject.has("output") && jsonObject.getString("output").equalsIgnoreCase("true")));
                        if(PCApplication.getPreference().getBoolean("is_whatsapp")){
                            ivchkState.setImageDrawable(getResources().getDrawable(R.drawable.ic_switch_toggle_on));
                        }else{
                            ivchkState.setImageDrawable(getResources().getDrawable(R.drawable.ic_switch_toggle_off));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int apiIdentifier) {

            }
        }, PCApi.OPTIN_API, params, 1, "optin_api", null);
    }

    /**
     * url selects the endpoint and opt selects both the action word in the token ("opt-in" or
     * "opt-out") and the value stored on success. Exceptions from getHash propagate to onClick's
     * catch before any request is made.
     */
    void whatsapp_optout(String url, boolean opt) throws Exception {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        String userId = PCApplication.getPreference().getString("user_id");
        Long uptimeMillis = SystemClock.uptimeMillis();
        params.put("userid", userId);
        params.put("mobile", PCApplication.getPreference().getString("user_token"));
        params.put("timestamp", String.valueOf(uptimeMillis));
        if (opt) {
            String tokenFormat = userId + "|" + PCApplication.getPreference().getString("user_token") + "|" + "opt-in" + "|" + uptimeMillis;
            params.put("token", ApiCall.getHash(tokenFormat));
        } else {
            String tokenFormat = userId + "|" + PCApplication.getPreference().getString("user_token") + "|" + "opt-out" + "|" + uptimeMillis;
            params.put("token", ApiCall.getHash(tokenFormat));
        }
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int apiIdentifier) {

            }

            @Override
            public void requestCompleted(String result, int apiIdentifier) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws JSONException when "code" is missing or not numeric; in that
                    // case the flag is not updated.
                    if (jsonObject.getInt("code") == PCConstants.SUCCESS_CODE && jsonObject.getString("result").equalsIgnoreCase("success")) {
                        PCApplication.getPreference().putBoolean("is_whatsapp", opt);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int apiIdentifier) {

            }
        }, url, params, 1, "USEOFFER", null);
    }
    /**
     * Sends an analytics event with a device property and, for a logged-in user, the first word of
     * "user_name". split with limit 2 means "first second third" gives "first", and a name with no
     * space is sent whole. Failures are printed and swallowed, so callers continue normally.
     */
    public void eventclevertap(String eventname){
        try{

            HashMap<String, Object> prop = new HashMap<String, Object>();
            if(PCApplication.getPreference().getBoolean("is_login")){
                String[] nn = PCApplication.getPreference().getString("user_name").split(" ", 2);
                prop.put(CleverTapAPIClass.NAME,nn[0]);
            }
            prop.put(CleverTapAPIClass.DEVICE, "Android");
            CleverTapAPIClass.pushEvent(context,prop,eventname);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
