/*
 * Runs an Airtel payment: onCreate reads the booking details and flags from the launching intent,
 * then hitAirtel posts the user and booking ids to the payment API. On a successful reply the
 * output fields are joined into a form-encoded string and posted into a JavaScript-enabled WebView
 * at the returned calling URL. The WebView client watches finished pages, and a response page on
 * the forward URL's host decides the outcome from its query, making the ticket on success or
 * showing the error status on failure. Leaving always goes through a confirm dialog, and an
 * unauthorized or forbidden reply refreshes the session token and retries.
 */
package com.brabera.ui.paymentgateway.airtel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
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
import com.brabera.ui.finalticket.TicketView;
import com.brabera.util.DialogClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.util.EncodingUtils;

/**
 * Airtel payment screen: fetches the payment form data and posts it into a WebView.
 */

public class AirtelActivity extends PCBaseActivity {
	private WebView webView;
	private ProgressDialog progressDialog;
	/**
	 * Aliases this activity; the casts to ViewRefreshListener at the error handlers require that
	 * the activity implements that interface through PCBaseActivity, or they throw
	 * ClassCastException.
	 */
	private Activity context = this;
	private RelativeLayout rlInternetLayout;
	private String servicetype = "";
	private String paymentType = "";
	private CommonToolBar1 header;
	private PaymentIntentData paymentIntentData;
	/**
	 * bookType and paymentType stay empty unless onCreate finds a value, whereas servicetype takes
	 * the extra exactly as given.
	 */
	private String bookType = "";
	/**
	 * Host of the forward URL from the last successful reply; onPageFinished acts only on pages
	 * from this host, and while it is null no page matches.
	 */
	private String forwardHost = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_desk);
		GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Payment_Screen_CO);
		progressDialog = DialogClass.getProgressDialog(this, "", "Please wait..");
		NotifyVisitorEvent.showInAppNoti(context);
		servicetype = getIntent().getStringExtra("servicetype");
		// Required extra: it is dereferenced right away and by every later step, so a launch
		// without it fails here.
		paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
		if (getIntent().getStringExtra("booktype") != null) {
			bookType = getIntent().getStringExtra("booktype");
		}
		if (paymentIntentData.getPaymentType()  != null && !(TextUtils.isEmpty(paymentIntentData.getPaymentType()))) {
			paymentType = paymentIntentData.getPaymentType();
		}
		// Order matters: init finds the views the callbacks use, and initHeader reads the title
		// from paymentIntentData before hitAirtel starts the network call.
		init();
		initHeader();
		hitAirtel();
		
	}

	public void init() {
		rlInternetLayout = (RelativeLayout) findViewById(R.id.erroLayout);
		webView = (WebView) findViewById(R.id.webView);
	}
	
	private void initHeader() {
		header = new CommonToolBar1(this);
		header.title = (PCTextView) findViewById(R.id.title);
		header.btnBack = (ImageView) findViewById(R.id.btnBack);
		Util.applyLetterSpacing(header.title, paymentIntentData.getTitle(),
				PCConstants.LETTER_SPACING);
		header.btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Util.confirmDialog(context,paymentIntentData.getCinemaID(),paymentIntentData.getTransactionID(),paymentType,paymentIntentData.getBookingID());

			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Back is intercepted so leaving needs confirmation, passing the same cinema, transaction,
		// payment type and booking ids as the toolbar back button.
		Util.confirmDialog(context,paymentIntentData.getCinemaID(),paymentIntentData.getTransactionID(),paymentType,paymentIntentData.getBookingID());
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (paymentIntentData.getPaymentType() != null && !(TextUtils.isEmpty(paymentIntentData.getPaymentType()))) {
			String paymentType = paymentIntentData.getPaymentType();
		}
	}

	/**
	 * Also re-entered from the token refresh callback, so each call rebuilds params from the
	 * current preferences and intent data.
	 */
	void hitAirtel() {
		ConcurrentHashMap<String, String> params = null;
		try {

			String userID = PCApplication.getPreference().getString("user_id");
			params = new ConcurrentHashMap<String, String>();
			params.put("userid", userID);
			params.put("bookingid", paymentIntentData.getBookingID());
			// A missing transaction id is sent as an empty string, because ConcurrentHashMap
			// rejects null values and a null here would throw.
			if (paymentIntentData.getTransactionID() != null) {
				params.put("transid", paymentIntentData.getTransactionID());
			} else {
				params.put("transid", "");
			}
			
			params.put("servicetype", servicetype);
			params.put("booktype", bookType);
		
			Pvrlog.write("==airtel params", params.toString());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		VolleyHelper.postRequestVolley(this, new VolleyInterface() {

			@Override
			public void requestStarted(int what) {
				progressDialog.show();
				
			}

			@Override
			public void requestCompleted(String response, int requestCode) {
				
				progressDialog.hide();

				try {
					Gson gson = new Gson();
					AirtelResponse res = gson.fromJson(response, AirtelResponse.class);
					// Only a result of Success, in any letter case, goes on to the WebView; any
					// other result hands the numeric code and message to the shared error handler.
					// A missing result, a non-numeric code or unparseable JSON lands in the catch
					// and shows a generic dialog.
					if (res.getResult().equalsIgnoreCase("Success")) {
						postFormOpenWebView(res);

					} else {
						PCApiErrorHandler.handleErrorMessage(Integer.valueOf(res.getCode()), res.getMsg(), context, progressDialog,
								(RelativeLayout) rlInternetLayout, (ViewRefreshListener) context, paymentIntentData.getPaymentType());
					}

				} catch (Exception e) {
					e.printStackTrace();
					new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok),
							new OnPositiveButtonClick() {

								@Override
								public void onPressed() {

								}
							}).show();
				}
			}

			@Override
			public void requestEndedWithError(VolleyError error, int requestCode) {
				
				progressDialog.hide();
				NetworkResponse networkResponse = error.networkResponse;
				DialogClass.dismissDialog(progressDialog);
				// Volley leaves networkResponse null when no HTTP reply arrived, such as on a
				// timeout or lost connection, so those cases skip token handling and go straight
				// to the server error dialog.
				if (networkResponse != null) {
					switch (networkResponse.statusCode) {
					case PCConstants.HTTP_SC_UNAUTHORIZED:
					case PCConstants.HTTP_SC_FORBIDDEN:
						// Refresh the session token and retry once it is renewed
						AuthUtil.getAuthToken(new GetSessionToken() {

							@Override
							public void onSessionTokenUpdate(boolean isSucess) {
								if (isSucess) {
									// Retries the whole request once the renewed token is in
									// place.
									hitAirtel();
								} else {
									ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, (ViewRefreshListener) context, progressDialog);
								}
							}
						}, context);
						// Returning here keeps the generic error dialog from showing while the
						// token refresh is pending.
						return;
					}

				}
				ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, (ViewRefreshListener) context, progressDialog);
			}

		}, PCApi.airtelPay, params, 1, "airtel", progressDialog);
	}

	private void postFormOpenWebView(AirtelResponse res) {
		// A reply without output does nothing further, leaving the WebView unloaded.
		if (res.getOutput() != null) {
			String urlParam = "";
			// Each value passes through nullCheck so a missing field becomes an empty value
			// instead of the text null; only the forward URLs and the email go through Uri.encode,
			// the rest are inserted as they are. For example mid M1 and bookid B9 start the string
			// as MID=M1&TXN_REF_NO=B9.
			urlParam = urlParam.concat("MID=" + nullCheck(res.getOutput().getMid()));
			urlParam = urlParam.concat("&TXN_REF_NO=" + nullCheck(res.getOutput().getBookid()));
			// The same forward URL is sent for both SU and FU, so success and failure return to
			// one page whose result parameter tells them apart.
			urlParam = urlParam.concat("&SU=" + Uri.encode(nullCheck(res.getOutput().getForwardurl())));
			urlParam = urlParam.concat("&FU=" + Uri.encode(nullCheck(res.getOutput().getForwardurl())));
			urlParam = urlParam.concat("&AMT=" + nullCheck(res.getOutput().getAmount()));
			urlParam = urlParam.concat("&DATE=" + nullCheck(res.getOutput().getTxndate()));
			urlParam = urlParam.concat("&CUR=" + nullCheck(res.getOutput().getCurrency()));
			urlParam = urlParam.concat("&CUST_MOBILE=" + nullCheck(PCApplication.getPreference().getString("user_number")));
			urlParam = urlParam.concat("&CUST_EMAIL=" + Uri.encode(nullCheck(PCApplication.getPreference().getString("user_email"))));
			urlParam = urlParam.concat("&service=" + nullCheck(servicetype));
			urlParam = urlParam.concat("&HASH=" + nullCheck(res.getOutput().getHmackey()));
			// Recorded before the post so onPageFinished can compare each finished page's host
			// against it.
			forwardHost = hostOf(res.getOutput().getForwardurl());
			Pvrlog.write("==urlparam==", urlParam);
			postRequestInWebView(res.getOutput().getCallingurl(), urlParam);
		}

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void postRequestInWebView(String url, String params) {
		WebSettings webSettings;
		webSettings = webView.getSettings();
		// JavaScript is switched on before postWebView issues the load, so the first gateway page
		// already runs with it.
		webSettings.setJavaScriptEnabled(true);
		postWebView(url, params);
	}

	void postWebView(String url, String params) {
		webView.setWebChromeClient(new WebChromeClient() {
		});
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				System.out.println(errorCode + "," + description + "," + failingUrl);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Pvrlog.write("==on url override==", url);
				// The gateway's response page is handled in onPageFinished
				if (url.contains("airtelmobresp")) {
					return false;
				}
				// Other URLs fall to the default WebViewClient behaviour, which lets the WebView
				// load them itself.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Pvrlog.write("==on page finish==", url);
				// The progress dialog is dismissed on every finished page, including intermediate
				// gateway pages.
				DialogClass.dismissDialog(progressDialog);
				URL netURL = null;
				try {
					netURL = new URL(url);
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
					return;
				}
				try {
					// Acts only on a response page whose host equals the forward URL's host
					// ignoring letter case; a page carrying the marker on any other host is only
					// logged.
					if (url.contains("airtelmobresp") && forwardHost != null
							&& forwardHost.equalsIgnoreCase(netURL.getHost())) {
						Pvrlog.write("==host match=true=", url);
						UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
						// A result that is neither fail nor success does nothing; a missing result
						// parameter gives null, and the resulting exception is swallowed by the
						// catch below.
						String result = sanitizer.getValue("result");
						if (result.equalsIgnoreCase("fail")) {
							Util.hitdata(paymentIntentData, context);
							// Underscores and plus signs become spaces before display, so
							// Payment_declined+by+bank is shown as Payment declined by bank.
							String errorStatus = new UrlQuerySanitizer(url).getValue("errorStatus").replace("_", " ").replaceAll("\\+", " ");
							DialogClass.taskClearDialog(context, errorStatus, getString(R.string.ok), paymentIntentData.getCinemaID(),
									paymentIntentData.getTransactionID(), paymentType,paymentIntentData.getBookingID());
						}
						else if (result.equalsIgnoreCase("success")) {
							TicketView.makeTicket(paymentIntentData, context,  bookType);
							// Finishing removes this payment screen once the ticket step has run.
							finish();
						}

					} else {

						Pvrlog.write("==host match=false=", "");

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// The form string becomes the POST body for the calling URL, and the client set above sees
		// every page that load leads to.
		webView.postUrl(url, EncodingUtils.getBytes(params, "BASE64"));
	}

	/**
	 * Returns the host of url, or null when url is null, malformed or has no host, so forwardHost
	 * never holds an empty string.
	 */
	private String hostOf(String url) {
		if (url == null) {
			return null;
		}
		try {
			String host = new URL(url).getHost();
			return TextUtils.isEmpty(host) ? null : host;
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/**
	 * Maps null to the empty string and returns any other value unchanged.
	 */
	private String nullCheck(String data) {
		String str = data;
		if (str == null) {
			str = "";
		}
		return str;
	}

}
