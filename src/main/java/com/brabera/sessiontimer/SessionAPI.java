/*
 * Sends cancel and extend requests for a booking session through Volley and drives PCTimer and
 * ErrorViewHandler from the results. Cancelling stops the countdown first and then posts the
 * request; its response only fires an analytics event. Extending restarts the timer on a "Success"
 * reply, using the new ET and AT values from the response, and clears the warning layout. A failed
 * reply or a network error expires the session instead.
 */
package com.brabera.sessiontimer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCOkDialog;
import com.brabera.flurry.FlurryUtil;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;

import java.util.concurrent.ConcurrentHashMap;

public class SessionAPI {

	static void hitCancelApi(final Context context, String cinemaCode,final String transactionID, final String bookingId) {
		// ConcurrentHashMap rejects null values, so each null argument below is sent as ""
		// instead.
		ConcurrentHashMap<String,String> map = new ConcurrentHashMap<>();
		String userId = PCApplication.getPreference().getString("user_id");
		try {

			if (userId != null) {
				map.put("userid", userId);
			} else {
				map.put("userid", "");

			}

			if (cinemaCode != null) {
				map.put("cinemacode", cinemaCode);
			} else {
				map.put("cinemacode", "");
			}
			if (transactionID != null) {
				map.put("transid", transactionID);
			} else {
				map.put("transid", "");
			}
     if (bookingId != null) {
				map.put("bookingid", bookingId);
			} else {
				map.put("bookingid", "");
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		// Errors are ignored here, and only a completed request records the Firebase cancel event
		// with the transaction id.
		VolleyHelper.postRequestVolley(context, new VolleyInterface() {
			
			@Override
			public void requestStarted(int requestCode) {
				
			}
			
			@Override
			public void requestEndedWithError(VolleyError error, int requestCode) {
				
			}
			
			@Override
			public void requestCompleted(String response, int requestCode) {

			//Analytics-----------------------------


				try {
					Bundle bundle = new Bundle();
					if (transactionID != null) {
						bundle.putString("id", transactionID);
					} else {
						bundle.putString("id", "");
					}

					FirebaseEvent.hitEvent(context, FirebaseEvent.Tran_Can,bundle);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				//---------------------------------------
			}
		}, PCApi.CANCEL_TRANSCATION, map, 1, "ticketbooked",null);
	}

	/**
	 * Stopping the counter and timer is wrapped so that a failure there never prevents the cancel
	 * request from being sent.
	 */
	public static void cancelSession(Context context, String cinemaCode, String transactionID, String bookingId) {
		try {
			ErrorViewHandler.stopCounter();
			PCTimer.stopTimer();
		}
		catch (Exception e) {

		}

		hitCancelApi(context,cinemaCode,transactionID,bookingId);
	}

	static void hitExtendApi(final Activity context,final RelativeLayout errorLayout,final String cinemaId,final String transactionID,final String paymentType,final String bookingid){
		ConcurrentHashMap<String,String> map = new ConcurrentHashMap<>();
		map.put("cinemacode", cinemaId);
		map.put("transid", transactionID);
		VolleyHelper.postRequestVolley(context, new VolleyInterface() {
			
			@Override
			public void requestStarted(int requestCode) {
				// PCTimer.extending becomes true as soon as the request starts, and nothing in
				// this class sets it back.
				PCTimer.extending = true;
			}
			
			@Override
			public void requestEndedWithError(VolleyError error, int requestCode) {
				FlurryUtil.onError("session_error_id", "SESSION API MESSAGE", null);
				// A network failure gives up on the session rather than keeping the old timer.
				PCTimer.expire(cinemaId, transactionID, paymentType, bookingid);
			}
			
			@Override
			public void requestCompleted(String response, int requestCode) {
				System.out.println("response->"+response);
				if(response != null){
					try{
						
						Gson gson = new Gson();
						ExtendTranscation transcation = gson.fromJson(response, ExtendTranscation.class);
						// Only status "Success" (in any case) together with code 10001 restarts
						// the timer; any other answer ends the session. A null status or data
						// throws and ends in the error dialog below.
						if(transcation.getStatus().equalsIgnoreCase("Success") && transcation.getCode() == PCConstants.SUCCESS_CODE){

							System.out.println("et->"+transcation.getData().getEt()+"at-->"+transcation.getData().getAt());

							// minutes to milliseconds
							PCConstants.ET = transcation.getData().getEt()*60*1000;
							// AT is the extended time minus the "at" minutes; for example, et=10
							// and at=2 give ET=600000 and AT=480000 ms. A null et or at throws
							// here and ends in the catch block.
							PCConstants.AT = transcation.getData().getEt()*60*1000 - transcation.getData().getAt()*60*1000;
							
							// Removing the old views lets PCTimerBroadCast show the warning again,
							// since it only adds one to an empty layout. The old timer is stopped
							// before the new one is started so that only one timer runs.
							errorLayout.removeAllViews();
							ErrorViewHandler.stopCounter();
							PCTimer.stopTimer();
							PCTimer.startTimer(PCConstants.ET, PCConstants.AT,cinemaId,transactionID,paymentType,bookingid,true);
							
							System.out.println("fai3->");
							} 
						else
						{
							System.out.println("fail->");
							PCTimer.expire(cinemaId, transactionID, paymentType, bookingid);
						}
					}catch(Exception e){
						System.out.println("fail1->");
						e.printStackTrace();

						// The dialog's OK button does nothing; the session is expired right after
						// the dialog is shown.
						String str=context.getString(R.string.something_wrong);
						PCOkDialog dialog = new PCOkDialog(context,str, context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
							@Override
							public void onPressed() {
							}
						});
						dialog.show();
						PCTimer.expire(cinemaId, transactionID, paymentType, bookingid);

					}
				} 
				else
				{
					
						// A null response is only logged, so the running timer is neither
						// restarted nor expired here.
						System.out.println("fail2->");

						FlurryUtil.onError("session_error_id", "SESSION API MESSAGE", null);
						
					}

			}
		}, PCApi.EXTEND_TRANSCATION, map, 1, "extendtimer",null);
	}

	/**
	 * Public entry point used by PCTimerBroadCast.onSessionRefresh; it passes everything straight
	 * to hitExtendApi.
	 */
	public static void extendSession(Activity activity,RelativeLayout errorLayout,String cinemaId,String sessionId, String paymentType, String bookingId) {
		hitExtendApi(activity,errorLayout,cinemaId,sessionId,paymentType,bookingId);
	}
	
}
