/*
 * Screen that takes a card number and PIN, checks them, and posts them with the booking details to
 * a redemption endpoint through Volley. onCreate copies the booking type and the PaymentIntentData
 * parcel from the intent into string fields. initHeader and initViews then build the toolbar and
 * form from those fields. The pay button runs validateInputFields and, if it passes, setDataToApi,
 * which calls hitMilesAndMore. A successful response hands off to TicketView.printTickets; a 401
 * or 403 refreshes the auth token and resends; other errors go to the shared error handlers, which
 * are given this activity, whose onRefereshClick resends the same request.
 */
package com.brabera.ui.offers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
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
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.finalticket.TicketView;
import com.brabera.ui.offers.dao.MilesNMoreResponse;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.InputTextValidator;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.util.concurrent.ConcurrentHashMap;

public class PCMilesNMore extends PCBaseActivity implements ViewRefreshListener
{
	/**
	 * Alias for the activity, used inside the anonymous callbacks where `this` would mean the
	 * inner class.
	 */
	Activity context=this;
	private PCTextView cardNumberValidationMessage,cardPinValidationMessage,btnPay,amount,dataTextView,text;
	private EditText cardNumber,cardPin;
	/**
	 * Empty defaults keep setText and map.put from getting null when the parcel or one of its
	 * fields is missing.
	 */
	private String bookingId="",payableAmount="";
	String title="";
	private String paymentType="",tc="";
	private ProgressDialog dialog;
	RelativeLayout errorLayout;
	private PaymentIntentData paymentIntentData;
	/**
	 * Parsed from the response's p field and passed to printTickets; it is only set after a
	 * successful response.
	 */
	private boolean payment;
	String bookType="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pcmiles_nmore);
		NotifyVisitorEvent.showInAppNoti(context);

		// The booking type goes both into the request map and to TicketView.printTickets.
		if(getIntent().getStringExtra("booktype")!=null)
		{
			bookType=getIntent().getStringExtra("booktype");

		}
		// paymentIntentData stays null without this extra, and hitMilesAndMore and its error path
		// read it, so the request path needs this extra to be present.
		if(getIntent().getParcelableExtra("ticket_booking_details")!=null)
		{
			paymentIntentData=getIntent().getParcelableExtra("ticket_booking_details");
			if(paymentIntentData.getBookingID()!=null)
				bookingId=paymentIntentData.getBookingID();
			if(paymentIntentData.getAmount()!=null)
				payableAmount=paymentIntentData.getAmount();
			if(paymentIntentData.getPaymentType()!=null)
				paymentType=paymentIntentData.getPaymentType();
			if(paymentIntentData.getTc()!=null)
				tc=paymentIntentData.getTc();
			if(paymentIntentData.getTitle()!=null)
				title=paymentIntentData.getTitle().toUpperCase();
		}
		
		/**
		 * Call Private methods
		 */
		initHeader();
		
		initViews();

		
	}

	private void initHeader(){
		
		CommonToolBar1 toolBar=new CommonToolBar1(this);
		Util.applyLetterSpacing(toolBar.title, title, PCConstants.LETTER_SPACING);
		toolBar.btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PCMilesNMore.this.finish();
			}
		});
	}
	
	private void initViews(){
		cardNumberValidationMessage=(PCTextView)findViewById(R.id.cardNumberValidationMessage);
		cardPinValidationMessage=(PCTextView)findViewById(R.id.cardPinValidationMessage);
		btnPay=(PCTextView)findViewById(R.id.btnPay);
		amount=(PCTextView)findViewById(R.id.amount);
		amount.setText(payableAmount);
		dataTextView=(PCTextView)findViewById(R.id.dataTextView);
		// The terms text is rendered as HTML, and LinkMovementMethod makes any links in it
		// tappable.
		dataTextView.setText(Html.fromHtml(tc));
		dataTextView.setMovementMethod(LinkMovementMethod.getInstance());
		cardNumber=(EditText)findViewById(R.id.cardNumber);
		cardPin=(EditText)findViewById(R.id.cardPin);
		errorLayout=(RelativeLayout)findViewById(R.id.erroLayout);

		/*
		 * apply letter spacing
		 */
		Util.applyLetterSpacing(btnPay, getResources().getString(R.string.reedem), PCConstants.LETTER_SPACING);
		btnPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// No network request is sent unless every field check passes.
					if(validateInputFields()){
						setDataToApi();
					}
			}
		});

		text = (PCTextView) findViewById(R.id.text);

		// getExtras() must be non-null here; a missing "ca_a" reads as false, so the "ca_t" text
		// is shown by default.
		if(!getIntent().getExtras().getBoolean("ca_a"))
		{
			text.setText(getIntent().getExtras().getString("ca_t"));
		}

	}

	/**
	 * URLSpan that keeps its click behaviour but draws the link without an underline.
	 */
	private class URLSpanNoUnderline extends URLSpan
	{
		public URLSpanNoUnderline(String url)
		{
			super(url);
		}
		@Override public void updateDrawState(TextPaint ds)
		{
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Swaps each URLSpan in the view's text for a URLSpanNoUnderline over the same range; the text
	 * must be a Spannable or the cast throws.
	 */
	private void stripUnderlines(PCTextView textView)
	{
		Spannable s = (Spannable)textView.getText();
		URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
		for (URLSpan span: spans)
		{
			int start = s.getSpanStart(span);
			int end = s.getSpanEnd(span);
			s.removeSpan(span);
			// The new span is built from the old span's URL before the variable is reassigned.
			span = new URLSpanNoUnderline(span.getURL());
			s.setSpan(span, start, end, 0);
		}
		textView.setText(s);
	}
/**
 * @return true if validation success
 */
	@TargetApi(16)
	private boolean validateInputFields(){

		if(!InputTextValidator.hasText(cardNumber)){
			cardNumber.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
			cardNumberValidationMessage.setText(getString(R.string.card_number_msg_required));
		}else{
			cardNumber.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
			cardNumberValidationMessage.setText(getString(R.string.card_number_msg));
		}
		// This check runs after the hasText check and overwrites its message. For an empty field
		// both checks set the required message. For "123" with an invalid format, the first check
		// sets the default message and this one replaces it with the invalid one.
		if(!InputTextValidator.validateCard(cardNumber)){
			cardNumber.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
			if(cardNumber.getText().toString().trim().isEmpty())
				cardNumberValidationMessage.setText(getString(R.string.card_number_msg_required));
			else
				cardNumberValidationMessage.setText(getString(R.string.card_number_msg_invalid));
		}else{
			cardNumber.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
			cardNumberValidationMessage.setText(getString(R.string.card_number_msg));
		}
		if(!InputTextValidator.hasText(cardPin)){
			cardPin.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
			cardPinValidationMessage.setText(getString(R.string.card_pin_msg_required));
		}else{
			cardPin.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
			cardPinValidationMessage.setText(getString(R.string.card_pin_msg));
		}
		// The PIN follows the same two-step pattern, so the message from the format check is the
		// one shown.
		if(!InputTextValidator.validatePCMilesMorePin(cardPin)){
			cardPin.setBackground(ContextCompat.getDrawable(this, R.drawable.edit_text_invalid_input_selector));
			if(cardPin.getText().toString().trim().isEmpty())
				cardPinValidationMessage.setText(getString(R.string.card_pin_msg_required));
			else
				cardPinValidationMessage.setText(getString(R.string.card_pin_msg_invalid));
		}else{
			cardPin.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_default_selector));
			cardPinValidationMessage.setText(getString(R.string.card_pin_msg));
		}
		// All four checks are run again rather than reused, and the method returns true only when
		// every one passes.
		return InputTextValidator.hasText(cardNumber) && InputTextValidator.hasText(cardPin) && InputTextValidator.validateCard(cardNumber) && InputTextValidator.validatePCMilesMorePin(cardPin);
	}


	@Override
	public void onRefereshClick() {
		// Retry entry point for the error view, which resends with the current field values.
		setDataToApi();
	}


	void hitMilesAndMore(){
		// Kept in a field so the success, error and retry callbacks can dismiss it.
		dialog=DialogClass.getProgressDialog(context, "", "Please Wait...");
		// ConcurrentHashMap throws NullPointerException on a null value, and the catch then skips
		// the remaining puts. For example, if the "user_id" preference is null, the request goes
		// out without "userid".
		ConcurrentHashMap<String, String>map=new ConcurrentHashMap<>();
		String url= PCApi.MILES_N_MORE;

		String userId= PCApplication.getPreference().getString("user_id");
		try {
			map.put("bookingid", bookingId);
			map.put("milesCardNo", cardNumber.getText().toString());
			map.put("milesPinNo", cardPin.getText().toString());
			if(paymentIntentData.getTransactionID()!=null)
			{
				map.put("transid", paymentIntentData.getTransactionID());
			}
			else
			{
				// An empty string is used because the map cannot hold null.
				map.put("transid", "");
			}
			map.put("booktype", bookType);
			map.put("userid",userId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Sent as request id 1 with the tag "milesandmore"; the progress dialog is passed along as
		// well.
		VolleyHelper.postRequestVolley(context, new VolleyInterface() {

			@Override
			public void requestStarted(int requestId) {
			}

			@Override
			public void requestCompleted(String response, int requestId) {
				DialogClass.dismissDialog(dialog);
				MilesNMoreResponse milesNMoreResponse;
				try {
					milesNMoreResponse=new Gson().fromJson(response,MilesNMoreResponse.class);
					// Success needs both a status of "Success" (case ignored) and a code equal to
					// SUCCESS_CODE; a null status or code throws and is caught below.
					if(milesNMoreResponse.getStatus().equalsIgnoreCase("Success")&&milesNMoreResponse.getCode().intValue()==PCConstants.SUCCESS_CODE)
					{
						// If p is absent, a success response only closes the dialog and nothing
						// else happens.
						if(milesNMoreResponse.getData().getP()!=null)
						{
							// parseBoolean returns true only for "true" in any case; any other
							// value, such as "1", gives false.
							payment=Boolean.parseBoolean(milesNMoreResponse.getData().getP());
							TicketView.printTickets(context,payment,paymentIntentData,bookType);
							Bundle bundle=new Bundle();
							FirebaseEvent.hitEvent(context,"Miles_N_More",bundle);
						}
					}
					else
					{
						Integer errorCode=milesNMoreResponse.getCode().intValue();
						String message=milesNMoreResponse.getMessage();
						// The server's code and message are passed on together with the parcel's
						// payment type.
						PCApiErrorHandler.handleErrorMessage(errorCode,message,context,dialog,errorLayout,PCMilesNMore.this,paymentIntentData.getPaymentType());
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// Any parse or null failure shows a generic dialog whose OK button does
					// nothing.
					new PCOkDialog(context,context.getString(R.string.something_wrong),context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
						@Override
						public void onPressed() {
						}
					}).show();
				}

			}

			@Override
			public void requestEndedWithError(final VolleyError error, int requestId) {
				NetworkResponse networkResponse = error.networkResponse;
				// && binds tighter than ||, so each side checks for null on its own, and the
				// branch matches a 401 or a 403.
				if (networkResponse != null && networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED||(networkResponse!=null&&networkResponse.statusCode==PCConstants.HTTP_SC_FORBIDDEN))
				{
					AuthUtil.getAuthToken(new GetSessionToken() {
						@Override
						public void onSessionTokenUpdate(boolean isSuccess)
						{
							if (isSuccess) {
								// The old dialog is closed before the retry, because
								// hitMilesAndMore opens a new one.
								DialogClass.dismissDialog(dialog);

								setDataToApi();
							} else {
								// If the token refresh fails, the user sees the same server error
								// dialog as any other failure.
								ErrorViewHandler.serverErrorDialog(error, errorLayout, PCMilesNMore.this,null,PCMilesNMore.this,dialog);
							}

						}
					},context);
				}
				else {

					ErrorViewHandler.serverErrorDialog(error, errorLayout, PCMilesNMore.this,null,PCMilesNMore.this,dialog);

				}
			}
		}, url, map, 1,"milesandmore",dialog);
	}

	/**
	 * Single path used by the pay button, the refresh listener and the token retry.
	 */
	void setDataToApi(){
		hitMilesAndMore();
	}

	@Override
	public void onBackPressed() {
		// Closes the screen without any confirmation step.
		finish();
	}


}
