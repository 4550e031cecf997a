/*
 * Reacts to session-timer broadcasts that carry an "is_session_expire" extra. When the extra is
 * true, it stops the countdown view and the timer. When it is false, it shows a warning view in
 * the layout it was given. The receiver passes itself to that view as the refresh listener, so
 * asking for more time ends in SessionAPI.extendSession, using the cinema, transaction, payment
 * type and booking ids stored at construction.
 */
package com.brabera.sessiontimer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.brabera.customeview.ErrorViewHandler;
import com.brabera.listener.OnSessionRefresh;


public class PCTimerBroadCast extends BroadcastReceiver implements OnSessionRefresh {

	RelativeLayout errorLayout;
	
	Activity activity;
	
	String cinemaID, sessionID;
	String bookingid;

    String paymentType="";

	public PCTimerBroadCast(RelativeLayout errorLayout,Activity activity,String cinemaId,String transactionId,String paymentType,String bookingid)
	{
		this.errorLayout=errorLayout;
		this.activity=activity;
		this.sessionID=transactionId;
		this.cinemaID=cinemaId;
		this.bookingid=bookingid;
		// A null payment type keeps the "" default, so onSessionRefresh never forwards null for
		// it.
		if (paymentType!=null)
		{
			this.paymentType=paymentType;
		}
	}
	
	
	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		if(intent.hasExtra("is_session_expire"))
		{

			if(intent.getBooleanExtra("is_session_expire", false))
			{

				ErrorViewHandler.stopCounter();

				PCTimer.stopTimer();

			}
			else {
				if (errorLayout != null) {

					// A missing extra gives 0 remaining time.
					long remainingTime = intent.getLongExtra("remaing_time", 0);

					// show the expiry view only once
					if (errorLayout.getChildCount() == 0) {

						ErrorViewHandler.setSessionExpireView(errorLayout, activity, this, remainingTime,intent.getBooleanExtra("value",false));

					}
				}
			}
		}

	}

	/* (non-Javadoc)
	 * @see com.brabera.listener.OnSessionRefresh#onSessionRefresh()
	 */
	@Override
	public void onSessionRefresh() 
	{

		// Without a layout nothing is extended, because a successful extend clears this same
		// layout.
		if(errorLayout!=null)
		{
			SessionAPI.extendSession(activity,errorLayout,cinemaID,sessionID,paymentType,bookingid);

		}

	}
}
