/*
 * Static helpers used across the app: list and text-view sizing and styling, number, currency and
 * date formatting, small system actions, and the flow that starts a payment. selectPaymentOptions
 * is the payment entry point. It logs an analytics event, then either opens the matching payment
 * screen with the booking data as extras, or first calls the server (initEpay, paytmInit,
 * getClintToken) and opens a screen or the PhonePe SDK intent from the reply. paytmHmac fetches a
 * UPI deep link and launches it. getStatus polls the UPI payment status until it ends in a ticket
 * or a failure dialog. Requests go through VolleyHelper or a Volley queue with ConcurrentHashMap
 * parameters and read values such as the user id from PCApplication's preference store, and
 * several helpers read or write PCApplication static fields set elsewhere.
 */
package com.brabera.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.ScaleXSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.welmetix.welmetix.WelmeTixApi;
import com.phonepe.intent.sdk.api.PhonePe;
import com.phonepe.intent.sdk.api.PhonePeInitException;
import com.phonepe.intent.sdk.api.TransactionRequest;
import com.phonepe.intent.sdk.api.TransactionRequestBuilder;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.PCLikeView;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.flurry.FlurryUtil;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnMovieUpdate;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.networks.PCNetwork;
import com.brabera.networks.PCNetworkRequest;
import com.brabera.networks.utilites.Header;
import com.brabera.ui.finalticket.TicketView;
import com.brabera.ui.giftcard.activities.GiftCardRedeemActivity;
import com.brabera.ui.landing.PCLandingActivity;
import com.brabera.ui.landing.dao.Datum;
import com.brabera.ui.landing.dao.LandingData;
import com.brabera.ui.loyality.LoyalityPromoModel;
import com.brabera.ui.offers.PCKotakOfferActivity;
import com.brabera.ui.offers.PCMilesNMore;
import com.brabera.ui.offers.PCPromoCodeActivity;
import com.brabera.ui.offers.PcMCouponRedeemActivity;
import com.brabera.ui.otherpaymentoptions.PCOtherPaymentOptionsActivity;
import com.brabera.ui.otherpaymentoptions.UPIPaymentActivity;
import com.brabera.ui.otherpaymentoptions.dao.Offer;
import com.brabera.ui.otherpaymentoptions.enums.PaymentType;
import com.brabera.ui.otherpaymentoptions.enums.PaypalWebview;
import com.brabera.ui.paymentgateway.airtel.AirtelActivity;
import com.brabera.ui.paymentgateway.billdesk.BillDeskActivity;
import com.brabera.ui.paymentgateway.mobikwik.PcMobikwikGenerateOtpActivity;
import com.brabera.ui.paymentgateway.oxigen.PcOxigenOtpActivity;
import com.brabera.ui.paymentgateway.util.PaymentGateWayErrorDialog;
import com.brabera.ui.paymentgateway.util.PaytmBalanceActivity;
import com.brabera.ui.paytmpg.BankCodeResponse;
import com.brabera.ui.paytmpg.PGInitiateActivity;
import com.brabera.util.log.PCLog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class Util.
 */
public class Util {

	/**
	 * Sets the list view height based on children.
	 *
	 * @param listView
	 *            the new list view height based on children
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// Sizes the list to show every row at once. With no adapter the method returns and the
		// current height is kept.
		Adapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
			return;

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// Each row is inflated fresh with no recycled view and measured with spec 0, which is
			// MeasureSpec.UNSPECIFIED, so rows take their natural height rather than one limited
			// by the list's size.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();

		// The total is the rows plus the dividers between them. For example, three rows of 100 px
		// with a 2 px divider give 300 + 2 × 2 = 304 px. The list must already have layout params,
		// since they are changed in place.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		// requestLayout makes the new height take effect on the next layout pass.
		listView.requestLayout();
	}

	/**
	 * Gets the likes.
	 *
	 * @param v
	 *            the v
	 * @param likecount
	 *            the likecount
	 * @return the likes
	 */
	public static String getLikes(PCLikeView v, int likecount) {
		// Works on the count as currently displayed, not on a stored number, so the shown text is
		// the starting value.
		String likes = v.getLikeCount().getText().toString();
		// Abbreviated counts such as 1.2K, 3L or 1B, in either case, are returned unchanged, as is
		// empty text. Anything else must be a plain integer, or parseInt throws
		// NumberFormatException to the caller.
		if (!likes.equals("") && !likes.contains("K") && !likes.contains("L")
				&& !likes.contains("B") && !likes.contains("k")
				&& !likes.contains("l") && !likes.contains("b")) {
			int like = Integer.parseInt(likes) + likecount;

			// Exactly 10000 is shown as 1.0K and lower values as plain digits: 9999 + 1 gives 1.0K
			// and 42 − 1 gives 41. A result above 10000 leaves the old text in place.
			if (like == 10000) {
				likes = "1.0K";
			} else if (like < 10000) {
				likes = (Integer.valueOf(like)).toString();
			}
		}
		return likes;
	}

	/**
	 * On movie like.
	 *
	 * @param v
	 *            the v
	 */
	public static void onMovieLike(PCLikeView v) {
		// The heart state at call time decides the direction: checked adds one, unchecked
		// subtracts one, applied to the displayed count through getLikes.
		if (v.isHeartChecked()) {
			v.getLikeCount().setText(Util.getLikes(v, 1));
		} else {
			v.getLikeCount().setText(Util.getLikes(v, -1));
		}
	}

	public static String removeTrailingZeroFormater(float price) {
		// Whole prices lose their decimals and others keep exactly two: 100.0f gives 100 and 99.5f
		// gives 99.50. The cast truncates toward zero, so the equality holds only for whole values
		// in long range. The decimal separator follows the default locale.
		long newPrice = (long) price;
		if (price == newPrice) {
			return String.format("%d", newPrice);
		} else {
			return new DecimalFormat("#0.00").format(price);
		}

	}

	/**
	 * convert pixels to dp
	 * 
	 * @param px
	 * @param context
	 * @return
	 */
	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// densityDpi / 160 is the pixels-per-dp factor. At 480 dpi the factor is 3, so 30 px
		// becomes 10 dp.
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	/**
	 * convert dp to pixels
	 * 
	 * @param dp
	 * @param context
	 * @return
	 */
	public static int convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// The cast truncates rather than rounds: 10 dp at 420 dpi is 26.25 px and returns 26.
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

	/**
	 * Returns true when the given version is newer than the app's version.
	 * */
	public static boolean compareVersion(Context con, String version) {
		// The version compared against is this fixed value, not the installed package's version.
		// The context is used only in the log line.
		String v = "15.4";
		try {
			// Both sides are compared as decimal numbers, so 15.5 returns true and 15.4 returns
			// false. 15.10 parses as 15.1 and counts as older. A null or non-numeric version
			// reaches the catch and returns false.
			float app_version = Float.parseFloat(v);
			float api_version = Float.parseFloat(version);
			Pvrlog.write("app vers", "" + app_version);
			Pvrlog.write("apii vers", "" + api_version + "=="
					+ "clas name"+con.getClass().getName());
			if (app_version < api_version) {

				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Take screenshot.
	 *
	 * @param view
	 *            the view
	 * @param config
	 *            the config
	 * @return the bitmap
	 */
	public static Bitmap takeScreenshot(View view, Bitmap.Config config) {
		Bitmap b = null;
		try {
			// A view with zero width or height makes createBitmap throw. That is caught and null
			// is returned, as it is when memory runs out, so callers must handle null.
			b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), config);
			Canvas c = new Canvas(b);
			// The background, or white when there is none, is painted first so transparent parts
			// of the view are not left empty in the image.
			Drawable bg = view.getBackground();
			if (bg != null) {
				bg.draw(c);
			} else {
				c.drawColor(Color.WHITE);
			}
			view.draw(c);
		} catch (Exception e) {
			FlurryUtil.onError("Util", "Issue in capturing screenshot",
					e.fillInStackTrace());
		} catch (OutOfMemoryError e) {
			FlurryUtil.onError("Util", "Issue in capturing screenshot",
					e.fillInStackTrace());
		}
		return b;
	}

	public static String ceilAmount(Double amount) {
		// US symbols make the decimal separator a dot, so Double.valueOf can parse the formatted
		// text under any device locale.
		DecimalFormat format = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
		// Rounding to two places happens before the ceiling: 100.234 becomes 100.23 and then
		// 101.0, while 100.001 becomes 100.00 and stays 100.0. The result is Double's text form,
		// with a .0 suffix.
		Double formatAmount = Double.valueOf(format.format(amount));
		return String.valueOf(Math.ceil(formatAmount));
	}

	public static String formatAmountCurrency(float price) {
		// Always two decimals, so 5f gives 5.00. Separators follow the default locale.
		DecimalFormat format = new DecimalFormat("#0.00");
		return format.format(price);
	}

	public static String formatCurrency(Double amount) {
		String globalModel = "";
		// A null amount, or a formatting failure, returns an empty string.
		if (amount != null) {
			DecimalFormat format;
			try {
				// DecimalFormat uses only the interval after the last grouping separator, so this
				// pattern groups by three digits: 1234567 gives 1,234,567. There are no fraction
				// digits, so 1234.56 rounds to 1,235 under half-even rounding.
				format = new DecimalFormat("##,##,##,###");
				globalModel = format.format(amount);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return globalModel;
	}

	public static boolean isNetworkAvailable(Context context) {
		boolean connected = false;
		try {
			// Any failure, such as a missing network-state permission, is swallowed and reported
			// as not connected.
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// True only when there is an active network that reports itself connected. A network
			// that is still connecting counts as false.
			if (cm.getActiveNetworkInfo() != null
					&& cm.getActiveNetworkInfo().isConnected()) {
				connected = true;
			}
		} catch (Exception e) {
			// ignore
		}
		return connected;
	}

	/**
	 * Filter, trim the price from the order model recieved from server.
	 *
	 * @param price
	 *            the price
	 * @return filtered(Trimmed) price which contain the only price ie. Rs.100
	 */
	public static String filterPriceFromString(String price) {
		String itemprice = null;
		try {
			// When Rs is present every occurrence is removed. Otherwise the first character is
			// dropped as a currency sign, so Rs 100 and $100 both give 100.
			itemprice = price.contains("Rs") ? price.replace("Rs", "") : price
					.substring(1);
			itemprice = itemprice.trim();
		} catch (IndexOutOfBoundsException e) {
			PCLog.e("UtilDataFilter", e.getMessage());
			return "";
		}
		return itemprice;
	}

	public static void onShareClick(Context context, String events,
			String movieName, String message) {
		try {
			// A plain-text ACTION_SEND carrying the message followed by the movie name. The system
			// chooses the receiving app. If none can receive it, the exception is printed and
			// nothing else happens.
			Intent msg = new Intent();
			msg.setAction(Intent.ACTION_SEND);
			msg.putExtra(Intent.EXTRA_TEXT, message + " " + movieName);
			msg.setType("text/plain");
			context.startActivity(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void confirmDialog(Activity activity, String movie_id,
			String book_id_new, String book_type, String cinema_id) {
		// The confirmation text comes from resources with fixed YES and NO labels. The booking
		// values go through unchanged to DialogClass.
		DialogClass.sessionCancelDialog(activity, activity.getResources()
				.getString(R.string.confirm_msz), "YES", "NO", movie_id,
				book_id_new, book_type, cinema_id);
	}

	/**
	 * Gets the app version.
	 *
	 * @param con
	 *            the con
	 * @return the app version
	 */
	public static String getAppVersion(Context con) {
		// Falls back to v1.0 only when the package lookup fails. Otherwise it returns the manifest
		// versionName.
		String version = "v1.0";
		try {
			PackageInfo info = con.getPackageManager().getPackageInfo(
					con.getPackageName(), 0);
			if (info != null) {
				version = info.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Gets the auth token.
	 *
	 * @return the auth token
	 */
	public static String getAuthToken(Context ctx) {
		// Reads the gcm_token entry from the app's preference store.
		return PCApplication.getPreference().getString("gcm_token");
	}

	/**
	 * Requests the movie list for a city and hands the parsed result to movieUpdater. The callback
	 * receives the data only on a full success with a non-empty movie list, and null for network
	 * errors and other replies. A parse exception shows an error dialog instead of calling the
	 * updater. The context must be a PCLandingActivity, because that error path casts it.
	 */
	private static void getMoviesForUNowShowingHit(final Context ctx,
			String category, final OnMovieUpdate movieUpdater) {
		// ConcurrentHashMap rejects null values, so if a preference lookup below returns null, put
		// throws NullPointerException before any request is made.
		ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
		String url = PCApi.MOVIE_FOR_YOU_URL;
		String Userid = PCApplication.getPreference().getString("user_id");

		params.put("city", category);
		params.put("userid", Userid);

		// Asks the server to include upcoming bookings only when api_call2 is 1, a booking index
		// is stored and the user is logged in. In every other case the shared
		// PCApplication.movieList_Datum is also cleared.
		if (PCApplication.getPreference().getString("api_call2").equals("1")
				&& !TextUtils.isEmpty(PCApplication.getPreference().getString(
						"booking_first_index"))
				&& PCApplication.getPreference().getBoolean("is_login")) {
			params.put("upbooking", "true");
		} else {
			PCApplication.movieList_Datum = null;
			params.put("upbooking", "false");
		}

		VolleyHelper.postRequestVolley(ctx, new VolleyInterface() {

			@Override
			public void requestStarted(int codeRequest) {

			}

			@Override
			public void requestEndedWithError(VolleyError error, int codeRequest) {
				movieUpdater.onMovieUpdate(null);
			}

			@Override
			public void requestCompleted(String result, int codeRequest) {

				try {

					Gson gson = new Gson();
					LandingData data = gson
							.fromJson(result, LandingData.class);
					// Success needs both the status text, compared ignoring case, and the numeric
					// success code.
					if (data.getStatus().equalsIgnoreCase("Success")) {
						if (data.getCode() == PCConstants.SUCCESS_CODE) {
							List<Datum> mainLList = data.getOutput().getMv();
							if (mainLList != null) {
								if (mainLList.size() > 0) {
									movieUpdater.onMovieUpdate(data);
								} else {
									movieUpdater.onMovieUpdate(null);
								}
							} else {
								movieUpdater.onMovieUpdate(null);
							}
							// vBan is stored whenever the code matches, even when the movie list
							// is empty or null.
							PCApplication.vBan = data.getOutput().getVban();
						} else {
							movieUpdater.onMovieUpdate(null);
						}

					} else {
						movieUpdater.onMovieUpdate(null);
					}

				} catch (Exception e) {
					e.printStackTrace();

					// After a parse or data failure the updater is not called. The user sees a
					// generic error dialog instead.
					new PCOkDialog((PCLandingActivity) ctx,
							ctx.getString(R.string.something_wrong), ctx.getResources()
									.getString(R.string.ok),
							new OnPositiveButtonClick() {

								@Override
								public void onPressed() {

								}
							}).show();
				}

			}
		}, url, params, 5, "", null);

	}

	public static void getMovieFormatFromApi(Context ctx, String category,
			final OnMovieUpdate movieUpdater) {
		// Completes at once, synchronously, with null, so callers always take their no-data path
		// and no request is made.
		movieUpdater.onMovieUpdate(null);
	}

	public static void updateNotificationToken(String notifyid,
			final Context ctx) {

		// The device id sent in the body comes from the same header map that is attached to the
		// request.
		Map<String, String> hearder = Header.getHeaders(ctx);

		try {

			JSONObject obj = new JSONObject();

			obj.put("deviceid", hearder.get("deviceid"));

			obj.put("notifyid", notifyid);

			// The JSON body is sent with a GET request. The response and error listeners take no
			// action.
			PCNetworkRequest<LandingData> request = new PCNetworkRequest<LandingData>(
					Request.Method.GET, PCApi.UPDATE_NOTIFY_ID, obj.toString(),
					LandingData.class, hearder,
					new Response.Listener<LandingData>() {
						@Override
						public void onResponse(LandingData response) {

							if (response.getStatus().equalsIgnoreCase(
									"Success")) {
								if (response.getCode() == PCConstants.SUCCESS_CODE) {
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					}, null);
			// 60-second socket timeout, one retry, multiplier 1. Volley adds the current timeout
			// times the multiplier before retrying, so the retry waits up to 120 seconds.
			int socketTimeout = 60000;// 60 seconds
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
			request.setRetryPolicy(policy);

			PCNetwork.getInstance().getRequestQueue().add(request);

		} catch (Exception e) {
			PCLog.w("Json conversion ", e.toString());
		}

	}

	/**
	 * Posts a form request with the user's id and device details to the ticket endpoint. The
	 * response and error listeners are empty, so the call reports nothing back. getTicketList is
	 * its public entry point.
	 */
	static void getMandFfromApi(final Context ctx) {

		ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
		String url = PCApi.MY_TICKET_URL;
		Pvrlog.write("==url==", url);
		// ConcurrentHashMap rejects null values, so a null user id, or a header map without
		// deviceid, throws NullPointerException here before the request is built.
		params.put("userid",
				PCApplication.getPreference().getString("user_id"));
		params.put("av", "15.4");
		params.put("platform", "android");
		params.put("pt", "ANDROID");
		params.put("isSpi", "YES");
		// Header.getHeaders is built once per key, and both keys carry the same device id.
		params.put("did", Header.getHeaders(ctx).get("deviceid"));
		params.put("deviceid", Header.getHeaders(ctx).get("deviceid"));

		Pvrlog.write("PARAMS is::", params.toString());
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}

				}) {
			@Override
			@NonNull
			protected ConcurrentHashMap<String, String> getParams() {
				// Volley sends these pairs as the form-encoded body of the POST.
				return params;
			}

			@Override
			@NonNull
			public ConcurrentHashMap<String, String> getHeaders()
					throws AuthFailureError {

				// These replace the request's headers entirely, so only Content-Type and Accept go
				// out, none of the Header.getHeaders values used elsewhere in this class.
				ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<>();
				headers.put("Content-Type",
						"application/x-www-form-urlencoded; charset=utf-8");
				headers.put("Accept", "application/json");

				return headers;
			}
		};
		// 5 s initial timeout, three retries, multiplier 1. Each retry adds the current timeout
		// again, so the waits are 5, 10, 20 and 40 s.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1));

		request.setShouldCache(true);
		// Uses the queue held by PCApplication, not the PCNetwork queue that
		// updateNotificationToken uses.
		PCApplication.getInstance().getRequestQueue().add(request);

	}

	public static void getTicketList(Context ctx) {
		getMandFfromApi(ctx);
	}

	public static void applyLetterSpacing(PCTextView view, String text,
			int letterSpacing) {
		// Puts a no-break space (U+00A0) between every pair of characters, so the gaps cannot
		// become line breaks. Each space is then narrowed to set the spacing.
		final StringBuilder sb = new StringBuilder();

		for (int i = 0; i < text.length(); i++) {
			sb.append(text.charAt(i));

			if (i + 1 < text.length()) {
				sb.append("\u00A0");
			}
		}

		SpannableString finalText = new SpannableString(sb.toString());

		// The scale for each space: -1 gives 0.1 / 10 = 0.01, and any other n gives (n + 1) / 10,
		// so 2 gives 0.3 and 9 gives 1.0, a full-width space.
		float letterSpace = (float) (letterSpacing == -1 ? .1
				: letterSpacing + 1) / 10;

		if (sb.toString().length() > 1) {

			// The spaces sit at every odd index (a, space, b, space, c), so the loop scales
			// exactly those. Text of one character or none has no spaces and is set as is.
			for (int i = 1; i < sb.toString().length(); i += 2) {
				finalText.setSpan(new ScaleXSpan(letterSpace), i, i + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		view.setText(finalText);
	}

	/**
	 * 1. Hit the server and get the HMAC for epay later 2. Start the balance
	 * screen after receiving HMAC
	 * */
	public static void initEpay(final String type, final Activity context,
			final PaymentIntentData piData, final String bookType) {
		// The progress dialog stays up for the whole round trip and is dismissed on both the error
		// and the response path. It is also handed to VolleyHelper.
		final ProgressDialog dialog = DialogClass.getProgressDialog(context,
				"", "Please Wait...");
		ConcurrentHashMap<String, String> data = new ConcurrentHashMap<>();
		String api = PCApi.EPAY_HMAC;
		data.put("userid", PCApplication.getPreference().getString("user_id"));
		data.put("booktype", bookType);
		data.put("bookingid", piData.getBookingID());
		data.put("dtype", "ANDROID");
		// The Android ID is sent both as dclient and as dnumber.
		data.put(
				"dclient",
				Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID));
		data.put(
				"dnumber",
				Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID));
		// The transaction id is added only when present, since ConcurrentHashMap cannot hold null.
		// bookingid has no such guard, so a null booking id throws above.
		if (piData.getTransactionID() != null) {
			data.put("transid", piData.getTransactionID());
		}

		VolleyInterface volleyInterface = new VolleyInterface() {

			@Override
			public void requestStarted(int codeRequest) {

			}

			@Override
			public void requestEndedWithError(VolleyError error, int codeRequest) {
				// A network error only closes the progress dialog. The user gets no message and
				// stays on the current screen.
				DialogClass.dismissDialog(dialog);
			}

			@Override
			public void requestCompleted(String result, int codeRequest) {
				try {
					DialogClass.dismissDialog(dialog);
					Gson gson = new Gson();
					JSONObject reader = new JSONObject(result);
					// Success needs result Success (any case) and the success code. The balance
					// screen then opens with the type, booking data and book type. Any other reply
					// shows the server's msg text.
					if (reader.getString("result").equalsIgnoreCase("Success")) {
						if (reader.getInt("code") == PCConstants.SUCCESS_CODE) {
							context.startActivity(new Intent(context,
									PaytmBalanceActivity.class).putExtra(
									"ticket_booking_details", piData).putExtra(
									"activity_name", "soundlikeplan").putExtra(
									"payment_type", type).putExtra("booktype",
									bookType));
						} else {
							new PCOkDialog(context,
									reader.getString("msg"), context
											.getResources().getString(R.string.ok),
									new OnPositiveButtonClick() {

										@Override
										public void onPressed() {

										}
									}).show();
						}

					} else {
						new PCOkDialog(context,
								reader.getString("msg"), context
										.getResources().getString(R.string.ok),
								new OnPositiveButtonClick() {

									@Override
									public void onPressed() {

									}
								}).show();
					}

				} catch (Exception e) {
					// A malformed reply, or one missing result, code or msg, lands here and shows
					// a generic error.
					e.printStackTrace();
					new PCOkDialog(context,
							context.getString(R.string.something_wrong), context
									.getResources().getString(R.string.ok),
							new OnPositiveButtonClick() {

								@Override
								public void onPressed() {

								}
							}).show();
				}

			}
		};
		VolleyHelper.postRequestVolley(context, volleyInterface, api, data, 1,
				"initPay", dialog);

	}

	/**
	 * Fetches a signed payload from the server and hands it to the PhonePe SDK, whose screen
	 * returns its result to the caller's onActivityResult with request code 300. No progress
	 * dialog is shown, and network errors produce no message.
	 */
	static void paytmInit(final Activity context,
			final PaymentIntentData piData, final String bookType,
			boolean caAvailable, String CaType) {
		// The endpoint is the configured base with signature appended.
		final String api = PCApi.phonepe_checksum + "signature";
		VolleyInterface volleyInterface = new VolleyInterface() {

			@Override
			public void requestStarted(int codeRequest) {

			}

			@Override
			public void requestEndedWithError(VolleyError error, int codeRequest) {
			}

			@Override
			public void requestCompleted(String result, int codeRequest) {
				Pvrlog.write("==paytm=init==", result);

				try {
					JSONObject object = new JSONObject(result);
					// The reply's output object must hold bs (the data), ch (the checksum) and api
					// (the URL). A missing key throws JSONException and shows the error dialog.
					TransactionRequest transactionRequest = new TransactionRequestBuilder().setData(object.getJSONObject("output").getString("bs"))
							.setChecksum(object.getJSONObject("output").getString("ch")).setUrl(object.getJSONObject("output").getString("api")).build();
					context.startActivityForResult(PhonePe.getTransactionIntent(transactionRequest), 300);
				} catch (JSONException e) {
					e.printStackTrace();
					new PCOkDialog(context,
							context.getString(R.string.something_wrong), context
									.getResources().getString(R.string.ok),
							new OnPositiveButtonClick() {

								@Override
								public void onPressed() {
									// Pressing OK leaves the current screen through onBackPressed.
									context.onBackPressed();
								}
							}).show();
				} catch (PhonePeInitException e) {
					// If the SDK cannot build the intent, the exception is only printed and no
					// screen opens.
					e.printStackTrace();
				}
			}

		};

		ConcurrentHashMap<String, String> data = new ConcurrentHashMap<>();
		data.put("userid", PCApplication.getPreference().getString("user_id"));
		data.put("bookingid", piData.getBookingID());
		// A missing transaction id is sent as an empty string, since ConcurrentHashMap rejects
		// null values.
		if (piData.getTransactionID() != null) {
			data.put("transid", piData.getTransactionID());
		} else {
			data.put("transid", "");
		}
		data.put("booktype", bookType);

		VolleyHelper.postRequestVolley(context,
				volleyInterface, api, data, 1, "phonepeinit",null);
	}

	/**
	 * Routes a chosen payment type to its screen or server call. The type is compared, ignoring
	 * case, with each PaymentType's type string in order, and the first match wins. An unknown
	 * type does nothing after the analytics event. Most branches pass the booking data as
	 * ticket_booking_details plus booktype, ca_a and ca_t. E-pay, PhonePe and PayPal first make a
	 * server request through initEpay, paytmInit and getClintToken.
	 */
	public static void selectPaymentOptions(final Activity context,
			String paymentType, final PaymentIntentData piData,
			final String bookType,boolean caAvailable,String caType,String cinemaId, Offer offer) {
		Pvrlog.write("==select payment option==", bookType);
		Map<String, String> map = new HashMap<>();
		map.put("paymentType", paymentType);
		map.put("Ammount", piData.getAmount());
		// The event is logged before routing, so it is recorded even when no branch matches.
		FlurryAgent.logEvent("payment_option", map);
		if (paymentType.equalsIgnoreCase(PaymentType.PRICE_DESK.type)) {

			// PGInitiateActivity gets an empty otp and the booking amount as addAmout. The PAYTM_*
			// card and net-banking branches and BINSERIES below send the same extras.
			context.startActivity(new Intent(context,
					PGInitiateActivity.class).putExtra("payment_type", paymentType).putExtra(
					"ticket_booking_details", piData).putExtra("activity_name",
							"soundlikeplan").putExtra("otp", "").putExtra("addAmout", piData.getAmount()).putExtra(
									"booktype", bookType).putExtra("ca_a", caAvailable).putExtra("ca_t", caType));

		} else if (paymentType.equalsIgnoreCase(PaymentType.PAYTM.type)) {
			context.startActivity(new Intent(context,
					PaytmBalanceActivity.class).putExtra(
					"ticket_booking_details", piData).putExtra("activity_name",
					"soundlikeplan").putExtra("payment_type", paymentType)
					.putExtra("booktype", bookType).putExtra("ca_a", caAvailable)
					.putExtra("ca_t", caType));

		} else if (paymentType.equalsIgnoreCase(PaymentType.EPAY_LATTER
				.type)) {
			initEpay(PaymentType.EPAY_LATTER.type, context, piData,
					bookType);
		} else if (paymentType.equalsIgnoreCase(PaymentType.MOBIKWIK.type)) {
			context.startActivity(new Intent(context,
					PcMobikwikGenerateOtpActivity.class).putExtra(
					"ticket_booking_details", piData).putExtra("activity_name",
					"soundlikeplan").putExtra("booktype", bookType)
					.putExtra("ca_a", caAvailable).putExtra("ca_t", caType));

		} else if (paymentType.equalsIgnoreCase(PaymentType.OXYGEN.type)) {
			context.startActivity(new Intent(context,
					PcOxigenOtpActivity.class).putExtra(
					"ticket_booking_details", piData).putExtra("activity_name",
					"soundlikeplan").putExtra("booktype", bookType)
					.putExtra("ca_a", caAvailable).putExtra("ca_t", caType));

		} else if (paymentType.equalsIgnoreCase(PaymentType.DC_CARD.type)) {
			context.startActivity(new Intent(context,
					GiftCardRedeemActivity.class).putExtra(
					"ticket_booking_details", piData).putExtra("activity_name",
					"soundlikeplan").putExtra("payment_mode",
					PaymentType.DC_CARD.type).putExtra("booktype",
					bookType).putExtra("ca_a", caAvailable).putExtra("ca_t", caType)
					.putExtra("c", cinemaId));
		} else if (paymentType.equalsIgnoreCase(PaymentType.GEIFT_CARD.type)) {
			context.startActivity(new Intent(context,
					GiftCardRedeemActivity.class).putExtra(
					"ticket_booking_details", piData).putExtra("activity_name",
					"soundlikeplan").putExtra("payment_mode",
					PaymentType.GEIFT_CARD.type).putExtra("booktype",
					bookType).putExtra("ca_a", caAvailable).putExtra("ca_t", caType));
		} else if (paymentType.equalsIgnoreCase(PaymentType.M_COUPON.type)) {
			context.startActivity(new Intent(context,
					PcMCouponRedeemActivity.class).putExtra(
					"ticket_booking_details", piData).putExtra("activity_name",
					"soundlikeplan").putExtra("payment_mode",
					PaymentType.M_COUPON.type).putExtra("booktype",
					bookType).putExtra("ca_a", caAvailable).putExtra("ca_t", caType));
		} else if (paymentType.equalsIgnoreCase(PaymentType.KOTAK_SATURDAY.type)) {
			context.startActivity(new Intent(context,
					PCKotakOfferActivity.class).putExtra(
					"ticket_booking_details", piData).putExtra(
					"booktype", bookType).putExtra("ca_a", caAvailable).putExtra("ca_t", caType));
		} else if (paymentType.equalsIgnoreCase(PaymentType.MILES_N_MORE.type)) {
			context.startActivity(new Intent(context,
					PCMilesNMore.class).putExtra(
					"ticket_booking_details", piData).putExtra(
					"booktype", bookType).putExtra("ca_a", caAvailable).putExtra("ca_t", caType));
		} else if (paymentType.equalsIgnoreCase(PaymentType.PROMOCODE.type)) {
			// The promo screen also receives the offer's promo map list when there is one. The
			// cast needs an ArrayList of Parcelable items. If it fails, the exception is swallowed
			// and the screen opens without the list.
			Intent intent = new Intent(context, PCPromoCodeActivity.class);
			intent.putExtra(
					"ticket_booking_details", piData).putExtra(
					"booktype", bookType);
					intent.putExtra("type", "promo");
					intent.putExtra("ca_a", caAvailable);
					intent.putExtra("ca_t", caType);
					try{if(offer!=null){
					if(offer.getPromomap()!=null){
						Bundle args = new Bundle();
						args.putParcelableArrayList("Promomaplist", (ArrayList<? extends Parcelable>) offer.getPromomap());
						intent.putExtras(args);}}}catch (Exception e){}

					context.startActivity(intent);
		} else if (paymentType.equalsIgnoreCase(PaymentType.VOCHERGRAM.type)) {
			context.startActivity(new Intent(context,
					PCPromoCodeActivity.class).putExtra(
					"ticket_booking_details", piData).putExtra(
							"booktype", bookType).putExtra("ca_a", caAvailable)
							.putExtra("type", "voucher").putExtra("ca_t", caType));
		} else if (paymentType.equalsIgnoreCase(PaymentType.HYATT.type)) {

			context.startActivity(new Intent(context,
					PCPromoCodeActivity.class).putExtra(
					"ticket_booking_details", piData).putExtra(
							"booktype", bookType).putExtra("ca_a", caAvailable)
							.putExtra("type", "hayatt").putExtra("ca_t", caType));
		} else if (paymentType.equalsIgnoreCase(PaymentType.STAR_PASS.type)) {
			context.startActivity(new Intent(context,
					PcMCouponRedeemActivity.class).putExtra(
					"ticket_booking_details", piData).putExtra("activity_name",
					"soundlikeplan").putExtra("payment_mode",
					PaymentType.STAR_PASS.type).putExtra("booktype", bookType)
					.putExtra("ca_a", caAvailable).putExtra("ca_t", caType));


		}else

		if (paymentType.equalsIgnoreCase(PaymentType.DEBIT_CARD.type)
				|| paymentType.equalsIgnoreCase(PaymentType.CREDIT_CARD.type)
				|| paymentType.equalsIgnoreCase(PaymentType.NETBANKING.type)
				) {
			// Debit, credit and net banking share BillDeskActivity. ctype is CITRUS here and for
			// AMEX, and JUS for JUSCC and JUSDC.
			context.startActivity(new Intent(context,
					BillDeskActivity.class).putExtra(
					"ticket_booking_details", piData).putExtra("activity_name",
					"soundlikeplan").putExtra("payment_type", paymentType)
					.putExtra("booktype", bookType).putExtra("ca_a", caAvailable)
					.putExtra("ca_t", caType).putExtra("ctype", "CITRUS"));
		} else if (paymentType.equalsIgnoreCase(PaymentType.PHONE_PE.type)) {

			// PhonePe starts with a signature request, and the SDK screen opens only when the
			// reply arrives.
			paytmInit(context, piData, bookType, caAvailable, caType);

		} else if (paymentType.equalsIgnoreCase(PaymentType.AIRTEL.type)) {
			context.startActivity(new Intent(context,
					AirtelActivity.class).putExtra("servicetype",
					"WT").putExtra(
					"ticket_booking_details", piData).putExtra("booktype",
					bookType).putExtra("ca_a", caAvailable).putExtra("ca_t", caType));
		} else if (paymentType.equalsIgnoreCase(PaymentType.TEZUPI.type)) {
			// Both UPI screen branches pass the gift-card type as payment_mode and the chosen type
			// as payment_type.
			context.startActivity(new Intent(context,
					UPIPaymentActivity.class).putExtra(
					"ticket_booking_details", piData).putExtra("activity_name",
					"soundlikeplan").putExtra("payment_mode",
					PaymentType.GEIFT_CARD.type).putExtra("booktype",
					bookType).putExtra("payment_type", paymentType).putExtra("ca_a", caAvailable)
					.putExtra("ca_t", caType));
		} else if (paymentType.equalsIgnoreCase(PaymentType.PAYPAL.type)) {
			// PayPal first requests an approval URL. The web view opens from getClintToken's
			// reply.
			getClintToken(context, piData, bookType);
		} else if (paymentType.equalsIgnoreCase(PaymentType.PAYTM_CREDIT_CARD.type)) {
			context.startActivity(new Intent(context,
					PGInitiateActivity.class).putExtra("payment_type", paymentType).putExtra(
					"ticket_booking_details", piData).putExtra("activity_name",
					"soundlikeplan").putExtra("otp", "").putExtra("addAmout", piData.getAmount()).putExtra(
					"booktype", bookType).putExtra("ca_a", caAvailable).putExtra("ca_t", caType));
		} else if (paymentType.equalsIgnoreCase(PaymentType.PAYTM_DEBIT_CARD.type)) {
			context.startActivity(new Intent(context,
					PGInitiateActivity.class).putExtra("payment_type", paymentType).putExtra(
					"ticket_booking_details", piData).putExtra("activity_name",
					"soundlikeplan").putExtra("otp", "").putExtra("addAmout", piData.getAmount()).putExtra(
					"booktype", bookType).putExtra("ca_a", caAvailable).putExtra("ca_t", caType));
		} else if (paymentType.equalsIgnoreCase(PaymentType.PAYTM_NETBANKING.type)) {
			context.startActivity(new Intent(context,
					PGInitiateActivity.class).putExtra("payment_type", paymentType).putExtra(
					"ticket_booking_details", piData).putExtra("activity_name",
					"soundlikeplan").putExtra("otp", "").putExtra("addAmout", piData.getAmount()).putExtra(
					"booktype", bookType).putExtra("ca_a", caAvailable).putExtra("ca_t", caType));
		} else if (paymentType.equalsIgnoreCase(PaymentType.JUSCC.type)) {
			context.startActivity(new Intent(context,
					BillDeskActivity.class).putExtra(
					"ticket_booking_details", piData).putExtra("activity_name",
					"soundlikeplan").putExtra("payment_type", paymentType)
					.putExtra("booktype", bookType).putExtra("ca_a", caAvailable)
					.putExtra("ca_t", caType).putExtra("ctype", "JUS"));
		} else if (paymentType.equalsIgnoreCase(PaymentType.JUSDC.type)) {
			context.startActivity(new Intent(context,
					BillDeskActivity.class).putExtra(
					"ticket_booking_details", piData).putExtra("activity_name",
					"soundlikeplan").putExtra("payment_type", paymentType)
					.putExtra("booktype", bookType).putExtra("ca_a", caAvailable)
					.putExtra("ca_t", caType).putExtra("ctype", "JUS"));
		} else if (paymentType.equalsIgnoreCase(PaymentType.AMEX.type)) {

			context.startActivity(new Intent(context,
					BillDeskActivity.class).putExtra(
					"ticket_booking_details", piData).putExtra("activity_name",
					"soundlikeplan").putExtra("payment_type", paymentType)
					.putExtra("booktype", bookType).putExtra("ca_a", caAvailable)
					.putExtra("ca_t", caType).putExtra("ctype", "CITRUS"));
		} else if (paymentType.equalsIgnoreCase(PaymentType.PAYTMUPI.type)) {
			context.startActivity(new Intent(context,
					UPIPaymentActivity.class).putExtra(
					"ticket_booking_details", piData).putExtra("activity_name",
					"soundlikeplan").putExtra("payment_mode",
					PaymentType.GEIFT_CARD.type).putExtra("booktype",
					bookType).putExtra("payment_type", paymentType).putExtra("ca_a", caAvailable)
					.putExtra("ca_t", caType));
		} else if (paymentType.equalsIgnoreCase(PaymentType.BINSERIES.type)) {
			// Bin series adds a binseries marker extra. Otherwise the extras match the other
			// PGInitiateActivity branches.
			context.startActivity(new Intent(context,
					PGInitiateActivity.class).putExtra("payment_type", paymentType).putExtra(
					"ticket_booking_details", piData).putExtra("activity_name",
					"soundlikeplan").putExtra("otp", "").putExtra("addAmout", piData.getAmount()).putExtra(
					"booktype", bookType).putExtra("ca_a", caAvailable).putExtra("ca_t", caType).putExtra("binseries", "binseries"));
		}

	}

	/**
	 * Requests a UPI deep link for the booking and opens it with whichever app handles it,
	 * expecting a result under request code 120. A 401 or 403 triggers a token refresh, and if the
	 * refresh succeeds the whole call runs again with a new progress dialog. Other network
	 * failures show the server error dialog.
	 */
	static void paytmHmac(final Activity context, final String bookType,
						  final PaymentIntentData piData, final String paymentType) {
		final ProgressDialog dialog = DialogClass.getProgressDialog(context,
				"", "Please Wait...");
		String userName = PCApplication.getPreference().getString("user_name");
		String userId = PCApplication.getPreference().getString("user_id");
		ConcurrentHashMap<String, String> data = new ConcurrentHashMap<>();
		String api = PCApi.PAYTMPG_HMAC;
		data.put("userid", userId);
		// Gift card and loyalty bookings send an empty transaction id. For all other book types
		// the id must be non-null, since ConcurrentHashMap rejects null values.
		if (bookType.equalsIgnoreCase("GIFTCARD")) {
			data.put("transid", "");
		} else if (bookType.equalsIgnoreCase("LOYALTY")) {
			data.put("transid", "");
		} else {
			data.put("transid", piData.getTransactionID());
		}
		data.put("bookingid", piData.getBookingID());
		data.put("booktype", bookType);
		data.put("ptype", "UPI");
		data.put("unpaid", "false");

		// qr=YES is sent whenever the shared PCApplication.FromScan field holds text, whatever
		// flow set it.
		if(!TextUtils.isEmpty(PCApplication.FromScan))
		{
			data.put("qr","YES");
		}

		VolleyInterface volleyInterface = new VolleyInterface() {

			@Override
			public void requestStarted(int codeRequest) {

			}

			@Override
			public void requestEndedWithError(VolleyError error, int codeRequest) {
				// This dialog is dismissed first. The retry path creates its own, and
				// showServerError also receives this one.
				DialogClass.dismissDialog(dialog);
				NetworkResponse networkResponse = error.networkResponse;
				if (networkResponse != null) {
					int errorCode = networkResponse.statusCode;
					if (errorCode == PCConstants.HTTP_SC_FORBIDDEN || errorCode == PCConstants.HTTP_SC_UNAUTHORIZED) {
						AuthUtil.getAuthToken(
								new GetSessionToken() {

									@Override
									public void onSessionTokenUpdate(boolean isSuccess) {
										if (isSuccess) {
											paytmHmac(context, bookType, piData,
													paymentType);
										} else {
											PaymentGateWayErrorDialog
													.showServerError(context,
															error, dialog);
										}
									}

								}, context);
						// Returning here keeps the generic server error from showing while the
						// refresh runs.
						return;
					}
				}
				PaymentGateWayErrorDialog.showServerError(context, error,
						dialog);
			}

			@Override
			public void requestCompleted(String result, int codeRequest) {
				DialogClass.dismissDialog(dialog);
				try {
					Gson gson = new Gson();
					final BankCodeResponse bankCodeResponse = gson.fromJson(result, BankCodeResponse.class);
					// Only the status text is checked here, not a numeric code.
					if (bankCodeResponse.getStatus().equalsIgnoreCase("Success")) {
						try {
							// A generic VIEW intent, so the system picks among apps that handle
							// the link.
							Intent launchIntent = new Intent(Intent.ACTION_VIEW);
							launchIntent.setData(Uri.parse(bankCodeResponse.getData().getDeepLink()));
							context.startActivityForResult(launchIntent, 120);
							// The link is stored in a static field of
							// PCOtherPaymentOptionsActivity only after startActivityForResult
							// returned without throwing.
							PCOtherPaymentOptionsActivity.upi_deep_link = bankCodeResponse.getData().getDeepLink();
						} catch (Exception e) {
							// no app can open the UPI deep link
							new PCOkDialog(context,"You do not have any UPI app installed in your device.", context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {

								@Override
								public void onPressed() {
								}
							}).show();
						}

					} else {
						// A non-success status shows the server's own message.
						new PCOkDialog(context, bankCodeResponse.getMessage(), context
								.getResources().getString(R.string.ok),
								new OnPositiveButtonClick() {

									@Override
									public void onPressed() {
									}
								}).show();

					}
				} catch (Exception e) {
					// A reply Gson cannot map, or one with a null status, ends here with the
					// generic error.
					e.printStackTrace();
					new PCOkDialog(context,
							context.getString(R.string.something_wrong), context
							.getResources().getString(R.string.ok),
							new OnPositiveButtonClick() {

								@Override
								public void onPressed() {
								}
							}).show();
				}
			}
		};
		VolleyHelper.postRequestVolley(context,
				volleyInterface, api, data, 1, "paytmpg",dialog);
	}

	/**
	 * Asks the server whether the UPI payment for the booking was paid. PAID builds the ticket and
	 * closes the screen, and PENDING asks again later. Any other state, error reply or parse
	 * failure records a Trnsc_FLD event and shows the failed-transaction dialog.
	 */
	static void getStatus(final Activity context, final String bookType,
						  final PaymentIntentData piData, final String paymentType) {
		final ProgressDialog dialog = DialogClass.getProgressDialog(context,
				"", "Please Wait...");
		String userId = PCApplication.getPreference().getString("user_id");
		ConcurrentHashMap<String, String> data = new ConcurrentHashMap<>();
		String api = PCApi.PAYTMUPI_STATUS;

		// ConcurrentHashMap rejects nulls, so a null value stops filling the map at that key. The
		// exception is printed and the request still goes out without the remaining fields: a null
		// transaction id also drops bookingid.
		try {
			data.put("booktype", bookType);
			data.put("userid", userId);
			if (bookType.equalsIgnoreCase("LOYALTY")) {
				data.put("transid", "");
			} else if (bookType.equalsIgnoreCase("GIFTCARD")) {
				data.put("transid", "");
			} else {
				data.put("transid", piData.getTransactionID());
			}
			data.put("bookingid", piData.getBookingID());
			Pvrlog.write("==gift redeem=", data.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		VolleyInterface volleyInterface = new VolleyInterface() {

			@Override
			public void requestStarted(int codeRequest) {

			}

			@Override
			public void requestEndedWithError(VolleyError error, int codeRequest) {
				DialogClass.dismissDialog(dialog);
				Pvrlog.write("==gift redeem error=", error.toString());
				NetworkResponse networkResponse = error.networkResponse;
				if (networkResponse != null) {
					int errorCode = networkResponse.statusCode;
					if (errorCode == PCConstants.HTTP_SC_FORBIDDEN || errorCode == PCConstants.HTTP_SC_UNAUTHORIZED) {
						// After a 401 or 403 the token refresh runs. On success the status request
						// is sent again; on failure the failed-transaction dialog is shown.
						AuthUtil.getAuthToken(
								new GetSessionToken() {

									@Override
									public void onSessionTokenUpdate(boolean isSuccess) {
										if (isSuccess) {
											getStatus(context, bookType, piData,
													paymentType);
											return;
										}
										WelmeTixApi.getInstance(context).event("Trnsc_FLD",null,"7","1");

										DialogClass.sessionCancelDialog(
												context,
												"Transaction Failed",
												context.getResources()
														.getString(R.string.ok),
												"", piData.getCinemaID(),
												piData.getTransactionID(),
												paymentType,piData.getBookingID());
									}

								}, context);
						return;
					}
				}
				// Every other network error, including one with no response, records the failure
				// event and shows the failed-transaction dialog with the cinema, transaction,
				// payment type and booking values.
				WelmeTixApi.getInstance(context).event("Trnsc_FLD",null,"7","1");

				DialogClass.sessionCancelDialog(context,
						"Transaction Failed", context.getResources()
								.getString(R.string.ok), "", piData
								.getCinemaID(),
						piData.getTransactionID(), paymentType,piData.getBookingID());
			}

			@Override
			public void requestCompleted(String result, int codeRequest) {
				DialogClass.dismissDialog(dialog);
				try {
					Pvrlog.write("==gift redeem res=", result);
					Gson gson = new Gson();
					JSONObject reader = new JSONObject(result);
					if (reader.getString("result").equalsIgnoreCase("Success")) {
						if (reader.getInt("code") == PCConstants.SUCCESS_CODE) {

							// The payment state is read from output.p and compared ignoring case.
							if (reader.getJSONObject("output").getString("p")
									.equalsIgnoreCase("PAID")) {
								// The ticket is built from the booking data before this screen is
								// closed.
								TicketView.makeTicket(
										piData, context,
										bookType);
								context.finish();
							} else if (reader.getJSONObject("output")
									.getString("p").equalsIgnoreCase("PENDING")) {
								// poll the status again after 10 seconds
								Handler handler = new Handler();
								// Polling goes on for as long as the server keeps answering
								// PENDING and the activity is not finishing. Each round is a full new getStatus call, so it opens
								// its own progress dialog. The Handler is bound to the Looper of
								// the thread running this callback.
								handler.postDelayed(new Runnable() {

									@Override
									public void run() {
										if (context.isFinishing()) {
											return;
										}
										getStatus(
												context, bookType,
												piData,
												paymentType);
									}
								}, 10000);

							} else {
								// A final non-paid state also pushes a payment-failure analytics
								// event through hitdata before the failure dialog.
								Util.hitdata(piData, context);

								WelmeTixApi.getInstance(context).event("Trnsc_FLD",null,"7","1");

								DialogClass.sessionCancelDialog(context,
										"Transaction Failed", context
												.getResources().getString(
														R.string.ok), "", piData
												.getCinemaID(), piData
												.getTransactionID(), paymentType,piData.getBookingID());
							}

						} else {
							WelmeTixApi.getInstance(context).event("Trnsc_FLD",null,"7","1");

							DialogClass.sessionCancelDialog(context,
									"Transaction Failed", context
											.getResources().getString(
													R.string.ok), "", piData
											.getCinemaID(), piData
											.getTransactionID(), paymentType,piData.getBookingID());
						}
					} else {
						WelmeTixApi.getInstance(context).event("Trnsc_FLD",null,"7","1");

						DialogClass.sessionCancelDialog(context,
								"Transaction Failed", context.getResources()
										.getString(R.string.ok), "", piData
										.getCinemaID(), piData
										.getTransactionID(), paymentType,piData.getBookingID());
					}
				} catch (Exception e) {
					// A reply missing result, code or output.p lands here and is treated as a
					// failed transaction.
					e.printStackTrace();

					WelmeTixApi.getInstance(context).event("Trnsc_FLD",null,"7","1");

					DialogClass.sessionCancelDialog(context,
							"Transaction Failed", context.getResources()
									.getString(R.string.ok), "", piData
									.getCinemaID(), piData.getTransactionID(),
							paymentType,piData.getBookingID());

				}
			}
		};
		VolleyHelper.postRequestVolley(context,
				volleyInterface, api, data, 1, "pstatus",dialog);
	}

	/*
	 * Prefixes the text with a location icon
	 */

	public static void setSpanableString(String text, Context context,
			PCTextView textView) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		// A single space carries the location icon as an ImageSpan aligned to the text baseline,
		// followed by a real space and then the text.
		ssb.append(" ",
				new ImageSpan(context, R.drawable.location_black,
						ImageSpan.ALIGN_BASELINE), 0).append(" ").append(text);
		textView.setText(ssb);
	}

	public static void setSpanableUnderLine(String text, Context context,
			PCTextView textView) {
		SpannableString content = new SpannableString(text);
		// The underline covers the whole text.
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		textView.setText(content);
	}

	public static String changeDateFormat(String date) {
		// Null or empty input, and text that does not parse as year-month-day, return an empty
		// string.
		if (date != null && !date.equals("")) {
			String inputPattern = "yyyy-MM-dd";
			String outputPattern = "dd-MMM";
			// These formatters use the default locale, so the month abbreviation follows the
			// device language. Parsing is lenient, so an out-of-range day or month rolls over
			// instead of failing.
			SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
			SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
			Date Date = null;

			try {
				Date = inputFormat.parse(date);
				date = outputFormat.format(Date);
				return date;
			} catch (Exception e) {
				e.toString();
				return "";
			}
		} else {

			return "";
		}

	}

	public static String changeFormat(String date) {
		if (date != null && !date.equals("")) {
			// Same rules as changeDateFormat, with day-month-year input and output as day, short
			// month name, comma and four-digit year.
			String inputPattern = "dd-MM-yyyy";
			String outputPattern = "dd MMM, yyyy";
			SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
			SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
			Date Date = null;

			try {
				Date = inputFormat.parse(date);
				date = outputFormat.format(Date);
				return date;
			} catch (Exception e) {
				e.toString();
				return "";
			}
		} else {

			return "";
		}

	}

	/**
	 * Requests a PayPal approval URL for the booking and opens it in PaypalWebview. The reply is
	 * read twice: through Gson for result and code, and as a JSONObject for output.approvedURL.
	 */
	static void getClintToken(final Activity context,
			final PaymentIntentData piData, final String bookType) {
		final ProgressDialog dialog = DialogClass.getProgressDialog(context,
				"", "Please Wait...");
		{
			ConcurrentHashMap<String, String> data = new ConcurrentHashMap<>();
			// The endpoint is the configured PayPal base plus paypal/signature.
			String api = PCApi.paypalPay + "paypal/signature";
			data.put("userid", PCApplication.getPreference()
					.getString("user_id"));
			data.put("booktype", bookType);
			data.put("bookingid", piData.getBookingID());
			if (piData.getTransactionID() != null) {
				data.put("transid", piData.getTransactionID());
			}

			VolleyInterface volleyInterface = new VolleyInterface() {

				@Override
				public void requestStarted(int codeRequest) {

				}

				@Override
				public void requestEndedWithError(VolleyError error,
						int codeRequest) {
					// A network error only closes the dialog. No message is shown.
					DialogClass.dismissDialog(dialog);
				}

				@Override
				public void requestCompleted(String result, int codeRequest) {

					try {
						DialogClass.dismissDialog(dialog);
						Gson gson = new Gson();
						LoyalityPromoModel paypalPaymentModel = gson.fromJson(
								result, LoyalityPromoModel.class);
						JSONObject reader = new JSONObject(result);
						if (paypalPaymentModel.result
								.equalsIgnoreCase("Success")) {
							if (paypalPaymentModel.code == PCConstants.SUCCESS_CODE) {
								JSONObject outPut = reader
										.getJSONObject("output");
								String approvedURL = outPut
										.getString("approvedURL");

								// An empty approvedURL is treated as a failed transaction. A
								// missing one makes getString throw and shows the generic error
								// dialog.
								if (approvedURL == null || approvedURL.equalsIgnoreCase("")) {

									WelmeTixApi.getInstance(context).event("Trnsc_FLD",null,"7","1");

									DialogClass.sessionCancelDialog(context,
											"Transaction Failed", context
													.getResources().getString(
															R.string.ok), "",
											piData.getCinemaID(), piData
													.getTransactionID(),
											piData.getPaymentType(), piData.getBookingID());

								} else {
									// The web view gets the URL and the booking data. The payment
									// type comes from the booking data, not from the option the
									// user picked.
									context.startActivity(new Intent(context,
											PaypalWebview.class)
											.putExtra("URL", approvedURL)
											.putExtra("ticket_booking_details",
													piData)
											.putExtra("activity_name",
													"soundlikeplan")
											.putExtra("payment_type",
													piData.getPaymentType())
											.putExtra("booktype", bookType));

								}

							} else {

								WelmeTixApi.getInstance(context).event("Trnsc_FLD",null,"7","1");

								DialogClass.sessionCancelDialog(context,
										"Transaction Failed", context
												.getResources().getString(
														R.string.ok), "",
										piData.getCinemaID(), piData
												.getTransactionID(), piData
												.getPaymentType(),piData.getBookingID());
							}

						} else {

							WelmeTixApi.getInstance(context).event("Trnsc_FLD",null,"7","1");

							DialogClass.sessionCancelDialog(context,
									"Transaction Failed", context
									.getResources().getString(
											R.string.ok), "", piData
											.getCinemaID(), piData
											.getTransactionID(), piData
											.getPaymentType(),piData.getBookingID());
						}
					} catch (Exception e) {
						e.printStackTrace();

						// Any parse failure, including a missing output object, shows the generic
						// error rather than the failed-transaction dialog.
						new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
							@Override
							public void onPressed() {

							}
						}).show();


					}
				}
			};
			VolleyHelper.postRequestVolley(context,
					volleyInterface, api, data, 1, "gettoken",dialog);
		}
	}

	public static void cancelNotification(Context context, int notifyId) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager nMgr = (NotificationManager) context
				.getSystemService(ns);
		// Cancels the shown notification with this id. An id with no notification has no effect.
		nMgr.cancel(notifyId);
	}

	public static void updateApp(Context context) {
		final String appPackageName = context.getPackageName();
		try {
			// Tries the store app's market scheme first. When no app handles it, the store's web
			// page opens in a browser.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
					+ appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
					+ appPackageName)));
		}
	}


	/**
	 * Returns a copy of the text with a tap handler over the first occurrence of spanableText. If
	 * the text does not contain it, the copy has no handler. A tap restores the full text saved in
	 * the view's tag and runs makeTextViewResizable again, either fully expanded (viewMore true)
	 * or collapsed to five lines with .. Read More.
	 */
	private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
																			final int maxLine, final String spanableText, final boolean viewMore) {
		String str = strSpanned.toString();
		SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

		if (str.contains(spanableText)) {
			ssb.setSpan(new MySpannable(false){
				@Override
				public void onClick(View widget) {
					if (viewMore) {
						// Setting the same layout params again makes the view lay out again for
						// the new text length.
						tv.setLayoutParams(tv.getLayoutParams());
						// The tag holds the full text saved by the first makeTextViewResizable
						// call. toString drops any styling it had.
						tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
						tv.invalidate();
						makeTextViewResizable(tv, -1, "", false);

					} else {
						tv.setLayoutParams(tv.getLayoutParams());
						tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
						tv.invalidate();
						makeTextViewResizable(tv, 5, ".. Read More", true);

					}
				}
			}, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

		}
		return ssb;

	}
	/**
	 * Collapses a TextView to maxLine lines with a tappable expandText, or shows it in full with
	 * expandText appended. Line positions are known only after layout, so the work runs in a
	 * one-time global layout listener.
	 */
	public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

		// The full text is saved only once, so later calls and taps restore the original rather
		// than a truncated version.
		if (tv.getTag() == null) {
			tv.setTag(tv.getText());
		}
		ViewTreeObserver vto = tv.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				ViewTreeObserver obs = tv.getViewTreeObserver();
				// The listener removes itself first, so the text changes below, which cause
				// another layout, do not run it again.
				obs.removeGlobalOnLayoutListener(this);
				if (maxLine == 0) {
					// maxLine 0 cuts at the end of the first line, the same way as the branch
					// below.
					int lineEndIndex = tv.getLayout().getLineEnd(0);
					String text = tv.getText().subSequence(0, lineEndIndex-expandText.length()+1) + "... " + expandText;
					tv.setText(text);
					// LinkMovementMethod lets the tap handler in the text receive clicks.
					tv.setMovementMethod(LinkMovementMethod.getInstance());
					// The text goes through Html.fromHtml, so markup-like characters are
					// interpreted and runs of whitespace, including line breaks, collapse to
					// single spaces.
					tv.setText(
							addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()),tv,maxLine, expandText,
									viewMore), TextView.BufferType.SPANNABLE);
				} else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
					// The cut leaves room for the marker on the last kept line. With maxLine 5,
					// expandText .. Read More (12 characters) and the fifth line ending at index
					// 300, 289 characters are kept (300 − 12 + 1), then ... and the marker follow.
					int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
					String text = tv.getText().subSequence(0, lineEndIndex-expandText.length()+1) + "... " + expandText;
					tv.setText(text);
					tv.setMovementMethod(LinkMovementMethod.getInstance());
					tv.setText(
							addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()),tv, maxLine, expandText,
									viewMore), TextView.BufferType.SPANNABLE);
				} else {
					// Too few lines, or a negative maxLine, keeps the full text and appends
					// expandText directly, without the ... separator.
					int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
					String text = tv.getText().subSequence(0, lineEndIndex) + expandText;
					tv.setText(text);
					tv.setMovementMethod(LinkMovementMethod.getInstance());
					tv.setText(
							addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()),tv,lineEndIndex,  expandText,
									viewMore), TextView.BufferType.SPANNABLE);
				}
			}
		});

	}

	/**
	 * Re-formats input from inputPattern to outputPattern using default-locale formatters. An
	 * unparseable input leaves the date null, so formatting throws and the result is an empty
	 * string. An invalid pattern gives the same result.
	 */
	public static String GetDate(String inputPattern, String outputPattern,String input) {
		try {
			SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
			SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
			Date Date = null;

			try {
				Date = inputFormat.parse(input);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			outputFormat.applyPattern(outputPattern);
			input = outputFormat.format(Date);

		}catch (Exception e)
		{
			e.printStackTrace();
			input="";
		}
		return input;
	}

	public static int calculateWidth(Context context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		// One third of the screen width in pixels, rounded down: 1080 gives 360, and 1081 also
		// gives 360. The context must be an Activity, since it is cast to one.
		int width = displayMetrics.widthPixels / 3;
		return width;
	}

	/**
	 * Pushes a payment-failure analytics event with the user name and the current movie's name,
	 * images and URL, taken from PCApplication static fields. Nothing is sent when no movie name
	 * is stored. Every exception is swallowed, including one from a null payment type.
	 */
	public static void hitdata(final PaymentIntentData piData,Context context)
	{
		try{
			if (piData != null) {
				if ((!piData.getPaymentType().equals("giftcard") || !piData.getPaymentType().equals("LOYALTY"))) {
					if(!TextUtils.isEmpty(PCApplication.mname))
					{
						HashMap<String, Object> prodView = new HashMap<String, Object>();
						prodView.put(CleverTapAPIClass.User_name, PCApplication.getPreference().getString("user_name"));
						if(!TextUtils.isEmpty(PCApplication.mname))
						{
							prodView.put(CleverTapAPIClass.MOVIE, PCApplication.mname);
						}
						// Both image keys are added together, gated only on the first image being
						// set.
						if(!TextUtils.isEmpty(PCApplication.mimage))
						{
							prodView.put(CleverTapAPIClass.MOVIE_IMAGE, PCApplication.mimage);
							prodView.put(CleverTapAPIClass.MOVIE_IMAGE_H, PCApplication.mimage_h);
						}
						if(!TextUtils.isEmpty(PCApplication.murl))
						{
							prodView.put(CleverTapAPIClass.URL, PCApplication.murl);
						}
						CleverTapAPIClass.pushEvent(context,prodView, CleverTapAPIClass.PAYMENT_FAILURE);
					}

				}
			}
			else
			{
				// Without booking data the same event is sent, with the same check on the movie
				// name.
				if(!TextUtils.isEmpty(PCApplication.mname))
				{
					HashMap<String, Object> prodView = new HashMap<String, Object>();
					prodView.put(CleverTapAPIClass.User_name, PCApplication.getPreference().getString("user_name"));
					if(!TextUtils.isEmpty(PCApplication.mname))
					{
						prodView.put(CleverTapAPIClass.MOVIE, PCApplication.mname);
					}
					if(!TextUtils.isEmpty(PCApplication.mimage))
					{
						prodView.put(CleverTapAPIClass.MOVIE_IMAGE, PCApplication.mimage);
						prodView.put(CleverTapAPIClass.MOVIE_IMAGE_H, PCApplication.mimage_h);
					}
					if(!TextUtils.isEmpty(PCApplication.murl))
					{
						prodView.put(CleverTapAPIClass.URL, PCApplication.murl);
					}
					CleverTapAPIClass.pushEvent(context,prodView, CleverTapAPIClass.PAYMENT_FAILURE);
				}

			}
		}catch (Exception e)
		{

		}
	}

	public static void getData(PCTextView textView1,PCTextView textView2)
	{
		try {
			// Each quote is HTML: the line, a break, and the film title in small italics.
			String[] Arr1 = {
					"“You shoot me in a dream, you better wake up and apologize.”<br><i><small>(Reservoir Dogs)</i></small>",
					"“I will have my vengeance, in this life or the next.”<br><i><small>(Gladiator)</i></small>",
					"“I’m the king of the world!”<br><i><small>(Titanic)</i></small>",
					"“Hasta la vista baby.”<br><i><small>(Terminator)</i></small>",
					"“I must break you.”<br><i><small>(Rocky IV)</i></small>",
					"“They may take our lives but they’ll never take our freedom.”<br><i><small>(Braveheart)</i></small>",
					"“If you are good at something, never do it for free.”<br><i><small>(The Dark Knight)</i></small>",
					"“Do I really look like a guy with a plan?”<br><i><small>(The Dark Knight)</i></small>",
					"“Frankly my dear, I don’t give a damn.”<br><i><small>(Gone With The Wind)</i></small>",
					"“I’m gonna make him an offer he can’t refuse.”<br><i><small>(The Godfather)</i></small>",
					"“This life’s hard, man, but it’s harder if you are stupid.”<br><i><small>(The Friends Of Eddie Coyle)</i></small>",
					"“You mustn’t be afraid to dream a little bigger, darling.”<br><i><small>(Inception)</i></small>",
					"“Don’t let anybody tell you that you can’t do something.”<br><i><small>(The Pursuit Of Happiness)</i></small>",
					"“It was Beauty killed the Beast.”<br><i><small>(The King-Kong)</i></small>",
					"“They call it a Royale with cheese.”<br><i><small>(Pulp Fiction)</i></small>",
					"“Magic Mirror on the wall, who is the fairest one of all?”<br><i><small>(Snow White And The 7 Dwarves)</i></small>",
					"“My Precious.”<br><i><small>(The Lord Of The Rings)</i></small>",
					"“Help me, Obi-Wan Kenobi. You're my only hope.”<br><i><small>(StarWars, 1997)</i></small>",
					"“Just keep swimming.”<br><i><small>(Finding Nemo)</i></small>",
					"“I am big! It's the pictures that got small.”<br><i><small>(Sunset Boulevard)</i></small>",
					"“Keep your friends close but your enemies closer.”<br><i><small>(The Godfather, part II)</i></small>",
					"“The greatest trick the devil ever pulled was convincing the world he didn't exist.”<br><i><small>(The Usual Suspects)</i></small>",
					"“Show me the money!”<br><i><small>(Jerry Maguire)</i></small>",
					"“Carpe diem. Seize the day, boys.”<br><i><small>(Dead Poets Society)</i></small>",
					"“We don’t read and write poetry because it’s cute, we read and write poetry because we are members of the human race. And the human race is filled with passion.”<br><i><small>(Dead Poets Society)</i></small>",
					"“There’s no crying in baseball.”<br><i><small>(A League Of Their Own)</i></small>",
					"“You had me at hello.”<br><i><small>(Jerry Maguire)</i></small>",
					"“To infinity and beyond.”<br><i><small>(Toy Story)</i></small>",
					"“Why so serious?”<br><i><small>(The Dark Knight)</i></small>"
			};




			// create a Random Number Generator
			Random rand = new Random();

			// nextInt(29) returns 0 to 28, matching the 29 entries, so adding or removing a quote
			// needs this bound and the one below changed with it.
			int index = rand.nextInt(29);

			textView1.setText(Html.fromHtml(Arr1[index]));

			if(textView2!=null)
			{
				// If textView2 already shows the same quote, one more draw is made. The second
				// draw is not compared again, so the two views can still match.
				if(textView2.getText().toString().equalsIgnoreCase(textView1.getText().toString()))
					textView1.setText(Html.fromHtml(Arr1[rand.nextInt(29)]));

			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void launchUpiApp() {
	}

}
