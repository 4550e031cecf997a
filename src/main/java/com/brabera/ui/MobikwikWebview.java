/*
 * Runs one wallet payment in a WebView, then checks the wallet's status with the server to finish
 * the booking. onCreate copies the intent's string extras and the parcelled booking data into
 * fields. getToken then turns the JSON in res and those fields into a form string, which
 * postRequestInWebView posts to the gateway's calling URL. When a loaded page's URL contains
 * mobimobresp, its result parameter chooses between an error dialog and mobikwikWalletQuery. The
 * query response either makes the ticket, sends the user to add money or create a wallet, or shows
 * an error.
 */
package com.brabera.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.finalticket.TicketView;
import com.brabera.ui.paymentgateway.dao.BillDeskToken;
import com.brabera.ui.paymentgateway.dao.mobikwik.MobikwikAddMoneyResponse;
import com.brabera.ui.paymentgateway.dao.mobikwik.MobikwikWalletStatusData;
import com.brabera.ui.paymentgateway.dao.mobikwik.MobikwikWalletStatusResponse;
import com.brabera.ui.paymentgateway.mobikwik.MobikwikCreatWalletActivity;
import com.brabera.ui.paymentgateway.mobikwik.PcMobikwikAddMoneyActivity;
import com.brabera.ui.paymentgateway.mobikwik.config.MobikwikConfig;
import com.brabera.ui.paymentgateway.util.PaymentGateWayErrorDialog;
import com.brabera.util.DialogClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.util.EncodingUtils;

public class MobikwikWebview extends PCBaseActivity implements
		ViewRefreshListener {
	/**
	 * Read without a null check in onCreate, initHeader, getToken and the back handlers, so the
	 * launching intent must carry ticket_booking_details.
	 */
	PaymentIntentData paymentIntentData;
	/**
	 * paymentType comes from paymentIntentData and is passed on to the confirm and error dialogs;
	 * bookType picks the GIFTCARD, LOYALTY or cinema-booking branches throughout.
	 */
	String paymentType = "", bookType = "";
	private ProgressDialog dialog;
	Activity context = this;
	WebView webView;
	RelativeLayout rlInternetLayout;
	CommonToolBar1 header;
	private String title = "";
	/**
	 * JSON text parsed by getToken into a MobikwikAddMoneyResponse, whose data supplies the
	 * amount, merchant id, redirect URL and calling URL.
	 */
	String res = "";
	String mobile = "";
	String otp = "";
	String cvv = "";
	String ccnumber = "";
	String expmonth = "";
	String expyear = "";
	String bankname = "";
	String amount = "";
	String checksum = "";
	String merchantname = "";
	/**
	 * The paymenttype extra; "NB" (any case) makes getToken send bankname, and any other value
	 * makes it send the card fields.
	 */
	String pType = "";
	BillDeskToken billDeskData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_desk);
		NotifyVisitorEvent.showInAppNoti(context);
		GoogleAnalyitics.setGoogleAnalyticsScreen(this,
				GoogleAnalyitics.Payment_Screen_CO);
		// Each extra overwrites its empty-string default only when present, so missing extras
		// reach the form string as empty values rather than "null".
		if (getIntent().getStringExtra("res") != null) {
			res = getIntent().getStringExtra("res");
		}
		if (getIntent().getStringExtra("mobile") != null) {
			mobile = getIntent().getStringExtra("mobile");
		}
		if (getIntent().getStringExtra("amount") != null) {
			amount = getIntent().getStringExtra("amount");
		}
		if (getIntent().getStringExtra("otp") != null) {
			otp = getIntent().getStringExtra("otp");
		}
		if (getIntent().getStringExtra("cvv") != null) {
			cvv = getIntent().getStringExtra("cvv");
		}
		if (getIntent().getStringExtra("ccnumber") != null) {
			ccnumber = getIntent().getStringExtra("ccnumber");
		}
		if (getIntent().getStringExtra("expmonth") != null) {
			expmonth = getIntent().getStringExtra("expmonth");
		}
		if (getIntent().getStringExtra("expyear") != null) {
			expyear = getIntent().getStringExtra("expyear");
		}
		if (getIntent().getStringExtra("bankname") != null) {
			bankname = getIntent().getStringExtra("bankname");
		}
		if (getIntent().getStringExtra("paymenttype") != null) {
			pType = getIntent().getStringExtra("paymenttype");
		}
		if (getIntent().getStringExtra("checksum") != null) {
			checksum = getIntent().getStringExtra("checksum");
		}
		if (getIntent().getStringExtra("merchantname") != null) {
			merchantname = getIntent().getStringExtra("merchantname");
		}
		if (getIntent().getStringExtra("booktype") != null) {
			bookType = getIntent().getStringExtra("booktype");
		}
		if (getIntent().getParcelableExtra("ticket_booking_details") != null) {
			paymentIntentData = (PaymentIntentData) getIntent()
					.getParcelableExtra("ticket_booking_details");
		}
		if (paymentIntentData.getPaymentType() != null
				&& !TextUtils.isEmpty(paymentIntentData.getPaymentType())) {
			paymentType = paymentIntentData.getPaymentType();
		}
		if (paymentIntentData.getTitle() != null) {
			title = paymentIntentData.getTitle();
		}
		getIntent().getStringExtra("payment_type");
		// init must run before getToken, because getToken ends by using webView, which init looks
		// up.
		init();
		initHeader();
		try {
			getToken();
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Fills the shared toolbar's title with the upper-cased title field and makes its back button
	 * show the same confirm dialog as onBackPressed.
	 */
	private void initHeader() {
		header = new CommonToolBar1(this);
		header.title = (PCTextView) findViewById(R.id.title);
		header.btnBack = (ImageView) findViewById(R.id.btnBack);
		Util.applyLetterSpacing(header.title, title.toUpperCase(),
				PCConstants.LETTER_SPACING);
		header.btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// GIFTCARD and LOYALTY bookings pass empty cinema and transaction ids; every other
				// bookType passes the ids from paymentIntentData.
				if (bookType.equalsIgnoreCase("GIFTCARD")) {
					Util.confirmDialog(context, "", "", paymentType,
							paymentIntentData.getBookingID());
				} else if (bookType.equalsIgnoreCase("LOYALTY")) {
					Util.confirmDialog(context, "", "", paymentType,
							paymentIntentData.getBookingID());
				} else {
					Util.confirmDialog(context, paymentIntentData.getCinemaID(),
							paymentIntentData.getTransactionID(), paymentType,
							paymentIntentData.getBookingID());
				}

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Builds the gateway's form parameters as a name=value string joined by '&'. Only redirecturl
	 * goes through Uri.encode; every other value is appended as it stands. For example, with
	 * booking id 1234 and pType "NB" the string runs
	 * cell=…&amount=…&orderid=AD-1234&merchantname=…&bankname=…&paymenttype=NB&otp=…&mid=…&redirecturl=…&checksum=…,
	 * with no card fields.
	 */
	private void getToken() throws UnsupportedEncodingException {

		Gson gson = new Gson();
		MobikwikAddMoneyResponse billDataRes = gson.fromJson(res,
				MobikwikAddMoneyResponse.class);

		new MobikwikConfig(context);

		String url = "";
		url = "cell=" + mobile;
		// The amount sent is the one in the parsed response, not the amount extra stored in the
		// amount field.
		url += "&amount=" + billDataRes.data.amount;
		url += "&orderid=" + "AD-" + paymentIntentData.getBookingID();
		url += "&merchantname=" + merchantname;
		Pvrlog.write("==pay=type", pType);
		if (pType.equalsIgnoreCase("NB")) {
			url += "&bankname=" + bankname;
		} else {
			url += "&cvv=" + cvv;
			url += "&ccnumber=" + ccnumber;
			url += "&expmonth=" + expmonth;
			url += "&expyear=" + expyear;
		}
		url += "&paymenttype=" + pType;
		url += "&otp=" + otp;
		url += "&mid=" + billDataRes.data.merchantid;
		url += "&redirecturl=" + Uri.encode(billDataRes.data.redirecturl);

		url += "&checksum=" + checksum;
		// The form string is posted to the callingurl from the same parsed response.
		String callingUrl = billDataRes.data.callingurl;
		// The posted parameters carry card data and the OTP, so only the target URL is logged
		Pvrlog.write2("==urldata==", callingUrl);
		postRequestInWebView(callingUrl, url);
	}

	public void init() {
		rlInternetLayout = (RelativeLayout) findViewById(R.id.erroLayout);
		webView = (WebView) findViewById(R.id.webView);
	}

	@Override
	public void onRefereshClick() {

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (paymentIntentData.getPaymentType() != null
				&& !TextUtils.isEmpty(paymentIntentData.getPaymentType())) {
			paymentIntentData.getPaymentType();
		}

	}

	/**
	 * Installs the clients that watch for the gateway's response page, then posts params to url.
	 * The clients must be set before postUrl so that the first navigation is already observed.
	 */
	void loadPostedPage(String url, String params) {
		webView.setWebChromeClient(new WebChromeClient() {
		});
		Pvrlog.write("==mix", "true");
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Pvrlog.write("==on url override==", url);
				// Returning false lets the WebView load the response URL, so onPageFinished can
				// read it. Every other URL loads as usual.
				if (url.contains("mobimobresp")) {
					return false;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Pvrlog.write("==on page finish==", url);
				try {

					// Pages whose URL lacks mobimobresp are only logged; the payment stays in the
					// WebView until a response URL arrives.
					if (url.contains("mobimobresp")) {
						Pvrlog.write2("==host match=true=", url);

						UrlQuerySanitizer cd = new UrlQuerySanitizer(url);
						// UrlQuerySanitizer.getValue returns null for a missing parameter, and
						// equalsIgnoreCase on null throws inside this try. The exception is only
						// printed, so no dialog appears and the page stays as it is.
						String result = cd.getValue("result");
						// A result other than fail or success (any case) falls through both
						// branches and does nothing.
						if (result.equalsIgnoreCase("fail")) {
							UrlQuerySanitizer cd2 = new UrlQuerySanitizer(url);
							String errorStatus = cd2.getValue("errorStatus");

							// Turns '+' into spaces before the text is shown; for example
							// "Card+declined" becomes "Card declined".
							String errorStatus2 = errorStatus.replaceAll("\\+",
									" ");
							// Only GIFTCARD blanks the cinema and transaction ids here; LOYALTY
							// takes the else branch with the real ids.
							if (bookType.equalsIgnoreCase("GIFTCARD")) {
								DialogClass.taskClearDialog(context,
										errorStatus2, getString(R.string.ok),
										"", "", paymentType,
										paymentIntentData.getBookingID());
							} else {
								DialogClass.taskClearDialog(context,
										errorStatus2, getString(R.string.ok),
										paymentIntentData.getCinemaID(),
										paymentIntentData.getTransactionID(),
										paymentType,
										paymentIntentData.getBookingID());
							}
						} else if (result.equalsIgnoreCase("success")) {
							mobikwikWalletQuery();
						}

					} else {
						Pvrlog.write2("==host match=false=", "");
					}

				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}
			}

			@Override
			public void onReceivedError(WebView v, int errorCode,
										String description, String failingUrl) {
			}
		});
		// WebView.postUrl sends the given bytes as the body of a POST request to url.
		webView.postUrl(url, EncodingUtils.getBytes(params, "BASE64"));
	}

	/**
	 * Asks the server for the wallet status of this booking and acts on the reply. The
	 * ProgressDialog created here is handed to VolleyHelper and dismissed or passed to the error
	 * dialogs in the callbacks.
	 */
	void mobikwikWalletQuery() {
		ProgressDialog dialog = DialogClass.getProgressDialog(context, "",
				"Please Wait...");
		String userId = PCApplication.getPreference().getString("user_id");
		ConcurrentHashMap<String, String> SessionParameter = new ConcurrentHashMap<String, String>();
		SessionParameter.put("userid", userId);
		SessionParameter.put("bookingid", paymentIntentData.getBookingID());
		// GIFTCARD and LOYALTY send empty transid and cinemacode; other book types send the ids
		// from paymentIntentData.
		if (bookType.equalsIgnoreCase("GIFTCARD")) {
			SessionParameter.put("transid", "");
			SessionParameter.put("cinemacode", "");
		} else if (bookType.equalsIgnoreCase("LOYALTY")) {
			SessionParameter.put("transid", "");
			SessionParameter.put("cinemacode", "");
		} else {
			SessionParameter.put("transid", paymentIntentData.getTransactionID());
			SessionParameter.put("cinemacode", paymentIntentData.getCinemaID());
		}
		SessionParameter.put("booktype", bookType);
		SessionParameter.put("mobile", mobile);
		SessionParameter.put("otp", otp);
		VolleyHelper.postRequestVolley(this, new VolleyInterface() {

			@Override
			public void requestEndedWithError(final VolleyError error,
											  int requestCode) {
				if (error.networkResponse != null) {
					// On 401 or 403, the auth token is refreshed. On success, this dialog is
					// dismissed and the whole query is sent again with a fresh dialog. Each
					// further 401 or 403 triggers another refresh, and a failed refresh shows the
					// server error.
					if (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED
							|| error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
						AuthUtil.getAuthToken(new GetSessionToken() {
							@Override
							public void onSessionTokenUpdate(boolean status) {
								if (status) {
									DialogClass.dismissDialog(dialog);
									mobikwikWalletQuery();
								} else {
									PaymentGateWayErrorDialog.showServerError(
											context, error, dialog);
								}
							}
						}, context);
					} else {
						PaymentGateWayErrorDialog.showServerError(context,
								error, dialog);
					}
				} else {
					PaymentGateWayErrorDialog.showServerError(context, error,
							dialog);
				}

			}

			@Override
			public void requestCompleted(String response, int requestCode) {
				DialogClass.dismissDialog(dialog);
				Gson gson = new Gson();
				MobikwikWalletStatusResponse walletStatusResponse;
				try {
					walletStatusResponse = gson
							.fromJson(response, MobikwikWalletStatusResponse.class);
				} catch (Exception e) {
					walletStatusResponse = null;
				}
				// Gson may throw or give null on a bad body; both cases, and a missing status or
				// code, end in the generic error.
				if (walletStatusResponse == null || walletStatusResponse.getStatus() == null
						|| walletStatusResponse.getCode() == null) {
					PaymentGateWayErrorDialog.showError(context, getString(R.string.something_wrong));
					return;
				}
				// Only a "Success" status together with PCConstants.SUCCESS_CODE reaches the
				// statuscode checks; anything else shows the response message.
				if (walletStatusResponse.getStatus().equalsIgnoreCase("Success")
						&& walletStatusResponse.getCode().intValue() == PCConstants.SUCCESS_CODE) {
					MobikwikWalletStatusData walletStatusData = walletStatusResponse
							.getData();
					if (walletStatusData == null || walletStatusData.getStatuscode() == null) {
						PaymentGateWayErrorDialog.showError(context, getString(R.string.something_wrong));
						return;
					}

					// Statuscode "33" leads to addMoney. The amount it passes comes from
					// paymentIntentData, not from the amount field.
					if (walletStatusData.getStatuscode().equals("33")) {
						addMoney(otp,
								String.valueOf(paymentIntentData.getAmount()));

					} else if (walletStatusData.getStatuscode()
							.equals("159")) {

						// For statuscode "159", the wallet-creation intent is built here but
						// started only through the alert dialog shown at the end of this branch.
						Intent intent = new Intent(MobikwikWebview.this,
								MobikwikCreatWalletActivity.class);
						intent.putExtra("ticket_booking_details",
								paymentIntentData);
						intent.putExtra("booktype", bookType);
						intent.putExtra("activity_name", "soundlikeplan");
						intent.putExtra("otp", otp);
						// The mobile number is forwarded only when it is exactly 10 characters;
						// otherwise mobile_no is left out.
						if (mobile != null) {
							if (mobile.length() == 10) {
								intent.putExtra("mobile_no", mobile);
							}
						}
						DialogClass.mobikwikAlertDialog(context,
								walletStatusData.getStatusdescription(),
								intent);
					} else if (walletStatusData.getStatuscode()
							.equals("164")) {
						DialogClass.mobikwikAlertDialogDesc(context,
								walletStatusData.getStatusdescription());
					} else if (walletStatusData.getStatuscode().equals("0")) {
						if (paymentIntentData != null
								&& walletStatusData.getStatus()
								.equalsIgnoreCase("SUCCESS")) {

							TicketView.makeTicket(paymentIntentData,
									context, bookType);
							finish();

						} else if (walletStatusData.getStatus()
								.equalsIgnoreCase("FAILURE")) {
							Util.hitdata(paymentIntentData, context);
							PaymentGateWayErrorDialog
									.showError(
											context,
											walletStatusData
													.getStatusdescription());
						}
					} else {
						PaymentGateWayErrorDialog.showError(
								context,
								walletStatusData
										.getStatusdescription());
					}
				} else {
					PaymentGateWayErrorDialog.showError(context,
							walletStatusResponse.getMessage());
				}
			}

			@Override
			public void requestStarted(int requestCode) {
			}
		}, PCApi.MOBIKWIK_QUERY_WALLET_URL, SessionParameter,
				Request.Method.POST, "walletquery", dialog);

	}

	/**
	 * Shows a dialog that cannot be dismissed by touch or back, so its OK button is the only way
	 * on. Pressing it starts PcMobikwikAddMoneyActivity with the booking data, these otp and
	 * amount parameters (which shadow the fields of the same names) and bookType, then finishes
	 * this activity.
	 */
	void addMoney(final String otp, final String amount) {
		Dialog payDialog = new PCOkDialog(context,
				context.getString(R.string.you_have_insufficient_balance),
				getResources().getString(R.string.ok),
				new OnPositiveButtonClick() {

					@Override
					public void onPressed() {

						Intent i = new Intent(context,
								PcMobikwikAddMoneyActivity.class);
						i.putExtra("ticket_booking_details", paymentIntentData);
						i.putExtra("activity_name", "soundlikeplan");
						i.putExtra("otp", otp);
						// The extra key is spelt "addAmout"; a receiver must read that exact key.
						i.putExtra("addAmout", amount);
						i.putExtra("booktype", bookType);
						if (mobile != null) {
							if (mobile.length() == 10) {
								i.putExtra("mobile_no", mobile);
							}
						}
						startActivity(i);
						finish();
					}
				});
		payDialog.setCanceledOnTouchOutside(false);
		payDialog.setCancelable(false);
		payDialog.show();

	}

	/**
	 * Only forwards to loadPostedPage; postRequestInWebView calls it after the WebView settings
	 * are applied.
	 */
	void postWebView(String callingUrl, String params) {
		loadPostedPage(callingUrl, params);
	}

	/**
	 * Turns on JavaScript, DOM storage and cookies, including third-party cookies for this
	 * WebView, before the post is made, so the gateway's pages can run scripts and keep their
	 * cookies. Mixed content is never allowed.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void postRequestInWebView(String callingUrl, String params) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		settings.setDomStorageEnabled(true);

		// CookieSyncManager.createInstance must come before getInstance, which throws if no
		// instance has been created.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		Pvrlog.write2("==calling url==", callingUrl);
		postWebView(callingUrl, params);

	}

	/**
	 * super.onBackPressed is not called, so Back never closes the screen directly. It only opens
	 * the confirm dialog, with the same GIFTCARD and LOYALTY blank-id rule as the toolbar's back
	 * button.
	 */
	@Override
	public void onBackPressed() {
		if (bookType.equalsIgnoreCase("GIFTCARD")) {
			Util.confirmDialog(context, "", "", paymentType,
					paymentIntentData.getBookingID());
		} else if (bookType.equalsIgnoreCase("LOYALTY")) {
			Util.confirmDialog(context, "", "", paymentType,
					paymentIntentData.getBookingID());
		} else {
			Util.confirmDialog(context, paymentIntentData.getCinemaID(),
					paymentIntentData.getTransactionID(), paymentType,
					paymentIntentData.getBookingID());
		}

	}
}
