package com.paytm.intentupi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.paytm.intentupi.activities.NoPspFoundBottomSheet;
import com.paytm.intentupi.activities.UpiOptionsActivity;
import com.paytm.intentupi.callbacks.PaytmResponseCode;
import com.paytm.intentupi.callbacks.SetPaytmUpiSdkListener;

import java.util.List;

public class PaytmIntentUpiSdk {

    private SetPaytmUpiSdkListener listener;
    private String payeeVpa;
    private String payeeName;
    private String merchantCode;
    private String transactionRefId;
    private String pspGeneratedId;
    private String note;
    private String minimumAmount;
    private String currency;
    private String txtRefUrl;
    private String amount;
    private String deepLink;
    /**
     * Set by validate() to the custom deep link or the built URI. doPspAppExists reads it and it
     * is sent as the "data" extra, so validate() must succeed first.
     */
    private String finalUpiString;
    private Uri.Builder upiDeepLink = new Uri.Builder();


    /**
     * Copies the builder fields unchanged and registers the listener with the shared
     * SingletonClass instance at build time, before any field is checked.
     */
    private PaytmIntentUpiSdk(PaytmIntentUpiSdkBuilder builder) {
        this.listener = builder.listener;
        this.payeeVpa = builder.payeeVpa;
        this.payeeName = builder.payeeName;
        this.merchantCode = builder.merchantCode;
        this.transactionRefId = builder.transactionRefId;
        this.pspGeneratedId = builder.pspGeneratedId;
        this.note = builder.note;
        this.amount = builder.amount;
        this.minimumAmount = builder.minimumAmount;
        this.currency = builder.currency;
        this.txtRefUrl = builder.txtRefUrl;
        this.deepLink = builder.deepLink;

        SingletonClass.getInstance().setListener(listener);
    }

    /**
     * Takes the five payment fields and the listener up front, and the optional fields through
     * chained setters that return the same builder.
     */
    public static class PaytmIntentUpiSdkBuilder{
        private SetPaytmUpiSdkListener listener;
        private String payeeVpa;
        private String payeeName;
        private String merchantCode;
        private String transactionRefId;
        private String pspGeneratedId;
        private String note;
        private String minimumAmount;
        private String currency;
        private String txtRefUrl;
        private String amount;
        private String deepLink;

        public PaytmIntentUpiSdkBuilder(String payeeVpa, String payeeName, String merchantCode, String transactionRefId, String amount, SetPaytmUpiSdkListener setPaytmUpiSdkListener) {
            this.payeeVpa = payeeVpa;
            this.payeeName = payeeName;
            this.merchantCode = merchantCode;
            this.transactionRefId = transactionRefId;
            this.amount = amount;
            this.listener =setPaytmUpiSdkListener;
        }

        public PaytmIntentUpiSdkBuilder setPspGeneratedId(String pspGeneratedId) {
            this.pspGeneratedId = pspGeneratedId;
            return this;
        }

        public PaytmIntentUpiSdkBuilder setTransactionNote(String transactionNote) {
            this.note = transactionNote;
            return this;
        }

        public PaytmIntentUpiSdkBuilder setMinimumAmount(String minimumAmount) {
            this.minimumAmount = minimumAmount;
            return this;
        }

        public PaytmIntentUpiSdkBuilder setCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        public PaytmIntentUpiSdkBuilder setTxnRefUrl(String txnRefUrl) {
            this.txtRefUrl = txnRefUrl;
            return this;
        }

        public PaytmIntentUpiSdkBuilder setGenericDeepLink(String genericDeepLink){
            this.deepLink = genericDeepLink;
            return this;
        }

        /**
         * No validation here: an empty VPA or a malformed amount is only reported later, through
         * the listener, when startTransaction runs.
         */
        public PaytmIntentUpiSdk build(){
            return new PaytmIntentUpiSdk(this);
        }
    }

    /**
     * When validation fails the listener has already been told and nothing is launched. When it
     * succeeds, the method either opens UpiOptionsActivity with the URI and the raw amount string
     * or shows a non-cancelable bottom sheet saying no app was found.
     */
    public void startTransaction(Context context) throws IllegalArgumentException {
        upiDeepLink.scheme("upi").authority("pay");
        if (validate()) {
            if(doPspAppExists(context)) {
                Intent intent = new Intent(context,UpiOptionsActivity.class);
                intent.putExtra("data",finalUpiString);
                intent.putExtra("amount", amount);
                context.startActivity(intent);
            }
            else{
                // The cast needs an AppCompatActivity so the sheet can be added through its
                // support fragment manager. Any other context makes the cast throw, which ends in
                // the toast below.
                try {
                    DialogFragment noPspFoundBottomSheet = new NoPspFoundBottomSheet();
                    noPspFoundBottomSheet.setCancelable(false);
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
                            .add(
                                    noPspFoundBottomSheet,
                                    "NoPspFoundBottomSheet"
                            )
                            .commit();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.paytm_intent_no_psp_title, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Queries activities that handle ACTION_VIEW on the final URI, with no flags, and returns true
     * when at least one matches.
     */
    private boolean doPspAppExists(Context context){
        Intent pspIntent = new Intent();
        pspIntent.setAction(Intent.ACTION_VIEW);
        pspIntent.setData(Uri.parse((finalUpiString)));
        List<ResolveInfo> resActList = context.getPackageManager().queryIntentActivities(pspIntent, 0);
        return resActList != null && resActList.size() != 0;
    }

    /**
     * A non-empty generic deep link takes priority: it is checked on its own and, if valid, used
     * verbatim, and the builder fields are ignored. Otherwise pa, pn, mc, tr and am are checked in
     * that order, the first failure is reported and false is returned. The optional tn, mam, cu
     * and url are appended only when non-empty and are not checked.
     */
    private boolean validate() throws IllegalArgumentException {

        if(listener == null){
            throw new NullPointerException("SetPaytmUpiSdkListener cannot be null");
        }
        if (!TextUtils.isEmpty(deepLink)) {
            if(isDeepLinkValid(deepLink)){
                finalUpiString = deepLink;
                return true;
            }
            return false;
        }
        if (!TextUtils.isEmpty(payeeVpa)) {
            if (isVpaValid(payeeVpa)) {
                upiDeepLink.appendQueryParameter("pa", payeeVpa);
            } else {
                listener.onError(PaytmResponseCode.INVALID_PARAM,"Invalid PayeeVpa");
                return false;
            }
        }
        else {
            listener.onError(PaytmResponseCode.INVALID_PARAM,"Invalid PayeeVpa");
            return false;
        }
        if (!TextUtils.isEmpty(payeeName)) {
            upiDeepLink.appendQueryParameter("pn", payeeName);
        } else {
            listener.onError(PaytmResponseCode.INVALID_PARAM,"Invalid PayeeName");
            return false;
        }
        if (!TextUtils.isEmpty(merchantCode)) {
            upiDeepLink.appendQueryParameter("mc", merchantCode);
        } else {
            listener.onError(PaytmResponseCode.INVALID_PARAM,"Invalid Merchant Code");
            return false;
        }
        if (!TextUtils.isEmpty(transactionRefId)) {
            upiDeepLink.appendQueryParameter("tr", transactionRefId);
        } else {
            listener.onError(PaytmResponseCode.INVALID_PARAM,"Invalid TransactionRefId");
            return false;
        }
        // "250.00" is appended as am=250.00, while "250" or "250.5" stops here.
        if (amount != null && isAmountValid(amount)) {
            upiDeepLink.appendQueryParameter("am", amount);
        } else {
            listener.onError(PaytmResponseCode.INVALID_PARAM,"Invalid Amount. It should be upto 2 decimal places");
            return false;
        }
        if (!TextUtils.isEmpty(note)) {
            upiDeepLink.appendQueryParameter("tn", note);
        }
        if (!TextUtils.isEmpty(minimumAmount)) {
            upiDeepLink.appendQueryParameter("mam", minimumAmount);
        }
        if (!TextUtils.isEmpty(currency)) {
            upiDeepLink.appendQueryParameter("cu", currency);
        }
        if (!TextUtils.isEmpty(txtRefUrl)) {
            upiDeepLink.appendQueryParameter("url", txtRefUrl);
        }
        // Uri.Builder encodes each value, so a note "Order 12" becomes tn=Order%2012.
        finalUpiString = upiDeepLink.build().toString();
        return true;
    }

    /**
     * Checks the same required parameters as the builder path and reports the first one that is
     * missing or malformed. Other parameters in the link are neither checked nor changed.
     */
    private boolean isDeepLinkValid(String deepLink) {
        if(!deepLink.startsWith("upi://pay?")){
            listener.onError(PaytmResponseCode.INVALID_PARAM,"Invalid Deeplink");
            return false;
        }
        Uri deepLinkUri = Uri.parse(deepLink);

        String vpa = deepLinkUri.getQueryParameter("pa");
        if(!TextUtils.isEmpty(vpa)){
            if(!isVpaValid(vpa)){
                listener.onError(PaytmResponseCode.INVALID_PARAM,"Invalid PayeeVpa");
                return false;
            }
        }
        else {
            listener.onError(PaytmResponseCode.INVALID_PARAM,"Invalid PayeeVpa");
            return false;
        }

        String payeeName = deepLinkUri.getQueryParameter("pn");
        if(TextUtils.isEmpty(payeeName)){
            listener.onError(PaytmResponseCode.INVALID_PARAM,"Invalid PayeeName");
            return false;
        }

        String merchantCode = deepLinkUri.getQueryParameter("mc");
        if(TextUtils.isEmpty(merchantCode)){
            listener.onError(PaytmResponseCode.INVALID_PARAM,"Invalid Merchant Code");
            return false;
        }

        String transactionRefId = deepLinkUri.getQueryParameter("tr");
        if(TextUtils.isEmpty(transactionRefId)){
            listener.onError(PaytmResponseCode.INVALID_PARAM,"Invalid TransactionRefId");
            return false;
        }

        String amount = deepLinkUri.getQueryParameter("am");
        if(!TextUtils.isEmpty(amount)){
            if(!isAmountValid(amount)){
                listener.onError(PaytmResponseCode.INVALID_PARAM,"Invalid Amount");
                return false;
            }
        }
        else {
            listener.onError(PaytmResponseCode.INVALID_PARAM,"Invalid Amount");
            return false;
        }
        return true;
    }

    //Amount must have exactly 2 decimal places
    private boolean isAmountValid(String amount) {
        // "10.50" and "0.99" pass, while "10", ".50", "10.5" and "-1.00" fail, because
        // String.matches needs the whole string to match.
        String regex = "^\\d+\\.\\d{2}$";
        return amount.matches(regex);
    }

    //VPA must contain exactly one @ symbol and must not end with it
    private boolean isVpaValid(String vpa) {
        // Example: "shop@bank" passes; "a@b@c" counts two @ and fails; "shop@" fails the endsWith
        // check; "@bank" still passes.
        if (TextUtils.isEmpty(vpa) || vpa.endsWith("@")) {
            return false;
        }
        int numberOfAtSymbols = 0;
        for (int i = 0; i < vpa.length(); i++) {
            if (vpa.charAt(i) == '@')
                numberOfAtSymbols += 1;
        }
        return numberOfAtSymbols == 1;
    }
}
