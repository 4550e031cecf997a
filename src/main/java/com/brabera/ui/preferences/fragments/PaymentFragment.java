/*
 * Shows the user's saved payment options in four sections (credit, debit, wallets, others) plus a
 * preferred-payment row. It lets the user pick or clear the preferred option and delete saved
 * debit cards through network requests. Data arrives as a Pon, either through the two-argument
 * constructor or from the fragment arguments, and onCreateView calls bind, which finds the layouts
 * and calls setData to build one row per option. A successful CommonLikeApi call stores the new
 * preferred code in pp and redraws every section through setData, while a successful
 * removeSaveCard drops a debit entry and redraws only that section through updateView. The layout
 * fields must be bound before any of these redraw methods run.
 */
package com.brabera.ui.preferences.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.PCOkCancelDialog;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnNegativeButtonClick;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.models.CommonLikeModel;
import com.brabera.ui.otherpaymentoptions.enums.PaymentType;
import com.brabera.ui.preferences.dao.Po;
import com.brabera.ui.preferences.dao.Pon;
import com.brabera.ui.preferences.paymentDao.PaymentPreference;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Suppresses the lint check that flags fragments with a constructor taking arguments, which this
 * class has in PaymentFragment(Pon, String).
 */
@SuppressLint("ValidFragment")
public class PaymentFragment extends Fragment
{
    View rootView;
    Activity context;
    /**
     * Each section has an outer layout whose visibility is toggled and an inner add layout that
     * receives one inflated payment_new_row per option; the preferred pair works the same way.
     */
    LinearLayout preferredPaymentLayout, walletsLayout, creditLayout, debitsLayout, othersLayout;
    LinearLayout preferredPaymentAddLayout, walletsAddLayout, creditAddLayout, debitsAddLayout, othersAddLayout;
    ScrollView SVScroll;
    /**
     * Card brand patterns keyed 1, 2 and 3, built lazily by init on the first getTypeOfCard call;
     * addData maps these keys to the ic_visa_card, ic_master_card and ic_amex_card icons.
     */
    private SparseArray<Pattern> mCCPatterns = null;
    /**
     * Code of the preferred payment option; empty or "0" means no preference, and setData moves
     * the option whose code equals it into the preferred row.
     */
    String pp="";
    /**
     * Category the preferred option was last found in: "credit", "debit", "wallets" or "other"; it
     * keeps its old value when no option matches pp.
     */
    String selected = "";
    /**
     * Per-category lists, reloaded from the Pon in the constructor and again on every setData
     * call; removeSaveCard shrinks debitList in place.
     */
    ArrayList<Po> creditList = new ArrayList<>();
    ArrayList<Po> debitList = new ArrayList<>();
    ArrayList<Po> walletList = new ArrayList<>();
    ArrayList<Po> othersList = new ArrayList<>();
    RelativeLayout rlInternetLayout;
    /**
     * Source of all four lists; null until supplied by the constructor or restored from the
     * arguments, and setData draws nothing while it is null.
     */
    Pon pon;
    /**
     * When the system recreates the fragment through this constructor, pon and pp come back from
     * the arguments that the other constructor stores.
     */
    public PaymentFragment()
    {
    }

    public PaymentFragment(Pon pon, String pp)
    {
        this.pp = pp;
        this.pon = pon;
        Bundle arguments = new Bundle();
        // pon goes in through putSerializable, so Pon must be Serializable for the bundle to hold
        // it.
        arguments.putSerializable("pon", pon);
        arguments.putString("pp", pp);
        setArguments(arguments);

        // pon must be non-null here because its getters are called without a check; setData
        // reloads these same four lists again before drawing.
        creditList.clear();
        debitList.clear();
        walletList.clear();
        othersList.clear();

        creditList = pon.getCreditCardsList();
        debitList = pon.getDebitCardsList();
        walletList = pon.getWalletsList();
        othersList = pon.getOthersList();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.payment_fragment, container, false);
        context = getActivity();
        // pon is null after a recreation through the no-argument constructor, so pon and pp are
        // read back from the arguments; a fragment built with the two-argument constructor keeps
        // its fields.
        if (pon == null && getArguments() != null)
        {
            pon = (Pon) getArguments().getSerializable("pon");
            pp = getArguments().getString("pp");
        }

        // Sends this class's full name as the screen name and a "My Preferences"/"Payment" event
        // through GoogleAnalyitics, then a Firebase event with an empty bundle.
        GoogleAnalyitics.setGoogleAnalyticsScreen(getActivity(), (getClass().getName()));
        GoogleAnalyitics.setGAEventName(getActivity(), "My Preferences", "Payment", "");

        Bundle bundle = new Bundle();
        FirebaseEvent.hitEvent(context, "my_preferences_Payment", bundle);

        // bind must run after rootView is inflated because it looks up every layout inside it, and
        // it ends by drawing the lists.
        bind();
        return rootView;
    }

    public void bind()
    {
        // rlInternetLayout is the error panel that CommonLikeApi hides before each request and
        // shows when the server reports a failure.
        rlInternetLayout = rootView.findViewById(R.id.networkError);
        SVScroll = rootView.findViewById(R.id.SVScroll);

        preferredPaymentLayout = rootView.findViewById(R.id.Preferred_Payment_ll);
        preferredPaymentAddLayout = rootView.findViewById(R.id.preferred_add_ll);
        walletsLayout = rootView.findViewById(R.id.wallets_ll);
        walletsAddLayout = rootView.findViewById(R.id.wallets_add_ll);
        debitsLayout = rootView.findViewById(R.id.debits_ll);
        debitsAddLayout = rootView.findViewById(R.id.debits_cards_add_ll);
        creditLayout = rootView.findViewById(R.id.credit_ll);
        creditAddLayout = rootView.findViewById(R.id.credit_cards_add_ll);
        othersLayout = rootView.findViewById(R.id.other_ll);
        othersAddLayout = rootView.findViewById(R.id.others_add_ll);
        setData();
    }

    /**
     * Redraws the preferred row and the four category sections from pon and pp. A category with
     * entries is shown and its rows rebuilt, and a null or empty list hides its section. For
     * example, with pp "X" and a wallet list whose second entry has code "X", the wallets section
     * shows every other wallet, the preferred row shows that one, and selected becomes "wallets".
     */
    public void setData()
    {
        if (pon != null)
        {
            creditList = pon.getCreditCardsList();
            debitList = pon.getDebitCardsList();
            walletList = pon.getWalletsList();
            othersList = pon.getOthersList();

            // An empty pp or "0" hides the whole preferred section; otherwise its old row is
            // removed so AddPreferred can draw the new one. If pp matches no entry in any list,
            // the section stays visible but empty.
            if (TextUtils.isEmpty(pp) || pp.equals("0"))
            {
                preferredPaymentLayout.setVisibility(View.GONE);
            } else
            {
                preferredPaymentLayout.setVisibility(View.VISIBLE);
                preferredPaymentAddLayout.removeAllViews();
            }

            if (creditList != null && creditList.size() > 0)
            {
                creditLayout.setVisibility(View.VISIBLE);
                creditAddLayout.removeAllViews();
                for (int i = 0; i < creditList.size(); i++)
                {
                    // The loop index i is passed to addData as the row's position, so it equals
                    // the entry's index in the list even when the preferred entry is skipped;
                    // removeSaveCard relies on that index for debit rows.
                    if (!TextUtils.isEmpty(pp) && pp.equals(creditList.get(i).getCode()))
                    {
                        AddPreferred(creditList.get(i));
                        selected = "credit";
                    } else
                    {
                        addData(creditList.get(i), creditAddLayout, "credit",creditList, i);
                    }
                }
            } else
            {
                creditLayout.setVisibility(View.GONE);
            }

            if (debitList != null && debitList.size() > 0)
            {
                debitsLayout.setVisibility(View.VISIBLE);
                debitsAddLayout.removeAllViews();
                for (int i = 0; i < debitList.size(); i++)
                {
                    if (!TextUtils.isEmpty(pp) && pp.equals(debitList.get(i).getCode()))
                    {
                        AddPreferred(debitList.get(i));selected = "debit";
                    } else
                    {
                        addData(debitList.get(i), debitsAddLayout, "debit", debitList, i);
                    }
                }
            } else
            {
                debitsLayout.setVisibility(View.GONE);
            }

            if (walletList != null && walletList.size() > 0)
            {
                walletsLayout.setVisibility(View.VISIBLE);
                walletsAddLayout.removeAllViews();
                for (int i = 0; i < walletList.size(); i++)
                {
                    if (!TextUtils.isEmpty(pp) && pp.equals(walletList.get(i).getCode()))
                    {
                        AddPreferred(walletList.get(i));selected = "wallets";
                    } else
                        addData(walletList.get(i), walletsAddLayout, "wallets", walletList, i);
                }
            } else
            {
                walletsLayout.setVisibility(View.GONE);
            }

            if (othersList != null && othersList.size() > 0)
            {
                othersLayout.setVisibility(View.VISIBLE);
                othersAddLayout.removeAllViews();
                for (int i = 0; i < othersList.size(); i++)
                {
                    if (!TextUtils.isEmpty(pp) && pp.equals(othersList.get(i).getCode()))
                    {
                        AddPreferred(othersList.get(i));selected = "other";
                    } else
                        addData(othersList.get(i), othersAddLayout, "other", othersList, i);
                }
            }
            else
            {
                othersLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks the icon by comparing the option's code with each PaymentType's type string in turn,
     * so the first match wins. PRICE_DESK and DEBIT_CARD share the payment_card icon, and a code
     * that matches none falls back to payment_none.
     */
    public void setImage(ImageView ivPayment, Po paymentOption)
    {
        if (PaymentType.PRICE_DESK.type.equals(paymentOption.getCode()))
        {
            ivPayment.setBackgroundResource(R.drawable.payment_card);
        } else if (PaymentType.PAYTM.type.equals(paymentOption.getCode()))
        {
            ivPayment.setBackgroundResource(R.drawable.paytm_icon);
        } else if (PaymentType.MOBIKWIK.type.equals(paymentOption.getCode()))
        {
            ivPayment.setBackgroundResource(R.drawable.moviequic_icon);
        } else if (PaymentType.OXYGEN.type.equals(paymentOption.getCode()))
        {
            ivPayment.setBackgroundResource(R.drawable.oxigen);
        } else if (PaymentType.GEIFT_CARD.type.equals(paymentOption.getCode()))
        {
            ivPayment.setBackgroundResource(R.drawable.payment_gift);
        } else if (PaymentType.DC_CARD.type.equals(paymentOption.getCode()))
        {
            ivPayment.setBackgroundResource(R.drawable.payment_director);
        } else if (PaymentType.DEBIT_CARD.type.equals(paymentOption.getCode()))
        {
            ivPayment.setBackgroundResource(R.drawable.payment_card);
        } else if (PaymentType.CREDIT_CARD.type.equals(paymentOption.getCode()))
        {
            ivPayment.setBackgroundResource(R.drawable.payment_creditcard);
        } else if (PaymentType.NETBANKING.type.equals(paymentOption.getCode()))
        {
            ivPayment.setBackgroundResource(R.drawable.payment_net);
        } else if (PaymentType.PHONE_PE.type.equals(paymentOption.getCode()))
        {
            ivPayment.setBackgroundResource(R.drawable.phonepe);
        } else if (PaymentType.PAYPAL.type.equals(paymentOption.getCode()))
        {
            ivPayment.setBackgroundResource(R.drawable.paypal_icon);
        } else if (PaymentType.AIRTEL.type.equals(paymentOption.getCode()))
        {
            ivPayment.setBackgroundResource(R.drawable.airtel_icon);
        } else if (PaymentType.EPAY_LATTER.type.equals(paymentOption.getCode()))
        {
            ivPayment.setBackgroundResource(R.drawable.epay);
        } else
        {
            ivPayment.setBackgroundResource(R.drawable.payment_none);
        }
    }

    /**
     * Inflates one row into the preferred section with the bg_genre_yellow background and the
     * option's icon, tags the section with the option and forces the section visible.
     */
    void AddPreferred(Po paymentOption)
    {
        View convertView = (View) LayoutInflater.from(context).inflate(R.layout.payment_new_row, preferredPaymentAddLayout, false);
        final PCTextView tvtext = convertView.findViewById(R.id.tvText);
        final LinearLayout rlmain = convertView.findViewById(R.id.rlmain);
        ImageView ivPayment = convertView.findViewById(R.id.ivPayment);

        tvtext.setText(paymentOption.getName());
        rlmain.setBackground(context.getResources().getDrawable(R.drawable.bg_genre_yellow));

        setImage(ivPayment, paymentOption);

        preferredPaymentLayout.setVisibility(View.VISIBLE);

        rlmain.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Id "0" is the clear-preference value: on success CommonLikeApi resets pp to
                // empty and the option goes back to its own section on the redraw.
                CommonLikeApi(context, "0", "true");
            }
        });

        preferredPaymentAddLayout.setTag(paymentOption);
        preferredPaymentAddLayout.addView(convertView);
    }

    /**
     * Inflates one row for a category option into linearlayout, and stringText selects the
     * behaviour. "debit" rows show a 25dp delete icon, the card text and a brand icon, and their
     * row click does nothing. Other categories show their setImage icon with the delete icon
     * hidden, and a row click makes the option preferred.
     */
    void addData(final Po paymentOption, LinearLayout linearlayout,final String stringText, ArrayList<Po> list,final int  pos)
    {
        View convertView = (View) LayoutInflater.from(context).inflate(R.layout.payment_new_row, linearlayout, false);
        final PCTextView tvtext = convertView.findViewById(R.id.tvText);
        final PCTextView cardno = convertView.findViewById(R.id.cardNo);
        final LinearLayout rlmain = convertView.findViewById(R.id.rlmain);
        final ImageView ivPayment = convertView.findViewById(R.id.ivPayment);
        final ImageView ivCross = convertView.findViewById(R.id.ivCross);

        ivCross.setVisibility(View.GONE);
        if (stringText.equalsIgnoreCase("debit"))
        {
            // Util.convertDpToPixel turns 25dp into pixels for the current screen so the delete
            // icon has the same physical size on every density.
            ivCross.getLayoutParams().height = Util.convertDpToPixel(25.0F, context);
            ivCross.getLayoutParams().width = Util.convertDpToPixel(25.0F, context);

            ivCross.setVisibility(View.VISIBLE);
            cardno.setVisibility(View.VISIBLE);
            ivCross.setImageResource(R.drawable.nv_delbtn);
            cardno.setText(paymentOption.getTxt());
            // The brand is judged from the first four characters of the card text, trimmed, so
            // getTxt must have at least four characters here. For example "4111" gives 1 and the
            // Visa icon, "5412" gives 2, "3782" gives 3, and "6011" gives 0, which leaves the
            // layout's default image.
            int type = getTypeOfCard(paymentOption.getTxt().substring(0,4).trim());

            if (type == 1)
                ivPayment.setImageResource(R.drawable.ic_visa_card);
            else if (type == 2)
                ivPayment.setImageResource(R.drawable.ic_master_card);
            else if (type == 3)
                ivPayment.setImageResource(R.drawable.ic_amex_card);

            // The short names "DC" and "CC" are shown as "Debit Card" and "Credit Card"; any other
            // name is shown as it is.
            if (paymentOption.getName().equalsIgnoreCase("DC"))
            {
                tvtext.setText("Debit Card");
            } else if (paymentOption.getName().equalsIgnoreCase("CC"))
            {
                tvtext.setText("Credit Card");
            } else
            {
                tvtext.setText(paymentOption.getName());
            }
        } else
        {
            tvtext.setText(paymentOption.getName());
            setImage(ivPayment, paymentOption);
        }

        ivCross.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               // For debit rows a confirm dialog comes first and only its OK button calls
               // removeSaveCard with this row's index; Cancel does nothing. For other rows the tap
               // goes straight to CommonLikeApi.
               if (stringText.equalsIgnoreCase("debit"))
               {
                   new PCOkCancelDialog(context, "Are you sure you want to delete this card?",context.getResources().getString(R.string.ok),context.getResources().getString(R.string.cancel),
                           new OnPositiveButtonClick()
                           {
                               @Override
                               public void onPressed()
                               {
                                   removeSaveCard(paymentOption.getCode(),pos);
                               }
                           }, new OnNegativeButtonClick()
                       {
                           @Override
                           public void onPressed()
                           {

                           }
                       }).show();
               }
               else
               {
                   CommonLikeApi(context, paymentOption.getCode(), "true");
               }

            }
        });

        rlmain.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               // saved cards are not selectable as preferred payment
               if (!stringText.equalsIgnoreCase("debit"))
               {
                   CommonLikeApi(context, paymentOption.getCode(), "true");
               }

            }
        });

        linearlayout.addView(convertView);
    }

    private void init()
    {
        // Builds the three brand patterns once. Pattern 1 takes a 4, then 2 to 12 digits and an
        // optional 3 more. Pattern 2 takes a 5, a digit from 1 to 5 and 1 to 14 more digits.
        // Pattern 3 takes a 3, then 4 or 7, and 1 to 13 more digits.
        if (mCCPatterns == null)
        {
            mCCPatterns = new SparseArray<>();
            mCCPatterns.put(1, Pattern.compile("^4[0-9]{2,12}(?:[0-9]{3})?$"));
            mCCPatterns.put(2, Pattern.compile("^5[1-5][0-9]{1,14}$"));
            mCCPatterns.put(3, Pattern.compile("^3[47][0-9]{1,13}$"));
        }
    }

    /**
     * Returns the key of the first pattern that matches, checking keys in ascending order as
     * SparseArray keeps them, or 0 when none matches. Every pattern is anchored with ^ and $, so
     * find() must match the whole string, and an empty string or one with spaces or letters inside
     * gives 0.
     */
    private int getTypeOfCard(String cardNumber)
    {
        if (mCCPatterns == null)
        {
            init();
        }

        int result = 0;

        for (int i = 0; i < mCCPatterns.size(); i++)
        {
            final int key = mCCPatterns.keyAt(i);
            Pattern p = mCCPatterns.get(key);
            if (p.matcher(cardNumber).find())
            {
                result = key;
                break;
            }
        }
        return result;
    }

    /**
     * Posts the chosen payment id to PCApi.COMMON_LIKE with type "p" and is_like taken from like,
     * while a progress dialog is shown. A success status and code set pp to id, or to empty for
     * "0", redraw through setData and save the id under the "payment" preference. A failure
     * response shows the error panel and passes the code and message to PCApiErrorHandler.
     */
    void CommonLikeApi(final Activity context, final String id, String like)
    {
        rlInternetLayout.setVisibility(View.GONE);
        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        Gson gson = new Gson();
        PaymentPreference item = new PaymentPreference();
        item.setPayment_preference(id);
        gson.toJson(item);
        dialog.show();
        ConcurrentHashMap<String, String> paramsObj = new ConcurrentHashMap<>();
        paramsObj.put("userid", PCApplication.getPreference().getString("user_id"));
        paramsObj.put("id", id);
        paramsObj.put("type", "p");
        paramsObj.put("is_like", like);

        VolleyHelper.postRequestVolley(context, new VolleyInterface()
        {
            @Override
            public void requestCompleted(String result, int requestCode)
            {
                Gson gson = new Gson();
                DialogClass.dismissDialog(dialog);
                // The body is parsed into CommonLikeModel; when data is null on a success reply,
                // nothing is redrawn or saved.
                CommonLikeModel object = gson.fromJson(result, CommonLikeModel.class);
                if (object.status.equalsIgnoreCase("Success") && object.code == PCConstants.SUCCESS_CODE)
                {
                    if (object.data != null)
                    {
                        if (id.equals("0"))
                        {
                            pp = "";
                            setData();
                        }
                        else
                        {
                            pp = id;
                            setData();
                        }
                        // item holds the same id that was sent, so "0" is saved when the
                        // preference is cleared.
                        PCApplication.getPreference().putString("payment", item.getPayment_preference());
                    }
                }
                else
                {
                    rlInternetLayout.setVisibility(View.VISIBLE);
                    PCApiErrorHandler.handleErrorMessage(object.code,object.message, context, dialog, rlInternetLayout, null, null);
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode)
            {
                DialogClass.dismissDialog(dialog);
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    // An unauthorized or forbidden status starts a session token refresh, and when
                    // a token is produced the whole call is repeated with the same id and like,
                    // which builds a new progress dialog. Other HTTP errors and errors without a
                    // response only dismiss the dialog and show no message.
                    if (networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isTokenGenerated) {
                                if (isTokenGenerated) {
                                    DialogClass.dismissDialog(dialog);
                                    CommonLikeApi(context, id, like);
                                } else {
                                    DialogClass.dismissDialog(dialog);
                                }
                            }
                        }, context);
                    } else {
                        DialogClass.dismissDialog(dialog);
                    }
                } else {
                    DialogClass.dismissDialog(dialog);
                }
            }

            @Override
            public void requestStarted(int requestCode)
            {
            }
        }, PCApi.COMMON_LIKE, paramsObj, 1, "commonlike", dialog);
    }

    /**
     * Posts the card id and user id to PCApi.REMOVE_CARD. pos must be the card's current index in
     * debitList, as set by the row built in setData or updateView. On success that entry is
     * removed and the debit rows are rebuilt with new indices: deleting index 1 from [A, B, C]
     * leaves [A, C], and C's row now carries index 1.
     */
    void removeSaveCard(final String crdID,final int pos)
    {
        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");

        ConcurrentHashMap<String, String> paramsObj = new ConcurrentHashMap<>();
        String userId = PCApplication.getPreference().getString("user_id");
        try
        {
            paramsObj.put("cardid", crdID);
            paramsObj.put("userid", userId);
            Pvrlog.write("==gift redeem=", paramsObj.toString());
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        VolleyHelper.postRequestVolley(context, new VolleyInterface()
        {
            @Override
            public void requestCompleted(String result, int requestCode)
            {
                DialogClass.dismissDialog(dialog);
                try
                {
                    Pvrlog.write("==gift redeem res=", result);
                    new Gson();
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply is read as raw JSON with the keys "result", "code" and "msg"; a
                    // missing key or a body that can't be parsed throws, and the catch turns that
                    // into the generic something_wrong dialog.
                    if (jsonObject.getString("result").equalsIgnoreCase("Success") && jsonObject.getInt("code") == PCConstants.SUCCESS_CODE)
                    {
                            debitList.remove(pos);
                            updateView();
                    } else
                        new PCOkDialog(context, jsonObject.getString("msg"), context.getResources().getString(R.string.ok), new OnPositiveButtonClick()
                        {
                            @Override
                            public void onPressed()
                            {

                            }
                        }).show();
                } catch (Exception e)
                {
                    e.printStackTrace();
                    new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick()
                    {
                        @Override
                        public void onPressed()
                        {

                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode)
            {
                DialogClass.dismissDialog(dialog);
                Pvrlog.write("==gift redeem error=", error.toString());
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null)
                {
                    // On an unauthorized or forbidden status a new token is requested and the
                    // removal is repeated whether or not the refresh produced a token; other
                    // errors only dismiss the dialog.
                    if (networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)
                    {
                        AuthUtil.getAuthToken(new GetSessionToken()
                        {
                            @Override
                            public void onSessionTokenUpdate(boolean isTokenGenerated)
                            {
                                removeSaveCard(crdID,pos);
                            }
                        }, context);
                    }
                }
            }

            @Override
            public void requestStarted(int requestCode)
            {

            }
        }, PCApi.REMOVE_CARD, paramsObj, 1, "remove_card", dialog);
    }

    /**
     * Rebuilds only the debit section after a card is removed, with the same rules as the debit
     * part of setData. An entry whose code equals pp goes to the preferred row, the rest get rows
     * carrying their new indices, and an empty list hides the section.
     */
    void updateView()
    {
        if (debitList != null && debitList.size() > 0)
        {
            debitsLayout.setVisibility(View.VISIBLE);
            debitsAddLayout.removeAllViews();
            for (int i = 0; i < debitList.size(); i++)
            {
                if (!TextUtils.isEmpty(pp) && pp.equals(debitList.get(i).getCode()))
                {
                    AddPreferred(debitList.get(i));selected = "debit";
                } else
                {
                    addData(debitList.get(i), debitsAddLayout, "debit", debitList, i);
                }
            }
        } else
        {
            debitsLayout.setVisibility(View.GONE);
        }
    }
}
