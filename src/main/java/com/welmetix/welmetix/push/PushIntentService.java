/*
 * Receives push payloads as queued background work, parses them with ParsePushData, and then
 * either reschedules the push with an alarm or updates badge and preference state and posts a
 * notification picked by the payload's type string. onHandleWork is the entry point. A delayed
 * push goes through showAfterXMillis and DelayedPushReceiver back into this service. An immediate
 * push reaches generateNotification, generateRichNotification, generateCarouselPush,
 * showStickyPush or an outside renderer, and then sendStats reports a view. Payload values are
 * copied into instance fields at the start of each job, and the builders and the AsyncTask
 * callbacks read those fields later. Image downloads run in AsyncTask subclasses whose
 * onPostExecute posts or reposts the notification.
 */
package com.welmetix.welmetix.push;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.welmetix.welmetix.R;
import com.welmetix.welmetix.api.SendStatsClass;
import com.welmetix.welmetix.badger.ShortcutBadger;
import com.welmetix.welmetix.center.NVPushAmplification;
import com.welmetix.welmetix.downloaders.BitmapImageTask;
import com.welmetix.welmetix.interfaces.BitmapAsyncResponse;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.internal.NVPreferenceManager;
import com.welmetix.welmetix.push.crousel.CarouselPN;
import com.welmetix.welmetix.push.rate.RatingPN;
import com.welmetix.welmetix.push.rich.CustomRP1;
import com.welmetix.welmetix.push.timer.CustomTP;
import com.welmetix.welmetix.utilities.DateUtils;
import com.welmetix.welmetix.utilities.NVUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs onHandleWork once per queued intent on JobIntentService's background thread. The fields
 * below are rewritten by each job, and main-thread callbacks read them later, so those callbacks
 * see the values of whichever job last set them.
 */
public class PushIntentService extends JobIntentService {

	Context context;
	NotificationManager mNotificationManager;
	Notification notification;
	NotificationCompat.Builder mBuilder;

	private final String TAG = "NV-PIS";
	NVUtils nvUtils;
	/**
	 * stats_url stays null unless the immediate branch of onHandleWork finds a non-empty
	 * "stats_url" extra. sendStats treats null, empty and the text "null" the same way.
	 */
	String type, toneResource, nid, sid, tag, bigURL, channelDataStr, stats_url = null;
	String title, summary, message, btnTitleOne, btnUrlOne, btnTitleTwo, btnUrlTwo, pushBigIcon, nv_journeyInfo;
	/**
	 * Delay from the payload, in seconds: showAfterXMillis multiplies it by 1000, so a value of 90
	 * sets the alarm 90,000 ms after the current time. Zero means show now.
	 */
	long time = 0;
	Bitmap nv_appIcon;
	/**
	 * Read from the "notiID" extra, and in this class only used to cancel a copy already shown
	 * when a push is delayed. getInt gives 0 when the key is absent.
	 */
	int notiID = 0;
	int lineAfterIcon;
	NVPushBuilder nvBuilder;
	/**
	 * Fixed ID shared by every sticky push. Posting with it replaces any sticky notification
	 * already shown, and StickyPushCloseReceiver cancels by the same ID without needing the
	 * payload.
	 */
	static int stickyNotificationID = 1123;
	JSONObject jsonLogs;
	/**
	 * Filled by position: FetchDataFromUrl puts urlList index 0 into bitmap1, index 1 into bitmap2
	 * and so on, and DowmloadLogo fills iconLogo. sendStickyNotification reads these fields
	 * directly, and a null bitmap hides its slot.
	 */
	private Bitmap bitmap1, bitmap2, bitmap3, bitmap4, iconLogo;
	/**
	 * Scratch holder for resource IDs shared by the get...FromFile helpers; each helper overwrites
	 * it before use.
	 */
	private int checkValue;
	private String icon1Type, icon2Type, icon3Type, icon4Type, logoType;
	/**
	 * Each holds the last value its helper resolved. When a lookup throws, the helper returns what
	 * is stored here, which is 0 if the field was never set.
	 */
	private int iconColorFilter, logoIconColorFilter, closeButtonColorFilter, iconTextSize, iconTextColor, iconTextVisibility;
	ArrayList<Bitmap> iconsList;
	ArrayList<String> urlList;
	ParsePushData parsePushData;

	public PushIntentService() {
	}

	@Override
	protected void onHandleWork(@NonNull Intent intent) {
		// Assigned first because the AsyncTask subclasses and Runnables below read this field
		// rather than a parameter.
		context = this;
		nvUtils = new NVUtils(context);
		nvBuilder = new NVPushBuilder();
		parsePushData = new ParsePushData(context, intent);
		jsonLogs = new JSONObject();

		// initiate() must succeed before any getter is used. When it returns false, the job only
		// logs, and no notification, badge or stats update happens.
		if (parsePushData.initiate()) {

			nid = parsePushData.getPushNID();
			sid = parsePushData.getSid();
			time = parsePushData.getTime();
			tag = parsePushData.getPushTag();
			nv_journeyInfo = parsePushData.getJourneyInfo();
			nv_appIcon = parsePushData.getAppIcon();

			type = parsePushData.getPushType();
			bigURL = parsePushData.getPushRichImage();

			toneResource = parsePushData.getSoundResName();
			summary = parsePushData.getSummary();
			message = parsePushData.getMessage();
			title = parsePushData.getTitle();
			btnTitleOne = parsePushData.getBtnTitleOne();
			btnUrlOne = parsePushData.getBtnTargetUrlOne();
			btnTitleTwo = parsePushData.getBtnTitleTwo();
			btnUrlTwo = parsePushData.getBtnTargetUrlTwo();
			channelDataStr = parsePushData.getChannelData();
			pushBigIcon = parsePushData.getPushBigIcon();

			// check for silent push
			int isSilentPush = 0;
			// A missing "isSilent" extra, a non-numeric value or null extras all end as 0, which
			// means a visible push. Only a parsed non-zero number suppresses display.
			try {
				if (intent.getExtras().getString("isSilent") != null) {
					isSilentPush = Integer.parseInt(intent.getExtras().getString("isSilent"));
				} else {
					isSilentPush = 0;
				}
			} catch (Exception e) {
				NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error51 = " + e, 0);
				isSilentPush = 0;
			}

			//logs
			try {
				jsonLogs.put("PUSH-NID", nid);
				jsonLogs.put("Payload", nvUtils.formatIntentData(intent.getExtras(), false));
			} catch (Exception e) {
				NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error1 = " + e, 0);
			}

			try {
				notiID = intent.getExtras().getInt("notiID");
			} catch (Exception e) {
				NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error2 = " + e, 0);
			}

			mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			// A non-zero delay defers the whole push and returns at once, so badge count,
			// preferences and stats are only handled when the alarm delivers the intent again.
			if (time != 0) {
				// Schedule the push for later and cancel it if already displayed
				intent.removeExtra("time");
				// time was removed just above, so the intent handed to the alarm carries no delay
				// of its own.
				showAfterXMillis(time, context, intent);
				try {
					// Removes any notification currently shown under this tag and notiID before
					// the delayed copy is posted later.
					mNotificationManager.cancel(tag, notiID);
				} catch (Exception e) {
					NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error3 = " + e, 0);
				}
				return;
			} else {

				// Silent pushes also pass through here, because the silent check comes later, so
				// they too raise badge_count and refresh nvLastPushRecTime.
				NVPreferenceManager nvPreferenceManager = new NVPreferenceManager(this);
				nvPreferenceManager.writeP("hitNotificationsApi", true);
				// Counter kept in preferences: a stored 4 becomes 5, and a missing key counts as
				// 0, so the result is 1.
				final int badge_count = nvPreferenceManager.readP().getInt("badge_count", 0) + 1;
				nvPreferenceManager.writeP("badge_count", badge_count);

				if (nvPreferenceManager.readP().contains("nvLastPushRecTime")) {
					nvPreferenceManager.deleteP("nvLastPushRecTime");
				}

				nvPreferenceManager.writeP("nvLastPushRecTime", DateUtils.getDateWithAdditionalHrs(null));

				// delete the stored notifications file
				try {
					// A failure here is only logged and does not stop the push.
					nvUtils.deleteStoredFile("nv_push_notifications.txt");
				} catch (Exception e) {
					NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error4 = " + e, 0);
				}

				//shortcut-badger (show badge count on the app icon)
				new Handler(context.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						try {
							// ShortcutBadger is called on the main thread through the posted
							// Runnable. badge_count is final so that the Runnable can capture it.
							ShortcutBadger.applyCount(context, badge_count);
						} catch (Exception e) {
							NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error5 = " + e, 0);
						}
					}
				});

				// StatsURL
				try {
					if (intent.getExtras().containsKey("stats_url")) {
						String statsURL = intent.getExtras().getString("stats_url");

						if (statsURL != null && !statsURL.isEmpty()) {
							this.stats_url = statsURL;
						}
					}
				} catch (Exception e) {
					NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error6 = " + e, 0);
				}
			}

			// silent pushes are not displayed
			if (isSilentPush == 0) {
				// Send the notification
				if (nid != null && !nid.isEmpty()) {

					// Reached only for visible pushes with a non-empty nid. A push that fails
					// either check skips display, this call and sendStats.
					NVPushAmplification mNVPushAmplification = new NVPushAmplification(this);
					mNVPushAmplification.storePushDataInPrefForAmplify(nid);

					// Param user input
					String actionParamsArray = null;
					try {
						actionParamsArray = intent.getExtras().getString("actionParams");
					} catch (Exception e) {
						NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error8 = " + e, 0);
					}

					if (type != null) {
						// The payload type string is mapped to an internal index. For example, "6"
						// becomes 5 and joins the carousel case with "3". A type not listed stays
						// -1 and matches no case below, so nothing is shown, though sendStats
						// still runs.
						int tempType = -1;

						switch (type) {
							case "1":
								tempType = 0;
								break;
							case "2":
								tempType = 1;
								break;
							case "3":
								tempType = 2;
								break;
							case "5":
								tempType = 4;
								break;
							case "6":
								tempType = 5;
								break;
							case "7":
								tempType = 6;
								break;
							case "8":
								tempType = 7;
								break;
							case "4":
								tempType = 3;
								break;
							case "11":
								tempType = 8;
								break;
							case "13":
								tempType = 9;
								break;
						}
						switch (tempType) {
							case 0: //standard push like Text, Large Image, Animated Gif, Icon
								generateNotification(context, intent, null, nid, sid, actionParamsArray);
								break;
							case 1: //Rich Medial Push with Large Image
								// A rich push without an image URL falls back to the standard
								// layout instead of showing an empty picture.
								if (bigURL != null && !bigURL.isEmpty()) {
									generateRichNotification(context, intent, nid, sid, actionParamsArray);
								} else { // show Standard for blank bigImage
									generateNotification(context, intent, null, nid, sid, actionParamsArray);
								}
								break;
							case 2: //Carousel Push
							case 5: //Carousel Push
								// Types "3" and "6" share this path, and the type string is passed
								// on to nvUtils when the images are saved.
								generateCarouselPush(context, intent, type, parsePushData);
								break;
							case 3: //Modal Based Push
								// Type "4" is only logged and is not displayed.
								NVLogger.nv_log(context, NVLogger.LogLevel.INFO, TAG, "PushGCM-Message: Modal Push currently not available..", 1);
								break;
							case 4: //Gif Based Push
								GifPN.getInstance(context).init(intent, parsePushData);
								break;
							case 6: //Rich media push
								CustomRP1 custRich = new CustomRP1(context);
								custRich.sendPush(intent);
								break;
							case 7:
								RatingPN rAtingPush = new RatingPN(context, intent);
								rAtingPush.initiate();
								break;
							case 8:
								// Type "11" is the sticky push, built by showStickyPush with its
								// own layout and fixed ID.
								showStickyPush();
								break;
							case 9://custom timer push
								// The timer layout is used only on Android N and later; older
								// versions get the standard notification.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
									CustomTP customTP = new CustomTP(context);
									customTP.sendPush(intent);
								} else {
									generateNotification(context, intent, null, nid, sid, actionParamsArray);
								}
								break;
						}
					} else { // standard push like Text, Large Image, Animated Gif, Icon
						// A payload with no type at all is treated as standard.
						generateNotification(context, intent, null, nid, sid, actionParamsArray);
					}// Pushtype ends

					// send stats
					sendStats(context, nid, sid);

				}
			}
		} else {
			NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error9 = Error in Parsing payload ", 0);
		}
	}

	/**
	 * Called once per visible push right after the renderer is started, before any image download
	 * finishes. It reports a "views" event to the payload's stats_url when one was given, and
	 * otherwise through the six-argument constructor.
	 */
	private void sendStats(Context context, String nid, String sid) {
		if (stats_url != null && !stats_url.isEmpty() && !stats_url.equals("null")) {
			SendStatsClass mSendStatsClass = new SendStatsClass(context, nid, sid, "views", "", "", stats_url);
			mSendStatsClass.sendStats();
		} else {
			SendStatsClass mSendStatsClass = new SendStatsClass(context, nid, sid, "views", "", "");
			mSendStatsClass.sendStats();
		}
	}

	private void showAfterXMillis(long time, Context context, Intent notifyIntent) {

		// AlarmManager that hands the push intent back to this service, through
		// DelayedPushReceiver, after the given number of seconds
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent;
		// Retargets the same intent, with all its extras, to DelayedPushReceiver, so the broadcast
		// re-enters this service through enqueueWork.
		notifyIntent.setClass(context, DelayedPushReceiver.class);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			// The request code is the current time cut down to int, so each delayed push normally
			// gets its own PendingIntent instead of replacing an earlier alarm's. FLAG_IMMUTABLE
			// is used from M on.
			pendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), notifyIntent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			pendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), notifyIntent, 0);
		}

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 12);
		calendar.set(Calendar.MINUTE, 00);
		calendar.set(Calendar.SECOND, 00);

		if (alarmManager != null) {
			// RTC_WAKEUP fires at wall-clock time and wakes the device, and seconds are turned
			// into milliseconds here. Without an AlarmManager, no alarm is set and the push is not
			// shown.
			alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (time * 1000), pendingIntent);
		}
	}

	/**
	 * Builds and posts the standard notification, optionally with a style such as the
	 * BigPictureStyle passed in by the rich path. It posts once right away with the app icon. A
	 * main-thread Runnable then resolves pushBigIcon and reposts under the same tag and ID, which
	 * replaces the first copy.
	 */
	public void generateNotification(final Context context, final Intent intent, NotificationCompat.Style style, final String nid, final String sid, final String actionParams) {
		try {
			NVLogger.nv_log(context, NVLogger.LogLevel.INFO, TAG, "Going for Standard Push", 1);
			final NVPushBuilder nvBuilder = new NVPushBuilder();
			// Handed to iconImageAsync; every post in this method uses nid as the ID instead.
			final int notiID = (int) System.currentTimeMillis();
			// Get a notification builder that's compatible with the version of
			// the Android platform available to the
			// application

			mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			mBuilder = nvBuilder.getChannel(context, channelDataStr, "");
			// BigTextStyle lets a long message expand. It is replaced further down when a style
			// argument is given.
			mBuilder.setContentTitle(title).setContentText(message).setLargeIcon(nv_appIcon).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_HIGH).setOnlyAlertOnce(true);

			if (summary != null && !summary.isEmpty())
				mBuilder.setSubText(summary);

			boolean mono = false;


			//set small icon as per drawable set by user
			int mono_drawable = context.getResources().getIdentifier("nv_monoImageName", "string", context.getPackageName());
			// Small icon order: first a drawable named by the string resource nv_monoImageName,
			// then the sm_push_logo drawable. If neither exists, no small icon is set here.
			int resourceDrawable = 0;
			if (mono_drawable != 0) {
				String drwStr = context.getString(mono_drawable);
				resourceDrawable = context.getResources().getIdentifier(drwStr, "drawable", context.getPackageName());
				if (resourceDrawable != 0) {
					mBuilder.setSmallIcon(resourceDrawable);
				} else {
					mono = true;
				}
			} else {
				mono = true;
			}

			if (mono == true) { // if monochrome image is not available
				// Small Icon - Monochrome drawable
				int smallPushIcon = context.getResources().getIdentifier("sm_push_logo", "drawable", context.getPackageName());
				if (smallPushIcon != 0) {
					mBuilder.setSmallIcon(smallPushIcon);
				}
			}

			//set color to small icon drawable
			int colorbg = context.getResources().getIdentifier("push_small_icon_background", "color", context.getPackageName());
			// The accent color comes from push_small_icon_background when that resource exists and
			// can be read; otherwise a fixed default is used.
			if (colorbg != 0) {
				try {
					int iconBGColor = context.getResources().getColor(colorbg);
					mBuilder.setColor(iconBGColor);
				} catch (Exception e) {
					mBuilder.setColor(Color.parseColor("#a03844"));
				}
			} else {
				mBuilder.setColor(Color.parseColor("#a03844"));
			}

			//vibration settings
			mBuilder = nvBuilder.getVibration(context, mBuilder, intent.getExtras());

			//check for sound resource
			mBuilder.setSound(nvBuilder.getRingtone(context, toneResource));

			notification = mBuilder.build();

			// OnClick for normal notification
			PendingIntent callPIntent = parsePushData.getPushAction("default", true);
			// A tap on the body runs the "default" action built by ParsePushData.
			mBuilder.setContentIntent(callPIntent);

			//button1
			if (!btnTitleOne.equals("") && !btnUrlOne.equals("")) {
				// add first button to notification
				PendingIntent btnOnePendingIntent = parsePushData.getPushAction("button1", true);
				// Added only when both title and URL are non-empty. A null title or URL field
				// throws in the check above instead, and the outer catch ends the method before
				// anything is posted.
				mBuilder.addAction(0, btnTitleOne, btnOnePendingIntent);
			}

			//button2
			if (!btnTitleTwo.equals("") && !btnUrlTwo.equals("")) {
				// add second button to notification
				PendingIntent btnOnePendingIntent = parsePushData.getPushAction("button2", true);
				mBuilder.addAction(0, btnTitleTwo, btnOnePendingIntent);
			}

			if (style != null) {
				mBuilder.setStyle(style);
			}

			notification = mBuilder.build();

			// at last post the notification
			if (tag != null && !tag.equals("") && !tag.isEmpty()) {
				// nid also serves as the notification ID, so it must parse as an int: "1042" posts
				// as 1042, while a non-numeric nid throws and is only logged. When a tag is
				// present, the tag and ID pair identifies the notification.
				mNotificationManager.notify(tag, Integer.parseInt(nid), notification);
			} else {
				mNotificationManager.notify(Integer.parseInt(nid), notification);
			}

			final String pushTag = tag;
			final String pushNid = nid;
			// Copied into finals so the Runnable can capture them. The download task gets this
			// builder and reposts with it.
			final NotificationCompat.Builder pushBuilder = mBuilder;
			// Downloading the icon from URL
			try {
				// Icon work is posted to the main looper because an AsyncTask must be started from
				// that thread, and its onPostExecute, which reposts, runs there.
				new Handler(context.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Boolean isAppLaunched = false;
						// Getting the Push big icon value
						if (!pushBigIcon.equals("")) {
							String iconUrl = pushBigIcon;
							int iconDrawable = context.getResources().getIdentifier(iconUrl, "drawable", context.getPackageName());

							// Only names ending exactly in .jpg, .jpeg or .png count as URLs.
							// "a.png?x=1" or "A.PNG" is looked up as a drawable name instead, and
							// usually ends in the app-icon fallback.
							if (iconUrl.endsWith(".jpg") || iconUrl.endsWith(".jpeg") || iconUrl.endsWith(".png")) {
								// url is valid
								iconImageAsync iconTask = new iconImageAsync(pushBuilder, mNotificationManager, notiID);
								// tag and nid are set after construction and before execute,
								// because onPostExecute posts with them.
								iconTask.tag = pushTag;
								iconTask.nid = pushNid;
								iconTask.execute(iconUrl);
							} else if (iconDrawable != 0) {
								// if drawable is passed
								Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconDrawable);
								// A drawable name found in the app's resources is decoded and
								// reposted at once, replacing the first copy.
								mBuilder.setLargeIcon(bitmap);
								notification = mBuilder.build();
								if (tag != null && !tag.equals("") && !tag.isEmpty()) {
									mNotificationManager.notify(tag, Integer.parseInt(nid), notification);
								} else {
									mNotificationManager.notify(Integer.parseInt(nid), notification);
								}
							} else {
								NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "\"icon\" key not found in Payload. So, AppIcon will be displayed.", 0, jsonLogs);
								isAppLaunched = true;
							}
						} else {
							NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Value in \"icon\" key is not a URL nor Drawable. So, AppIcon will be displayed.", 0, jsonLogs);
							isAppLaunched = true;
						}

						// The flag marks the fallback: the app icon is set and the notification is
						// reposted under the same tag and ID.
						if (isAppLaunched == true) {
							// set app icon as default
							mBuilder.setLargeIcon(nv_appIcon);
							notification = mBuilder.build();
							if (tag != null && !tag.equals("") && !tag.isEmpty()) {
								mNotificationManager.notify(tag, Integer.parseInt(nid), notification);
							} else {
								mNotificationManager.notify(Integer.parseInt(nid), notification);
							}
						}

					}
				});
			} catch (Exception e) {
				NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error10 = " + e, 0);
			}
		} catch (Exception e) {
			NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error11 = " + e, 0);
		}
	}

	// Rich media push
	private void generateRichNotification(Context context, Intent intent, String nid, String sid, String actionParamsArray) {

		// Reads message and summary straight from the intent extras, not from the parsed fields.
		String msgStr = intent.getStringExtra("message");
		String summaryStr = intent.getStringExtra("summary");

		NotificationCompat.BigPictureStyle mBigPictureStyle = new NotificationCompat.BigPictureStyle();
		// From Android N on, the picture caption is the message. On M and older, the summary is
		// preferred, with the message as fallback. For example, summary "Sale" and message "50%
		// off" show "50% off" on N and "Sale" on M.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			if (msgStr != null && !msgStr.isEmpty()) {
				mBigPictureStyle.setSummaryText("" + msgStr);
			}
		} else {
			if (summaryStr != null && !summaryStr.isEmpty()) {
				mBigPictureStyle.setSummaryText("" + summaryStr);
			} else {
				if (msgStr != null && !msgStr.isEmpty()) {
					mBigPictureStyle.setSummaryText("" + msgStr);
				}
			}
		}

		// check whether big image is saved as bitmap or from web
		if (intent.hasExtra("bigImgBitmap")) {
			String bigImgPath = intent.getStringExtra("bigImgBitmap");
			// A stored image from the carousel path is loaded from CrouselFolder and shown at
			// once, without a download.
			mBigPictureStyle.bigPicture(nvUtils.loadBitmapFromInternalStorage(bigImgPath, "CrouselFolder"));
			generateNotification(context, intent, mBigPictureStyle, nid, sid, actionParamsArray);
		} else {
			String bigURL = intent.getStringExtra("bigUrl");
			// Otherwise the "bigUrl" extra is downloaded by BigStyleAsync, which calls
			// generateNotification with or without the picture when it finishes.
			new BigStyleAsync(mBigPictureStyle, context, intent, nid, sid, actionParamsArray).execute(bigURL);
		}
	}

	/**
	 * Prepares a carousel push. It clears the files for this nid, resolves the header icon into
	 * slot 0 of nv_crouselIconBitmap, and hands a non-empty "crousel" array to
	 * downloadCrouselImagesFromUrl. A missing, empty or unparsable array shows the standard
	 * notification instead.
	 */
	public void generateCarouselPush(final Context context, final Intent intent, final String type, final ParsePushData parsePushData) {

		boolean isImgDownloaded = false;
		// Only index 0 is written in this class; the array goes to nvUtils together with the
		// downloaded images.
		final Bitmap[] nv_crouselIconBitmap = new Bitmap[9999];

		if (intent.hasExtra("nid")) {
			// Overwrites the nid field with the "nid" extra; the file names below and the later
			// fallbacks use this value.
			this.nid = intent.getStringExtra("nid");
		}
		// File names are unique per nid, so nid 77 gives crousel_file_custom_77.txt. Old copies
		// with these names are deleted first.
		final String nv_crouselFileName = "crousel_file_custom_" + nid + ".txt";
		final String nv_crouselIconFileName = "crousel_file_icon_" + nid + ".txt";

		// delete old data
		try {
			deleteFile(nv_crouselFileName);
			deleteFile(nv_crouselIconFileName);
		} catch (Exception e) {
			NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error15 = " + e, 0);
		}

		String iconUrl = null;
		Boolean isAppLaunched = false;
		if (intent.hasExtra("icon")) {
			iconUrl = intent.getExtras().getString("icon");
			// The icon is tried first as a URL, by file extension, then as a drawable name;
			// otherwise the app icon is used.
			int iconDrawable = context.getResources().getIdentifier(iconUrl, "drawable", context.getPackageName());
			if ((iconUrl != null && !iconUrl.isEmpty())) {
				if (iconUrl.endsWith(".jpg") || iconUrl.endsWith(".jpeg") || iconUrl.endsWith(".png")) {
					// url is valid
					// push icon download
					BitmapImageTask imgDownload = new BitmapImageTask(new BitmapAsyncResponse() {
						@Override
						public void processFinish(Bitmap image) {
							try {
								if (image != null) {
									// Slot 0 is filled when BitmapImageTask reports back. The app
									// icon stands in for a failed download.
									nv_crouselIconBitmap[0] = image;

								} else {
									NVLogger.nv_log(context, NVLogger.LogLevel.INFO, TAG, "Crousel-\"icon\" not downloaded. So AppIcon is displayed.", 0, jsonLogs);
									nv_crouselIconBitmap[0] = nv_appIcon;
								}
							} catch (Exception e) {
								NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error16 = " + e, 0, jsonLogs);
								nv_crouselIconBitmap[0] = nv_appIcon;
							}
						}
					});
					imgDownload.execute(iconUrl);
				} else if (iconDrawable != 0) {
					// if drawable is passed
					nv_crouselIconBitmap[0] = BitmapFactory.decodeResource(context.getResources(), iconDrawable);
				} else {
					NVLogger.nv_log(context, NVLogger.LogLevel.INFO, TAG, "Value in Crousel-\"icon\" key is not URL or Drawable. So AppIcon is displayed.", 0, jsonLogs);
					isAppLaunched = true;
				}
			} else {
				NVLogger.nv_log(context, NVLogger.LogLevel.INFO, TAG, "Crousel-\"icon\" key is Null/Empty. So AppIcon is displayed.", 0, jsonLogs);
				isAppLaunched = true;
			}
		} else {
			NVLogger.nv_log(context, NVLogger.LogLevel.INFO, TAG, "Crousel-\"icon\" key is not found in Payload. So AppIcon is displayed.", 0, jsonLogs);
			isAppLaunched = true;
		}

		if (isAppLaunched) {
			try {
				nv_crouselIconBitmap[0] = nv_appIcon;
			} catch (Exception e) {
				NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error17 = " + e, 0);
			}
		}

		String actionParamsArray = null;
		try {
			actionParamsArray = intent.getExtras().getString("actionParams");
		} catch (Exception e) {
			NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error18 = " + e, 0);
		}

		String sid = null;
		try {
			sid = intent.getExtras().getString("sid");
		} catch (Exception e) {
			NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error19 = " + e, 0);
		}

		//Crousel push data
		String crouselStr = intent.getExtras().getString("crousel");
		if (crouselStr != null && !crouselStr.isEmpty()) {
			try {
				JSONArray jsonArray = new JSONArray(crouselStr);
				if (jsonArray.length() > 0) {
					downloadCrouselImagesFromUrl(jsonArray, nv_crouselFileName, sid, actionParamsArray, intent, nv_crouselIconBitmap, nv_crouselIconFileName, type);
					// True means the carousel path took over, not that any image arrived. Later
					// failures fall back to the standard layout inside the download callback.
					isImgDownloaded = true;
				} else {
					NVLogger.nv_log(context, NVLogger.LogLevel.INFO, TAG, "Crousel key is not having array. So, displayed as Standard.", 0, jsonLogs);
					isImgDownloaded = false;
				}
			} catch (JSONException e) {
				NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error20 = " + e, 0, jsonLogs);
				isImgDownloaded = false;
			}
		} else {
			NVLogger.nv_log(context, NVLogger.LogLevel.INFO, TAG, "Crousel key is Null/Empty. So, displayed as Standard.", 0, jsonLogs);
			isImgDownloaded = false;
		}

		// for standard push
		if (!isImgDownloaded) {
			setCrouselAsStandard(intent, this.nid, sid, actionParamsArray);
		}
	}

	// standard push if crousel images failed to download
	private void setCrouselAsStandard(Intent intent, String nid, String sid, String actionParamsArray) {
		// Standard fallback for carousels; it always uses this service as the context.
		generateNotification(PushIntentService.this, intent, null, nid, sid, actionParamsArray);
	}

	/**
	 * Downloads every carousel image, saves them with nvUtils, reads the saved lists back, and
	 * picks the layout by how many images were stored.
	 */
	private void downloadCrouselImagesFromUrl(final JSONArray imgArray, final String nv_crouselFileName, final String sid, final String actionParamsArray, final Intent intent, final Bitmap[] nv_crouselIconBitmap, final String nv_crouselIconFileName, final String type) {
		try {
			// Crousel fetch bitmap from url
			CrousalBitmapImageTask fetchImage = new CrousalBitmapImageTask(new CrousalBitmapAsyncResponse() {
				@Override
				public void processFinish(Bitmap[] output) {
					// Save and check for min 1 images
					boolean isNewCrousel = nvUtils.saveBitmapToInternalStorage(output, nid, imgArray, nv_crouselFileName, nv_crouselIconBitmap, nv_crouselIconFileName, "CrouselFolder", type);

					// saveBitmapToInternalStorage reports whether a new carousel was stored. False
					// leads straight to the standard layout.
					if (isNewCrousel) { //New Crousel
						// The saved image and icon lists are re-read from the files written just
						// above, so the count reflects what was stored, not what was requested.
						JSONArray crouselSavedImageArray = nvUtils.openFile(PushIntentService.this, nv_crouselFileName, 1);
						JSONArray crouselSavedIconArray = nvUtils.openFile(PushIntentService.this, nv_crouselIconFileName, 1);

						if (crouselSavedImageArray != null) {
							NVLogger.nv_log(PushIntentService.this, NVLogger.LogLevel.INFO, TAG, "crouselSavedImageArray = " + crouselSavedImageArray.length(), 2);

							// Zero saved images: standard notification.
							if (crouselSavedImageArray.length() == 0) {
								// set Standard
								NVLogger.nv_log(PushIntentService.this, NVLogger.LogLevel.INFO, TAG, "Crousel will be display as Standard, no image is found.", 0, jsonLogs);
								setCrouselAsStandard(intent, PushIntentService.this.nid, sid, actionParamsArray);
							} else {
								// Exactly one saved image: its imageName is put in the
								// "bigImgBitmap" extra, so generateRichNotification takes its
								// stored-bitmap branch and skips a download.
								if (crouselSavedImageArray.length() == 1) {
									try {
										//Rich push
										NVLogger.nv_log(PushIntentService.this, NVLogger.LogLevel.INFO, TAG, "Crousel will be display as Rich, only 1 image is downloaded.", 0, jsonLogs);
										JSONObject richJson = crouselSavedImageArray.getJSONObject(0);
										String rich_image_filename = richJson.getString("imageName");
										intent.putExtra("bigImgBitmap", rich_image_filename);
										generateRichNotification(PushIntentService.this, intent, PushIntentService.this.nid, sid, actionParamsArray);
									} catch (JSONException e) {
										NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error21 = " + e, 0, jsonLogs);
										// set Standard
										setCrouselAsStandard(intent, PushIntentService.this.nid, sid, actionParamsArray);
									}
								} else if (crouselSavedImageArray.length() > 1) {
									//Crousel push
									Context context = PushIntentService.this;
									// Two or more images: CarouselPN renders the carousel from the
									// saved lists. Its constructor does the work, so the new
									// object is not kept.
									new CarouselPN(context, intent, crouselSavedImageArray, actionParamsArray, crouselSavedIconArray, parsePushData);

								}
							}
						} else { // crouselSavedImageArr is null
							// set Standard
							NVLogger.nv_log(PushIntentService.this, NVLogger.LogLevel.INFO, TAG, "Crousel will be display as Standard, no image is found..", 0, jsonLogs);
							setCrouselAsStandard(intent, PushIntentService.this.nid, sid, actionParamsArray);
						}
					} else {// is not new crousel or empty
						// set Standard
						NVLogger.nv_log(PushIntentService.this, NVLogger.LogLevel.INFO, TAG, "Crousel will be display as Standard, no image is found...", 0, jsonLogs);
						setCrouselAsStandard(intent, PushIntentService.this.nid, sid, actionParamsArray);
					}
				}
			}, imgArray.length(), PushIntentService.this);

			// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
			// waiting in the default serial queue.
			fetchImage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imgArray);

		} catch (Exception e) {
			NVLogger.nv_log(PushIntentService.this, NVLogger.LogLevel.INFO, TAG, "Error22 = " + e, 0);
		}

	}

	/**
	 * Starts the sticky push. The logo download runs first, then the icon downloads, and their
	 * completion builds and posts the layout.
	 */
	public void showStickyPush() {

		// Getting the Push big icon value
		String iconUrl = parsePushData.getPushBigIcon();

		if (iconUrl != null && !iconUrl.equals("")) {
			// Both tasks use execute(), so they run one after another on AsyncTask's default
			// serial executor. The logo finishes before the icons are fetched, so iconLogo is
			// already set when sendStickyNotification reads it.
			DowmloadLogo dowmloadLogo = new DowmloadLogo(iconUrl);
			dowmloadLogo.execute();
		}

		urlList = parsePushData.getStickyUrlList();
		// Without icon URLs nothing is shown, even if a logo download was started.
		if (urlList != null && urlList.size() > 0) {
			FetchDataFromUrl fetchDataFromUrl = new FetchDataFromUrl(null, urlList);
			fetchDataFromUrl.execute();
		} else {
			NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error25 = Error in icons List", 0);
		}

	}

	/**
	 * Builds the sticky RemoteViews from the fields filled by the download tasks: up to four
	 * tappable icons with captions, an optional logo and a close button. It posts the result under
	 * stickyNotificationID as an ongoing, low-priority notification. The slots come from bitmap1
	 * to bitmap4 and urlList, by position.
	 */
	private void sendStickyNotification(ArrayList<Bitmap> icons) {

		String stickyText1 = parsePushData.getStickyText1();
		String stickyText2 = parsePushData.getStickyText2();
		String stickyText3 = parsePushData.getStickyText3();
		String stickyText4 = parsePushData.getStickyText4();

		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.nv_sticky_push_layout);
		// mainPushLayout is hidden in every sticky push.
		contentView.setViewVisibility(R.id.mainPushLayout, View.GONE);

		//set logo icon image
		if (iconLogo != null) {
			try {
				// Only PNGs are tinted, recognised by an extension of exactly .png or .PNG; other
				// formats are drawn as downloaded.
				if (logoType.equals(".png") || logoType.equals(".PNG")) {
					Bitmap bitmap = changeBitmapColor(iconLogo, getLogoColorFromFile());
					contentView.setImageViewBitmap(R.id.logoIcon, bitmap);
				} else {
					contentView.setImageViewBitmap(R.id.logoIcon, iconLogo);
				}
			} catch (Exception e) {
				NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error28 = " + e, 0);
			}
		}

		// urlList must have at least four entries, because indexes 0 to 3 are read without a size
		// check. A "noImage" entry marks an empty slot and skips both the image and the tap
		// action.
		if (!urlList.get(0).equals("noImage")) {
			// set icon image
			try {
				if (icon1Type.equals(".png") || icon1Type.equals(".PNG")) {
					Bitmap bitmap = changeBitmapColor(bitmap1, getIconsColorFromFile());
					contentView.setImageViewBitmap(R.id.iconOneI, bitmap);
				} else {
					contentView.setImageViewBitmap(R.id.iconOneI, bitmap1);
				}
			} catch (Exception e) {
				NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error29 = " + e, 0);
			}

			//set click action
			try {
				// Tap actions call getPushAction with false as the second argument, unlike the
				// standard push buttons.
				PendingIntent intendOne = parsePushData.getPushAction("image1", false);
				contentView.setOnClickPendingIntent(R.id.layoutOne, intendOne);
			} catch (Exception e) {
				NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error30 = " + e, 0);
			}
		} else {
			NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Image url for Icon 1 is empty!!", 0);
		}
		//end of bitmap 1


		if (!urlList.get(1).equals("noImage")) {
			// set icon image
			try {
				if (icon2Type.equals(".png") || icon2Type.equals(".PNG")) {
					Bitmap bitmap = changeBitmapColor(bitmap2, getIconsColorFromFile());
					contentView.setImageViewBitmap(R.id.iconTwoI, bitmap);
				} else {
					contentView.setImageViewBitmap(R.id.iconTwoI, bitmap2);
				}
			} catch (Exception e) {
				NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error31 = " + e, 0);
			}

			//set click action
			try {
				PendingIntent intendTwo = parsePushData.getPushAction("image2", false);
				contentView.setOnClickPendingIntent(R.id.layoutTwo, intendTwo);
			} catch (Exception e) {
				NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error32 = " + e, 0);
			}
		}

		//end of bitmap 2


		if (!urlList.get(2).equals("noImage")) {
			// set icon image
			try {
				if (icon3Type.equals(".png") || icon3Type.equals(".PNG")) {
					Bitmap bitmap = changeBitmapColor(bitmap3, getIconsColorFromFile());
					contentView.setImageViewBitmap(R.id.iconThreeI, bitmap);
				} else {
					contentView.setImageViewBitmap(R.id.iconThreeI, bitmap3);
				}
			} catch (Exception e) {
				NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error33 = " + e, 0);
			}

			//set click action
			try {
				PendingIntent intendThree = parsePushData.getPushAction("image3", false);
				contentView.setOnClickPendingIntent(R.id.layoutThree, intendThree);
			} catch (Exception e) {
				NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error34 = " + e, 0);
			}
		}

		//end of bitmap 3

		if (!urlList.get(3).equals("noImage")) {
			// set icon image
			try {
				if (icon4Type.equals(".png") || icon4Type.equals(".PNG")) {
					Bitmap bitmap = changeBitmapColor(bitmap4, getIconsColorFromFile());
					contentView.setImageViewBitmap(R.id.iconFourI, bitmap);
				} else {
					contentView.setImageViewBitmap(R.id.iconFourI, bitmap4);
				}
			} catch (Exception e) {
				NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error35 = " + e, 0);
			}

			//set click action
			try {
				PendingIntent intendFour = parsePushData.getPushAction("image4", false);
				contentView.setOnClickPendingIntent(R.id.layoutFour, intendFour);
			} catch (Exception e) {
				NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error36 = " + e, 0);
			}
		}//end of bitmap 4

		try {
			// Caption visibility comes from the isIconTextVisible integer resource. Without that
			// resource it defaults to 1, and any value above 0 shows the captions.
			int isIconTextVisibleId = context.getResources().getIdentifier("isIconTextVisible", "integer", context.getPackageName());

			if (isIconTextVisibleId != 0) {
				iconTextVisibility = context.getResources().getInteger(isIconTextVisibleId);
			} else {
				iconTextVisibility = 1;
			}

		} catch (Exception ex) {
			NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error37 = " + ex, 0);
		}

		// Each shown caption gets its text size and color from the resource helpers below.
		if (iconTextVisibility == 1 || iconTextVisibility > 0) {
			contentView.setTextViewText(R.id.tv1, stickyText1);
			contentView.setTextViewTextSize(R.id.tv1, TypedValue.COMPLEX_UNIT_SP, getTextSizeFromFile());
			contentView.setTextColor(R.id.tv1, getIconTextColorFromFile());

			contentView.setTextViewText(R.id.tv2, stickyText2);
			contentView.setTextViewTextSize(R.id.tv2, TypedValue.COMPLEX_UNIT_SP, getTextSizeFromFile());
			contentView.setTextColor(R.id.tv2, getIconTextColorFromFile());

			contentView.setTextViewText(R.id.tv3, stickyText3);
			contentView.setTextViewTextSize(R.id.tv3, TypedValue.COMPLEX_UNIT_SP, getTextSizeFromFile());
			contentView.setTextColor(R.id.tv3, getIconTextColorFromFile());

			contentView.setTextViewText(R.id.tv4, stickyText4);
			contentView.setTextViewTextSize(R.id.tv4, TypedValue.COMPLEX_UNIT_SP, getTextSizeFromFile());
			contentView.setTextColor(R.id.tv4, getIconTextColorFromFile());

		} else {
			contentView.setViewVisibility(R.id.tv1, View.GONE);
			contentView.setViewVisibility(R.id.tv2, View.GONE);
			contentView.setViewVisibility(R.id.tv3, View.GONE);
			contentView.setViewVisibility(R.id.tv4, View.GONE);
		}

		// Empty captions are hidden afterwards, whatever the visibility setting.
		if (stickyText1.equals("")) {
			contentView.setViewVisibility(R.id.tv1, View.GONE);
		}

		if (stickyText2.equals("")) {
			contentView.setViewVisibility(R.id.tv2, View.GONE);
		}

		if (stickyText3.equals("")) {
			contentView.setViewVisibility(R.id.tv3, View.GONE);
		}

		if (stickyText4.equals("")) {
			contentView.setViewVisibility(R.id.tv4, View.GONE);
		}

		// line visibility
		try {
			int lineAfterReq = context.getResources().getIdentifier("isLineVisibleAfterIcon", "integer", context.getPackageName());

			if (lineAfterReq != 0) {
				lineAfterIcon = context.getResources().getInteger(lineAfterReq);
			} else {
				lineAfterIcon = 0;
			}

		} catch (Exception ex) {
			NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error38 = " + ex, 0);
		}

		String stickyIconUrl1 = parsePushData.getStickyIconUrl1();
		String stickyIconUrl2 = parsePushData.getStickyIconUrl2();
		String stickyIconUrl3 = parsePushData.getStickyIconUrl3();
		String stickyIconUrl4 = parsePushData.getStickyIconUrl4();

		// A slot is hidden when its bitmap is null, after a "noImage" entry or a failed download,
		// or when its icon URL from ParsePushData is empty.
		if (bitmap1 == null || stickyIconUrl1.equals("")) {
			contentView.setViewVisibility(R.id.layoutOne, View.GONE);
		}

		if (bitmap2 == null || stickyIconUrl2.equals("")) {
			contentView.setViewVisibility(R.id.layoutTwo, View.GONE);
		}

		if (bitmap3 == null || stickyIconUrl3.equals("")) {
			contentView.setViewVisibility(R.id.layoutThree, View.GONE);
		}

		if (bitmap4 == null || stickyIconUrl4.equals("")) {
			contentView.setViewVisibility(R.id.layoutFour, View.GONE);
		}

		// The close icon is read as a BitmapDrawable and tinted like the icons.
		Bitmap initialBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.cross_nv_new)).getBitmap();

		try {
			Bitmap changedBitmap = changeBitmapColor(initialBitmap, getCloseButtonColorFromFile());
			contentView.setImageViewBitmap(R.id.closeBtn, changedBitmap);
		} catch (Exception e) {
			NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error39 = " + e, 0);
		}

		//hide the close button if false from server
		String isCloseButtonVisible = parsePushData.getStickyCloseBtn();
		// Only the exact value "0" hides the close button; any other string, including an empty
		// one, shows it.
		if (isCloseButtonVisible.equals("0")) {
			contentView.setViewVisibility(R.id.layoutFive, View.GONE);
		} else {
			contentView.setViewVisibility(R.id.layoutFive, View.VISIBLE);
		}

		// get a reference to the notification manager so we can send notification
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String channelDataStr;
		try {
			channelDataStr = parsePushData.getChannelData();
		} catch (Exception e) {
			NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error40 = " + e, 0);
			channelDataStr = "";
		}
		// A fresh builder from getChannel replaces mBuilder. setOngoing(true) and
		// setAutoCancel(false) keep a tap from dismissing it; the close button cancels it through
		// StickyPushCloseReceiver.
		mBuilder = new NVPushBuilder().getChannel(context, channelDataStr, "");
		mBuilder.setSmallIcon(R.drawable.small).setCustomContentView(contentView).setAutoCancel(false).setOngoing(true).setSound(nvBuilder.getRingtone(context, toneResource)).setPriority(NotificationCompat.PRIORITY_LOW);

		notification = mBuilder.build();

		Intent closeIntent = new Intent(context, StickyPushCloseReceiver.class);
		// The close intent targets a Service through getService with the fixed request code 780,
		// so every sticky push shares one PendingIntent.
		closeIntent.putExtra("id", 780);
		PendingIntent intendFive = null;

		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			intendFive = PendingIntent.getService(context, 780, closeIntent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			intendFive = PendingIntent.getService(context, 780, closeIntent, 0);
		}

		contentView.setOnClickPendingIntent(R.id.layoutFive, intendFive);
		// The ID is always the same, so a new sticky push replaces the one already shown.
		mNotificationManager.notify(stickyNotificationID, notification);

	}

	// Receives a delayed push's alarm and queues the push for this service
	public static class DelayedPushReceiver extends BroadcastReceiver {
		/**
		 * Fired by the alarm from showAfterXMillis; it enqueues the stored intent, whose time
		 * extra was removed, back onto PushIntentService.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// JobIntentService requires one job ID per service class across all enqueueWork calls,
			// so 557890 must match wherever this class is enqueued.
			JobIntentService.enqueueWork(context, PushIntentService.class, 557890, intent);
		}
	}

	//NV-Sticky push receiver
	public static class StickyPushCloseReceiver extends Service {
		private final String TAG = "NV_StickyPush";

		Context context;
		NotificationManager mNotificationManager;

		@Nullable
		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			try {
				context = this;

				mNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);

				if (mNotificationManager != null) {
					// Cancels by the static ID that sendStickyNotification posts with; the "id"
					// extra is not read.
					mNotificationManager.cancel(stickyNotificationID);
				}

			} catch (Exception e) {
				NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error46 = " + e, 0);
			}
			return super.onStartCommand(intent, flags, startId);
		}
	}

	//NV-Sticky push ic, logo and cross button change color
	private Bitmap changeBitmapColor(Bitmap sourceBitmap, int color) {
		// Tints a bitmap by drawing it through a SRC_IN filter: every opaque pixel takes the given
		// color and transparency is kept. The result is one pixel smaller in each direction, so
		// 48x48 becomes 47x47 with the last row and column dropped. A source 1 pixel wide gives
		// width 0 and createBitmap throws, which every caller catches.
		Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth() - 1,
				sourceBitmap.getHeight() - 1, Bitmap.Config.ARGB_8888);
		Paint p = new Paint();
		ColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
		p.setColorFilter(filter);

		Canvas canvas = new Canvas(resultBitmap);
		canvas.drawBitmap(sourceBitmap, 0, 0, p);
		return resultBitmap;
	}

	//NV-Sticky push icon image filter color from resource
	private Integer getIconsColorFromFile() {
		try {
			// Looks up nvStickyIconsColorFiler among the app's color resources. Without that
			// resource a fixed fallback is used, and on any exception the previous iconColorFilter
			// is returned.
			checkValue = context.getResources().getIdentifier("nvStickyIconsColorFiler", "color", context.getPackageName());

			if (checkValue != 0) {
				iconColorFilter = context.getResources().getColor(checkValue);
			} else {
				iconColorFilter = Color.parseColor("#0000");
			}
		} catch (Exception e) {
			NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error41 = " + e, 0);
		}
		return iconColorFilter;
	}

	//NV-Sticky push icon text size from resource
	private Integer getTextSizeFromFile() {
		try {
			checkValue = 0;
			checkValue = context.getResources().getIdentifier("nvStickyIconsTextSize", "integer", context.getPackageName());

			if (checkValue != 0) {
				iconTextSize = context.getResources().getInteger(checkValue);
				// Values outside 6 to 14 sp are replaced by 10: 12 stays 12 and 16 becomes 10. A
				// missing resource also gives 10.
				if (iconTextSize < 6 || iconTextSize > 14) {
					iconTextSize = 10;
				}
			} else {
				iconTextSize = 10;
			}
		} catch (Exception e) {
			NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error42 = " + e, 0);
		}
		return iconTextSize;
	}

	//NV-Sticky push logo image filter color from resource
	private Integer getLogoColorFromFile() {
		try {
			checkValue = 0;
			// Same lookup pattern for the logo tint, from nvStickyLogoColorFilter.
			checkValue = context.getResources().getIdentifier("nvStickyLogoColorFilter", "color", context.getPackageName());

			if (checkValue != 0) {
				logoIconColorFilter = context.getResources().getColor(checkValue);
			} else {
				logoIconColorFilter = Color.parseColor("#0000");
			}
		} catch (Exception e) {
			NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error43 = " + e, 0);
		}
		return logoIconColorFilter;
	}

	//NV-Sticky push close btn image filter color from resource
	private Integer getCloseButtonColorFromFile() {
		try {
			checkValue = 0;
			// Same pattern for the close-button tint, from nvStickyCloseBtnColorFilter.
			checkValue = context.getResources().getIdentifier("nvStickyCloseBtnColorFilter", "color", context.getPackageName());

			if (checkValue != 0) {
				closeButtonColorFilter = context.getResources().getColor(checkValue);
			} else {
				closeButtonColorFilter = Color.parseColor("#0000");
			}
		} catch (Exception e) {
			NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error44 = " + e, 0);
		}
		return closeButtonColorFilter;
	}

	//NV-Sticky push icon text color from resource
	private Integer getIconTextColorFromFile() {
		try {
			checkValue = 0;
			// Caption color from nvStickyIconTextColor, otherwise a fixed default.
			checkValue = context.getResources().getIdentifier("nvStickyIconTextColor", "color", context.getPackageName());

			if (checkValue != 0) {
				iconTextColor = context.getResources().getColor(checkValue);
			} else {
				iconTextColor = Color.parseColor("#424242");
			}
		} catch (Exception e) {
			NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error45 = " + e, 0);
		}
		return iconTextColor;
	}

	/**
	 * Downloads the sticky icons off the main thread, stores each in bitmap1 to bitmap4 with its
	 * file extension, and builds the notification in onPostExecute on the main thread.
	 */
	@SuppressLint("StaticFieldLeak")
	private class FetchDataFromUrl extends AsyncTask<Void, Void, ArrayList<Bitmap>> {

		int delay = 10;

		ArrayList urlList;
		int urlLength;
		HttpURLConnection connection = null;
		Intent autoSliderIntent;

		FetchDataFromUrl(Intent intent, ArrayList<String> urlList) {
			this.urlList = urlList;
			this.autoSliderIntent = intent;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// urlLength is read before the background work starts, from the list given to the
			// constructor.
			urlLength = urlList.size();
		}

		@Override
		protected ArrayList<Bitmap> doInBackground(Void... voids) {
			// iconsList gets an entry for each URL whose connection succeeded, null when decoding
			// failed, so its indexes need not match urlList; the layout uses the position-based
			// fields.
			iconsList = new ArrayList<>();
			for (int i = 0; i < urlLength; i++) {
				String iconImageURL = urlList.get(i).toString();

				// A "noImage" entry is skipped and its bitmap field keeps its old value.
				if (!iconImageURL.equals("noImage")) {
					NVUtils nvUtils = new NVUtils(context);
					URL mURL = nvUtils.stringToURL(iconImageURL);
					Bitmap bmImg;
					String type;
					try {
						connection = (HttpURLConnection) mURL.openConnection();
						connection.connect();
						InputStream in = connection.getInputStream();
						BufferedInputStream buf = new BufferedInputStream(in);
						bmImg = BitmapFactory.decodeStream(buf);

						// The type is everything from the last dot: ".../bell.png" gives ".png",
						// but ".../bell.png?v=2" gives ".png?v=2", which is not tinted.
						type = iconImageURL.substring(iconImageURL.lastIndexOf("."));

						// Only the first four positions map to fields; a fifth URL is downloaded
						// but not placed in the layout.
						if (i == 0) {
							bitmap1 = bmImg;
							icon1Type = type;
						}
						if (i == 1) {
							bitmap2 = bmImg;
							icon2Type = type;
						}
						if (i == 2) {
							bitmap3 = bmImg;
							icon3Type = type;
						}
						if (i == 3) {
							bitmap4 = bmImg;
							icon4Type = type;
						}

						iconsList.add(bmImg);

					} catch (IOException ex) {
						// An IOException skips just this icon, and the loop goes on.
						NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error27 = " + ex, 0);
					}
				}
			}
			return iconsList;
		}

		@Override
		protected void onPostExecute(ArrayList<Bitmap> listBitmap) {
			super.onPostExecute(listBitmap);
			// Runs on the main thread after every URL has been processed.
			sendStickyNotification(listBitmap);
		}
	}

	/**
	 * Downloads the logo into iconLogo and its extension into logoType. Completion does nothing
	 * more, because sendStickyNotification reads the fields later.
	 */
	@SuppressLint("StaticFieldLeak")
	private class DowmloadLogo extends AsyncTask<Void, Void, Bitmap> {
		HttpURLConnection connection = null;
		String mURL = "";

		DowmloadLogo(String mURL) {
			this.mURL = mURL;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(Void... voids) {
			try {
				NVUtils nvUtils = new NVUtils(context);
				URL downloadURL = nvUtils.stringToURL(mURL);
				connection = (HttpURLConnection) downloadURL.openConnection();
				connection.connect();
				InputStream in = connection.getInputStream();
				BufferedInputStream buf = new BufferedInputStream(in);
				// logoType is set before decoding, so a failed decode still leaves a type. A null
				// iconLogo means no logo is drawn.
				logoType = mURL.substring(mURL.lastIndexOf("."));
				iconLogo = BitmapFactory.decodeStream(buf);
			} catch (IOException ex) {
				NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error26 = " + ex, 0);
			}
			return iconLogo;
		}

		@Override
		protected void onPostExecute(Bitmap icon) {
			super.onPostExecute(icon);
		}
	}

	//Rich
	@SuppressLint("StaticFieldLeak")
	public class BigStyleAsync extends AsyncTask<String, Void, Bitmap> {
		/**
		 * Downloads the rich image for generateRichNotification and then posts through
		 * generateNotification, with the picture or, on failure, as a plain standard push.
		 */
		NotificationCompat.BigPictureStyle notiStyle;
		Context context;
		Intent intent;
		String nid, sid, actionParamsArray;

		public BigStyleAsync(NotificationCompat.BigPictureStyle notiStyle, Context context, Intent intent, String nid, String sid, String actionParamsArray) {
			this.notiStyle = notiStyle;
			this.context = context;
			this.intent = intent;
			this.nid = nid;
			this.sid = sid;
			this.actionParamsArray = actionParamsArray;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bmImage = null;
			try {
				InputStream in = new java.net.URL(params[0]).openStream();
				bmImage = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error14 = " + e, 0, jsonLogs);
			}
			return bmImage;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);

			// A null result, from a failed download or data that could not be decoded, falls back
			// to the standard notification so the push is still shown.
			if (result != null) {
				notiStyle.bigPicture(result);
				generateNotification(context, intent, notiStyle, nid, sid, actionParamsArray);
			} else {
				NVLogger.nv_log(context, NVLogger.LogLevel.INFO, TAG, "RichImage is not downloaded. So, displayed as Standard.", 0, jsonLogs);
				generateNotification(context, intent, null, nid, sid, actionParamsArray);
			}
		}
	}

	// Carousel image download callback
	public interface CrousalBitmapAsyncResponse {
		/**
		 * Receives the bitmaps in payload order, with null for any item that did not download.
		 */
		void processFinish(Bitmap[] output);
	}

	//crousel async downloader
	@SuppressLint("StaticFieldLeak")
	public class CrousalBitmapImageTask extends AsyncTask<JSONArray, Void, Bitmap[]> {
		/**
		 * Downloads each carousel item's "d" URL into the array index matching its position, and
		 * hands the array to the delegate on the main thread.
		 */
		public CrousalBitmapAsyncResponse delegate = null;
		Bitmap bmImage[];
		int bitmapImgSize;
		Context context;

		public CrousalBitmapImageTask(CrousalBitmapAsyncResponse response, int bitmapImgSize, Context context) {
			delegate = response;
			this.bitmapImgSize = bitmapImgSize;
			this.context = context;
		}

		@Override
		protected Bitmap[] doInBackground(JSONArray... params) {

			// Sized from the payload length passed to the constructor, so the indexes line up with
			// the JSON array.
			bmImage = new Bitmap[bitmapImgSize];
			try {
				JSONArray crouselArray = params[0]; // carousel items from the payload

				if (crouselArray.length() > 0) {
					for (int i = 0; i < crouselArray.length(); i++) {
						JSONObject obj = crouselArray.getJSONObject(i);

						// A JSONException for one item skips only that item. Any other exception,
						// such as a failed connection, is caught outside the loop and ends it,
						// which leaves the later entries null.
						try {
							String urldisplay = obj.getString("d");
							// An empty URL leaves its entry null.
							if (urldisplay != null && !urldisplay.isEmpty()) {
								InputStream in = new java.net.URL(urldisplay).openStream();
								bmImage[i] = BitmapFactory.decodeStream(in);
							}
						} catch (JSONException e) {
							NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error23 = " + e, 0, jsonLogs);
						}
					}
				}

			} catch (Exception e) {
				NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error24 = " + e, 0, jsonLogs);
			}

			return bmImage;
		}

		@Override
		protected void onPostExecute(Bitmap[] result) {
			NVLogger.nv_log(PushIntentService.this, NVLogger.LogLevel.INFO, TAG, "Crousel Images downloaded..", 2);
			// The delegate runs on the main thread and decides the layout.
			delegate.processFinish(result);
		}
	}

	/**
	 * Downloads the standard push's large icon and reposts the same builder under the caller's tag
	 * and nid, which replaces the copy posted with the app icon.
	 */
	@SuppressLint("StaticFieldLeak")
	public class iconImageAsync extends AsyncTask<String, Void, Bitmap> {
		InputStream in = null;
		Bitmap imgBitmap = null;
		NotificationCompat.Builder mBuilder;
		NotificationManager mNotificationManager;
		int notiID = 0;
		/**
		 * Set by the caller after construction; the repost uses these rather than notiID.
		 */
		String tag, nid;

		public iconImageAsync(NotificationCompat.Builder builder, NotificationManager mNotificationManager, int notiID) {
			this.mBuilder = builder;
			this.mNotificationManager = mNotificationManager;
			this.notiID = notiID;
		}

		@Override
		protected Bitmap doInBackground(String... params) {

			try {
				in = new java.net.URL(params[0]).openStream();
				imgBitmap = BitmapFactory.decodeStream(in);

			} catch (Exception e) {

				NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error12 = " + e, 2, jsonLogs);
			}
			return imgBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);

			try {
				// A failed download still reposts, with the app icon.
				if (result == null) {
					// set default icon
					mBuilder.setLargeIcon(nv_appIcon);
				} else {
					// get downloaded icon
					mBuilder.setLargeIcon(result);
				}
				notification = mBuilder.build();

				// Uses the same tag-or-not rule as the first post, so the ID matches and the
				// notification is updated in place.
				if (tag != null && !tag.equals("") && !tag.isEmpty()) {
					mNotificationManager.notify(tag, Integer.parseInt(nid), notification);
				} else {
					mNotificationManager.notify(Integer.parseInt(nid), notification);
				}

			} catch (Exception e) {
				NVLogger.nv_log(PushIntentService.this, NVLogger.LogLevel.ERROR, TAG, "Error13 = " + e, 0);
			}
		}
	}

}
