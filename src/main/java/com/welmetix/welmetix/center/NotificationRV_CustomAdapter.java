/*
 * Shows a list of notifications, building each row's views in code and styling them from optional
 * app resources that are looked up by name, with a hard-coded default for each. onCreateViewHolder
 * builds the view tree for a row, and onBindViewHolder fills it from a NotificationsListDetails
 * entry. The entry's type string picks the media area: "2" is a single rich image, "5" a GIF, "3"
 * a slider, "6" a carousel, and anything else shows text only. Background tasks download icons and
 * images and store the resulting bitmaps back on the details objects, so the next bind of that row
 * reuses them instead of downloading again. Row, button and image taps each send an Intent to
 * NVClickHandler. Removing a row goes through a static listener that each bind replaces; it
 * records the removed nid and updates the list.
 */
package com.welmetix.welmetix.center;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welmetix.welmetix.R;
import com.welmetix.welmetix.center.fragments.NVFilteredFragment1;
import com.welmetix.welmetix.center.fragments.NVFilteredFragment2;
import com.welmetix.welmetix.center.fragments.NVFilteredFragment3;
import com.welmetix.welmetix.downloaders.DownloadCrousal;
import com.welmetix.welmetix.downloaders.DownloadGif;
import com.welmetix.welmetix.downloaders.DownloadSliderImage;
import com.welmetix.welmetix.interfaces.BitmapAsyncResponse;
import com.welmetix.welmetix.interfaces.RemoveNotificationOnClickInterface;
import com.welmetix.welmetix.internal.HttpConnector;
import com.welmetix.welmetix.internal.NVClickHandler;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.internal.NVLogger.LogLevel;
import com.welmetix.welmetix.internal.TopRoundCornerBitmap;
import com.welmetix.welmetix.utilities.NVUtils;
import com.welmetix.welmetix.utilities.UIUtils;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is also the click listener for the body of each row; onBindViewHolder registers it
 * on the row's main layout.
 */
@SuppressWarnings("deprecation")
public class NotificationRV_CustomAdapter extends RecyclerView.Adapter<NotificationRV_CustomAdapter.MyViewHolder> implements View.OnClickListener{
	/**
	 * Log tag passed to every NVLogger call in this adapter.
	 */
	private final String TAG = "NV-NRCA";
	/**
	 * The caller's list, used as is: removal deletes entries from it, and the download tasks write
	 * bitmaps into its entries.
	 */
	ArrayList<NotificationsListDetails> notificationList;
	/**
	 * Must be a NotificationsListActivity, because the constructor casts it to that type.
	 */
	Context context;
	/**
	 * Holds the app icon last loaded during a bind; each bind that needs the icon overwrites it.
	 */
	Bitmap nv_appIcon;
	UIUtils uiUtils;
	NVUtils nvUtils;
	/**
	 * Icon size in pixels, computed from 46dp in the constructor; getRoundedShape uses it as the
	 * size of every round icon it draws.
	 */
	int nv_icon_width;
	int nv_icon_height;
	/**
	 * After a removal the adapter is reached through this view to send the change notifications.
	 */
	RecyclerView recyclerView;
	/**
	 * Its dismiss flag decides whether the screen closes after a tap whose row target is "0".
	 */
	NotificationsListActivity listActivity;
	/**
	 * Set again each time a row is created, from the nv_fontAsset string resource, and then
	 * applied to that row's text views.
	 */
	Typeface nv_customFont;

	/**
	 * Carousel position and image count. These are adapter fields, so every carousel row on this
	 * adapter reads and changes the same index.
	 */
	private int index = 0;
	private int maxIndex;
	/**
	 * Slider position and image count, shared in the same way by every slider row.
	 */
	private int sliderIndex = 0;
	private int maxSliderindex;

	/**
	 * The cast throws ClassCastException if the context is not a NotificationsListActivity. Both
	 * icon sides come from dpToPx(46), so the icon is square.
	 */
	public NotificationRV_CustomAdapter(Context context,ArrayList<NotificationsListDetails> notificationList,RecyclerView recycleview) {
		this.notificationList = notificationList;
		this.context = context;
		nvUtils = new NVUtils(context);
		this.recyclerView = recycleview;
		listActivity = (NotificationsListActivity)context;
		uiUtils = new UIUtils(context);
		nv_icon_width = uiUtils.dpToPx(46);
		nv_icon_height = uiUtils.dpToPx(46);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so RecyclerView asks for no rows.
		if(notificationList == null){
			return 0;
		}
		return notificationList.size();
	}
	/**
	 * Each position gets its own view type, so RecyclerView only reuses a row's views for the same
	 * position. Changes to layout params that bind makes on one row therefore never reach another
	 * row.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;

	}
	/**
	 * Handles taps on a row body. The holder comes from the tag set in onBindViewHolder, and the
	 * Intent carries the row's url, target and tag with clickType and callToAction "0". An
	 * exception while building the Intent, for example from a null actionParams, is caught by the
	 * outer catch and logged.
	 */
	@Override
	public void onClick(View v) {
		MyViewHolder holder = (MyViewHolder)v.getTag();
		try {
			Intent intent = new Intent(context, NVClickHandler.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("activityToLaunch", holder.notificationDetails.url);
			intent.putExtra("actionParamsArray", holder.notificationDetails.actionParams.toString());
			intent.putExtra("type", holder.notificationDetails.type);
			intent.putExtra("actionExtra", holder.notificationDetails.actionExtra);
			intent.putExtra("nid", holder.notificationDetails.nid);
			// The notification id is sent under both "nid" and "sid".
			intent.putExtra("sid", holder.notificationDetails.nid);
			intent.putExtra("isFromNC", true);
			intent.putExtra("clickType", "0");
			intent.putExtra("callToAction", "0");
			intent.putExtra("tag", holder.notificationDetails.tag);
			intent.putExtra("target", holder.notificationDetails.target);
			intent.putExtra("url", holder.notificationDetails.url);
			intent.putExtra("statsType", "inbox_click");
			// A failed start is only logged, and the check for closing the screen below still
			// runs.
			try {
				context.startActivity(intent);

			} catch (Exception e) {
				NVLogger.nv_log(LogLevel.ERROR, TAG,"Error01 = "+e, 1);
			}
			// The list screen closes only when the row target is "0" and the activity's dismiss
			// flag is 1. Any other target or flag leaves it open.
			if (holder.notificationDetails.target.equals("0")) {
				if (listActivity.dismiss == 1) {
					listActivity.finish();
				}
			}
		} catch (Exception e) {
			NVLogger.nv_log(LogLevel.ERROR, TAG,"Error1 = "+e, 1);
		}
	}
	/**
	 * Builds one row in code on top of the inflated base layout. The main layout is horizontal: on
	 * the left, the icon with its spinner; on the right, a vertical column. That column holds a
	 * bordered box wrapping a CardView, which contains the rich media area, title, message,
	 * summary, coupon, a line and the two-button action bar, and below the box a time label. Each
	 * view gets a fixed id so MyViewHolder can find it.
	 */
	@NonNull
	@Override
	public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_row_layout, parent, false);
		float density = context.getResources().getDisplayMetrics().density;
		// A missing resource, an empty value or the literal text "null" all fall back to
		// Typeface.DEFAULT, and so does a font asset that fails to load.
		int fontAssetId = context.getResources().getIdentifier("nv_fontAsset","string", context.getPackageName());
		if (fontAssetId != 0) {
			String fontAsset = context.getString(fontAssetId);
			if (fontAsset != null && !fontAsset.equals("null") && !fontAsset.isEmpty()) {
				try {
					nv_customFont = Typeface.createFromAsset(context.getAssets(), fontAsset);
				} catch (Exception e) {
					nv_customFont = Typeface.DEFAULT;
					NVLogger.nv_log(LogLevel.ERROR, TAG, "Error2 = "+e, 0);
				}
			}else {
				nv_customFont = Typeface.DEFAULT;
			}
		}else {
			nv_customFont = Typeface.DEFAULT;
		}
		// Only this layout comes from XML; every other view below is created here and added to it.
		LinearLayout mainLayout = (LinearLayout)view.findViewById(R.id.row_mainLayout);
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.setBackgroundColor(0);
		int padding = uiUtils.dpToPx(10);
		mainLayout.setPadding(padding, uiUtils.dpToPx(1), padding, 0);

		RelativeLayout nv_iconRL = new RelativeLayout(context);
		nv_iconRL.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		nv_iconRL.setId(R.id.nv_row_iconRL);
		mainLayout.addView(nv_iconRL);

		// The spinner stays hidden until ImageAsync shows it while an icon downloads. It is
		// centred over the icon in the same RelativeLayout.
		ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		RelativeLayout.LayoutParams progressBar_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressBar_params.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setIndeterminate(true);
		progressBar.setLayoutParams(progressBar_params);
		progressBar.setId(R.id.nv_progressBar);
		progressBar.setVisibility(View.INVISIBLE);
		progressBar.setMax(100);
		
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new LayoutParams(nv_icon_width, nv_icon_height));
		imageView.setScaleType(ScaleType.FIT_XY);
		imageView.setId(R.id.nv_row_iconIV);
		// A 25dp corner radius on a 46dp icon makes this background circular. The stroke color is
		// fully transparent, so the 1dp border cannot be seen.
		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadius(uiUtils.dpToPx(25));
		gd.setStroke(uiUtils.dpToPx(1), 0x00000000);
		int colorId = context.getResources().getIdentifier("nv_center_iconBgColor", "color", context.getPackageName());
		if (colorId != 0) {
			// A color of 0, fully transparent black, counts as unset and falls back to light grey.
			int color = context.getResources().getColor(colorId);
			if (color != 0) {
				gd.setColor(color);
			} else {
				gd.setColor(Color.parseColor("#EBEBEB"));
			}
		} else {
			gd.setColor(Color.parseColor("#EBEBEB"));
		}

		imageView.setBackground(gd);

		nv_iconRL.addView(imageView);
		nv_iconRL.addView(progressBar);

		LinearLayout nv_subMainLL = new LinearLayout(context);
		LinearLayout.LayoutParams subMainLL_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		subMainLL_params.leftMargin = uiUtils.dpToPx(10);
		nv_subMainLL.setLayoutParams(subMainLL_params);
		nv_subMainLL.setOrientation(LinearLayout.VERTICAL);
		nv_subMainLL.setId(R.id.nv_row_subMainLL);

		mainLayout.addView(nv_subMainLL);

		LinearLayout nv_discrptionLL = new LinearLayout(context);
		nv_discrptionLL.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		nv_discrptionLL.setId(R.id.nv_row_descriptionLL);

		// The border width in dp. A missing or negative resource gives 3, and 0 is allowed. The
		// same value sets both the padding and the stroke width, so the content sits inside the
		// stroke: with 3, both become dpToPx(3).
		int borderWidth;
		int borderWidthID = context.getResources().getIdentifier("nv_center_cardview_borderWidth", "integer", context.getPackageName());
		if(borderWidthID != 0) {
			int tempWidth = context.getResources().getInteger(borderWidthID);
			if(tempWidth >= 0) {
				borderWidth = tempWidth;
			}else {
				borderWidth = 3;
			}
		}else {
			borderWidth = 3;
		}

		int padding_12dp = uiUtils.dpToPx(borderWidth);
		nv_discrptionLL.setPadding(padding_12dp, padding_12dp, padding_12dp, padding_12dp);
		nv_discrptionLL.setOrientation(LinearLayout.VERTICAL);

		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.TRANSPARENT);
		int strokeColor;
		int strokeColorId = context.getResources().getIdentifier("nv_center_cardview_borderColor", "color", context.getPackageName());
		if (strokeColorId != 0) {
			strokeColor = context.getResources().getColor(strokeColorId);
		} else {
			strokeColor = Color.parseColor("#94989F");
		}
		
		drawable.setStroke(uiUtils.dpToPx(borderWidth), strokeColor);

		// Corner radius of the bordered box in dp: a missing or negative resource gives 10, and 0
		// gives square corners.
		int radiusStart;
		int radiusID = context.getResources().getIdentifier("nv_center_cardview_borderRadius", "integer", context.getPackageName());
		if(radiusID != 0) {
			int tempRadius = context.getResources().getInteger(radiusID);
			if(tempRadius >= 0) {
				radiusStart = uiUtils.dpToPx(tempRadius);
			}else {
				radiusStart = uiUtils.dpToPx(10);
			}
		}else {
			radiusStart = uiUtils.dpToPx(10);
		}

		// The eight values are x and y radius pairs for the four corners, so all four corners get
		// the same radius.
		float r = radiusStart;
		drawable.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
		nv_discrptionLL.setBackgroundDrawable(drawable);
		nv_subMainLL.addView(nv_discrptionLL);

		CardView cardView = new CardView(context);
		cardView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		int startPadding = uiUtils.dpToPx(25);
		cardView.setPadding(startPadding, startPadding, startPadding, startPadding);
		cardView.setId(R.id.nv_row_cardView);
		cardView.setBackgroundColor(Color.TRANSPARENT);

		// Card corner radius in dp, defaulting to 9 when missing or negative. The bottom corners
		// of the action buttons below reuse it, and onBindViewHolder works it out again when it
		// redraws those backgrounds.
		int cardRadId = context.getResources().getIdentifier("nv_center_cardview_radius", "integer", context.getPackageName());
		int cardRadius;
		if(cardRadId != 0) {
			int tempRadius = context.getResources().getInteger(cardRadId);
			if(tempRadius >= 0) {
				cardRadius = tempRadius;
			}else {
				cardRadius = 9;
			}
		}else {
			cardRadius = 9;
		}
		cardView.setRadius(uiUtils.dpToPx(cardRadius));
		nv_discrptionLL.addView(cardView);

		LinearLayout nv_cardviewLL = new LinearLayout(context);

		LinearLayout.LayoutParams cardViewLL_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		nv_cardviewLL.setOrientation(LinearLayout.VERTICAL);
		nv_cardviewLL.setId(R.id.nv_row_cardViewLL);
		nv_cardviewLL.setLayoutParams(cardViewLL_params);

		cardView.addView(nv_cardviewLL);

		// The card's content gets its own rounded background, using the same radius as the border,
		// so its fill does not poke past the rounded corners.
		GradientDrawable mDrawable = new GradientDrawable();
		mDrawable.setCornerRadii(new float[] { r, r, r, r, r, r, r, r});
		
		int cardColorId = context.getResources().getIdentifier("nv_center_contentBgColor", "color", context.getPackageName());
		if (cardColorId != 0) {
			mDrawable.setColor(context.getResources().getColor(cardColorId));
		} else {
			mDrawable.setColor(Color.WHITE);
		}

		nv_cardviewLL.setBackgroundDrawable(mDrawable);

		// Half the screen width in pixels, used as the height of the rich image and the GIF area.
		// For example, a 1080px-wide screen gives them a height of 540px.
		int richImageWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
		
		View mLine = new LinearLayout(context);
		mLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mLine.setBackgroundColor(Color.WHITE);
		
		RelativeLayout nv_richRL = new RelativeLayout(context);
		nv_richRL.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		nv_richRL.setId(R.id.nv_row_richRL);
		nv_cardviewLL.addView(nv_richRL);
		
		// Spinner for rich image downloads. The async tasks and download helpers that receive it
		// show and hide it.
		ProgressBar richImagePB = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		RelativeLayout.LayoutParams richImagePB_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		richImagePB_params.addRule(RelativeLayout.CENTER_IN_PARENT);
		richImagePB.setLayoutParams(richImagePB_params);
		richImagePB.setId(R.id.nv_richImagePB);
		richImagePB.setVisibility(View.INVISIBLE);
		richImagePB.setMax(100);
		
		ImageView nv_richIV = new ImageView(context);
		nv_richIV.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, richImageWidth));
		nv_richIV.setScaleType(ScaleType.FIT_XY);
		nv_richIV.setId(R.id.nv_row_richIV);
		nv_richRL.addView(nv_richIV);
		nv_richRL.addView(richImagePB);

		// Converts 40dp to pixels by hand; adding 0.5 rounds to the nearest pixel. For example,
		// density 2.75 gives 110.5, which truncates to 110.
		int buttonwidth = (int) (40 * density + 0.5f);
		int buttonheight = (int) (40 * density + 0.5f);

		// The carousel buttons sit at the left and right edges, centred vertically over the rich
		// image. They start as GONE, and only type "6" binds make them visible.
		Button nv_prev_Button = new Button(context);
		nv_prev_Button.setId(R.id.nv_prevBtn);
		RelativeLayout.LayoutParams params_c_v_layoutPrevious;
		params_c_v_layoutPrevious = new RelativeLayout.LayoutParams(buttonwidth, buttonheight);
		params_c_v_layoutPrevious.addRule(RelativeLayout.CENTER_VERTICAL);
		params_c_v_layoutPrevious.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		nv_prev_Button.setLayoutParams(params_c_v_layoutPrevious);
		nv_prev_Button.setBackgroundResource(R.drawable.nv_previous_btn);
		nv_prev_Button.setVisibility(View.GONE);

		Button nv_next_Button = new Button(context);
		nv_next_Button.setId(R.id.nv_nextBtn);
		RelativeLayout.LayoutParams params_c_v_layoutNext;
		params_c_v_layoutNext = new RelativeLayout.LayoutParams(buttonwidth, buttonheight);
		params_c_v_layoutNext.addRule(RelativeLayout.CENTER_VERTICAL);
		params_c_v_layoutNext.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		nv_next_Button.setLayoutParams(params_c_v_layoutNext);
		nv_next_Button.setBackgroundResource(R.drawable.nv_next_btn);
		nv_next_Button.setVisibility(View.GONE);

		nv_richRL.addView(nv_prev_Button);
		nv_richRL.addView(nv_next_Button);
		
		// The GIF frame has the same height as the rich image and sits inside the same
		// RelativeLayout. Binds for type "5" show it, and all other types hide it.
		ImageView nv_gifImage =  new ImageView(context);
		nv_gifImage.setId(R.id.nv_gifIv);
		nv_gifImage.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, richImageWidth));
		nv_gifImage.setVisibility(View.GONE);

		FrameLayout nv_gifLL = new FrameLayout(context);
		nv_gifLL.setId(R.id.nv_gifLL);
		FrameLayout.LayoutParams gifLayout_params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, richImageWidth);
		gifLayout_params.gravity = Gravity.CENTER;
		nv_gifLL.setLayoutParams(gifLayout_params);
		nv_gifLL.setVisibility(View.GONE);


		// A play icon, 150×150 raw pixels, centred over the GIF. The tap handler in bind shows it
		// while the animation is paused.
		ImageView nv_gif_thumbnail =  new ImageView(context);
		nv_gif_thumbnail.setId(R.id.nv_thumbnail);
		FrameLayout.LayoutParams thumbnail_params =  new FrameLayout.LayoutParams(150, 150);
		thumbnail_params.gravity = Gravity.CENTER;
		nv_gif_thumbnail.setLayoutParams(thumbnail_params);
		nv_gif_thumbnail.setBackgroundResource(R.drawable.playgificon);
		nv_gif_thumbnail.setVisibility(View.INVISIBLE);

		nv_gifLL.addView(nv_gifImage);
		nv_gifLL.addView(nv_gif_thumbnail);
		nv_richRL.addView(nv_gifLL);
		
		TextView nv_titleTV = new TextView(context);

		LinearLayout.LayoutParams title_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title_params.topMargin = uiUtils.dpToPx(5);
		nv_titleTV.setLayoutParams(title_params);
		nv_titleTV.setId(R.id.nv_row_titleTV);

		nv_titleTV.setPadding(uiUtils.dpToPx(15), 0, uiUtils.dpToPx(15), uiUtils.dpToPx(5));

		// Title text color comes from a resource, with a grey default. The text size below is in
		// sp, because TextView.setTextSize(float) uses sp.
		Integer nv_ctTitleColorID = context.getResources() .getIdentifier("nv_center_push_titleColor","color", context.getPackageName());
		if (nv_ctTitleColorID != 0) {
			nv_titleTV.setTextColor(context.getResources().getColor(nv_ctTitleColorID));
		} else {
			nv_titleTV.setTextColor(Color.parseColor("#696E79"));
		}
		nv_titleTV.setTypeface(nv_customFont, uiUtils.getTextStyle("nv_center_TitleTextStyle", 1));

		// A title size resource of any value, even 0, is used as it is; only a missing resource
		// falls back to 18sp.
		Integer nv_centerTitleFontSizeID = context.getResources() .getIdentifier("nvCenterTitleFontSize","integer", context.getPackageName());
		if (nv_centerTitleFontSizeID != 0) {
			nv_titleTV.setTextSize(context.getResources().getInteger(nv_centerTitleFontSizeID));
		} else {
			nv_titleTV.setTextSize(18);
		}
		nv_cardviewLL.addView(nv_titleTV);

		TextView nv_messageTV = new TextView(context);
		nv_messageTV.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		nv_messageTV.setId(R.id.nv_row_msgTV);
		// The message, summary, coupon, button and time text views all start empty and are filled
		// in onBindViewHolder.
		nv_messageTV.setText("");

		nv_messageTV.setPadding(uiUtils.dpToPx(15), 0, uiUtils.dpToPx(15), uiUtils.dpToPx(5));

		Integer nv_ctMsgColorID = context.getResources().getIdentifier("nv_center_push_messageColor", "color", context.getPackageName());
		if (nv_ctMsgColorID != 0) {
			nv_messageTV.setTextColor(context.getResources().getColor(nv_ctMsgColorID));
		} else {
			nv_messageTV.setTextColor(Color.parseColor("#B4B4B4"));
		}

		Integer nv_centerMessageFontSizeID = context.getResources().getIdentifier("nvCenter_push_Message_fontSize", "integer", context.getPackageName());
		if (nv_centerMessageFontSizeID != 0) {
			nv_messageTV.setTextSize(context.getResources().getInteger(nv_centerMessageFontSizeID));
		} else {
			nv_messageTV.setTextSize(18);
		}
		nv_messageTV.setTypeface(nv_customFont, uiUtils.getTextStyle("nv_center_push_MsgStyle", 0));
		nv_cardviewLL.addView(nv_messageTV);

		// The summary's visibility is set from the details on each bind.
		TextView nv_summaryTV = new TextView(context);
		nv_summaryTV.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		nv_summaryTV.setId(R.id.nv_row_summaryTV);
		nv_summaryTV.setText("");
		nv_summaryTV.setPadding(uiUtils.dpToPx(15), 0, uiUtils.dpToPx(15), uiUtils.dpToPx(5));
		nv_summaryTV.setTypeface(nv_customFont, uiUtils.getTextStyle("nv_center_push_SummaryStyle", 0));
		Integer summaryColorID = context.getResources().getIdentifier("nv_center_pushSummaryColor", "color", context.getPackageName());
		if (summaryColorID != 0) {
			nv_summaryTV.setTextColor(context.getResources().getColor(summaryColorID));
		} else {
			nv_summaryTV.setTextColor(Color.parseColor("#B4B4B4"));
		}

		// The size resource for the summary defaults to 14sp when it is missing.
		Integer summaryFontColorID = context.getResources().getIdentifier("nvCenterSummaryFontSize", "integer", context.getPackageName());
		if (summaryFontColorID != 0) {
			nv_summaryTV.setTextSize(context.getResources().getInteger(summaryFontColorID));
		} else {
			nv_summaryTV.setTextSize(14);
		}
		nv_cardviewLL.addView(nv_summaryTV);

		TextView nv_couponCodeTV = new TextView(context);
		nv_couponCodeTV.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		nv_couponCodeTV.setId(R.id.nv_row_couponTV);
		nv_couponCodeTV.setText("");
		nv_couponCodeTV.setPadding(uiUtils.dpToPx(15), 0, uiUtils.dpToPx(15), uiUtils.dpToPx(5));

		int couponCodeColorID = context.getResources().getIdentifier("nv_center_coupon_codeColor", "color", context.getPackageName());
		if (couponCodeColorID != 0) {
			nv_couponCodeTV.setTextColor(context.getResources().getColor(couponCodeColorID));
		} else {
			nv_couponCodeTV.setTextColor(Color.parseColor("#000000"));
		}

		// Passing a null family makes the coupon line use the default typeface in bold, not the
		// custom font.
		nv_couponCodeTV.setTypeface(null, Typeface.BOLD);
		nv_cardviewLL.addView(nv_couponCodeTV);

		// A 1dp rule above the action bar. The holder keeps it as actionViewDivider, and bind
		// shows or hides it together with the bar.
		View mView = new View(context);
		mView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, uiUtils.dpToPx(1)));
		mView.setId(R.id.nv_row_line);

		int viewColorId = context.getResources().getIdentifier("nv_center_lineAboveCTAColor", "color", context.getPackageName());
		if (viewColorId != 0) {
			mView.setBackgroundColor(context.getResources().getColor(viewColorId));
		} else {
			mView.setBackgroundColor(Color.GRAY);
		}

		nv_cardviewLL.addView(mView);

		// The bar's weightSum is 2.0: two button cells of 0.9975 each plus a 0.005 divider add up
		// to exactly 2.0.
		LinearLayout nv_action_LL = new LinearLayout(context);
		nv_action_LL.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		nv_action_LL.setId(R.id.nv_row_actionBtnMainLL);
		nv_action_LL.setGravity(Gravity.CENTER);
		nv_action_LL.setWeightSum(2.0f);
		nv_cardviewLL.addView(nv_action_LL);

		LinearLayout nv_action_btnLL_1 = new LinearLayout(context);

		// A width of 0 with a weight lets the LinearLayout share the bar width between the cells
		// in proportion to their weights.
		LinearLayout.LayoutParams action_btnLL_1_params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.9975f);
		nv_action_btnLL_1.setLayoutParams(action_btnLL_1_params);
		nv_action_btnLL_1.setId(R.id.nv_row_btnLL1);
		nv_action_btnLL_1.setOrientation(LinearLayout.HORIZONTAL);
		nv_action_btnLL_1.setGravity(Gravity.CENTER);

		int dp_8_1 = uiUtils.dpToPx(8);
		nv_action_btnLL_1.setPadding(dp_8_1, dp_8_1, dp_8_1, dp_8_1);
		GradientDrawable cardviewDrawable = new GradientDrawable();

		// The first four values, for the top-left and top-right corners, are zero. The last four
		// round the bottom-right and bottom-left corners with the card radius, so the buttons
		// follow the card's bottom edge.
		cardviewDrawable.setCornerRadii(new float[] { 0, 0, 0, 0, uiUtils.dpToPx(cardRadius), uiUtils.dpToPx(cardRadius), uiUtils.dpToPx(cardRadius), uiUtils.dpToPx(cardRadius) });

		int firstCTBgColorId = context.getResources().getIdentifier("nv_center_cta_firstBgColor","color", context.getPackageName());
		if (firstCTBgColorId != 0) {
			cardviewDrawable.setColor(context.getResources().getColor(firstCTBgColorId));
		} else {
			cardviewDrawable.setColor(Color.parseColor("#ffffff"));
		}

		nv_action_btnLL_1.setBackground(cardviewDrawable);

		nv_action_LL.addView(nv_action_btnLL_1);

		// Button icon size in raw pixels, not dp. A missing resource or a value below 45,
		// including 0, becomes 50.
		int iconSize ;
		int iconSizeId = context.getResources().getIdentifier("nv_center_cta_BtnIconSize", "integer", context.getPackageName());
		if(iconSizeId != 0) {
			iconSize = context.getResources().getInteger(iconSizeId);
			if(iconSize == 0 || iconSize < 45) {
				iconSize = 50;
			}
		}else {
			iconSize = 50;
		}

		ImageView nv_leftBtnSizeIV = new ImageView(context);
		LinearLayout.LayoutParams leftBtnSizeParams = new LinearLayout.LayoutParams(
				iconSize, iconSize);

		nv_leftBtnSizeIV.setLayoutParams(leftBtnSizeParams);
		nv_leftBtnSizeIV.setId(R.id.nv_row_btnIV1);
		nv_leftBtnSizeIV.setPadding(10, 2, 10, 5);
		// The icon stays GONE unless onBindViewHolder finds a drawable for the button.
		nv_leftBtnSizeIV.setVisibility(View.GONE);
		int actionBtnIconFirstColorId = context.getResources().getIdentifier("nv_center_cta_first_IconTintColor", "color", context.getPackageName());
		if (actionBtnIconFirstColorId != 0) {
			nv_leftBtnSizeIV.setColorFilter(context.getResources().getColor(actionBtnIconFirstColorId));
		}
		nv_action_btnLL_1.addView(nv_leftBtnSizeIV);

		TextView nv_actionBtnTV_1 = new TextView(context);
		nv_actionBtnTV_1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		nv_actionBtnTV_1.setText("");
		nv_actionBtnTV_1.setId(R.id.nv_row_abTV1);
		nv_actionBtnTV_1.setTypeface(nv_customFont, uiUtils.getTextStyle("nv_center_push_ctaStyle", 0));

		// Button text size in sp. A missing resource or 0 gives 12; other values, including
		// negative ones, are used as they are.
		Integer nv_centerCtaTxtSizeID1 = context.getResources().getIdentifier("nv_center_cta_TextFontSize", "integer", context.getPackageName());
		Integer nv_ctaTextSize;
		if (nv_centerCtaTxtSizeID1 != 0) {
			nv_ctaTextSize = context.getResources().getInteger(nv_centerCtaTxtSizeID1);
			if(nv_ctaTextSize == 0) {
				nv_ctaTextSize = 12;
			}
		} else {
			nv_ctaTextSize = 12;
		}

		nv_actionBtnTV_1.setTextSize(nv_ctaTextSize);

		Integer firstCTAColorID = context.getResources().getIdentifier("nv_center_cta_first", "color", context.getPackageName());
		if (firstCTAColorID != 0) {
			nv_actionBtnTV_1.setTextColor(context.getResources().getColor(firstCTAColorID));
		} else {
			nv_actionBtnTV_1.setTextColor(Color.parseColor("#696E79"));
		}

		nv_actionBtnTV_1.setPadding(0, 2, 10, 5);

		nv_action_btnLL_1.addView(nv_actionBtnTV_1);

		// A thin vertical divider between the two buttons. The holder keeps it as midView, and
		// bind hides it when only the second button shows.
		View mVerticalDivider = new LinearLayout(context);
		mVerticalDivider.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.005f));
		mVerticalDivider.setId(R.id.nv_row_actionBtnDivider);

		int dividerColorId = context.getResources().getIdentifier("nv_center_cta_BtnDividerColor", "color", context.getPackageName());
		if (dividerColorId != 0) {
			mVerticalDivider.setBackgroundColor(context.getResources().getColor(dividerColorId));
		} else {
			mVerticalDivider.setBackgroundColor(Color.parseColor("#696E79"));
		}

		nv_action_LL.addView(mVerticalDivider);

		LinearLayout nv_action_btnLL_2 = new LinearLayout(context);

		// The second cell mirrors the first: same weight, padding and bottom-rounded background,
		// with its own color resources.
		LinearLayout.LayoutParams action_btnLL_2_params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.9975f);
		nv_action_btnLL_2.setLayoutParams(action_btnLL_2_params);
		nv_action_btnLL_2.setId(R.id.nv_row_btnLL2);
		nv_action_btnLL_2.setOrientation(LinearLayout.HORIZONTAL);
		nv_action_btnLL_2.setGravity(Gravity.CENTER);

		int dp_8_2 = uiUtils.dpToPx(8);
		nv_action_btnLL_2.setPadding(dp_8_2, dp_8_2, dp_8_2, dp_8_2);
		nv_action_LL.addView(nv_action_btnLL_2);
		GradientDrawable mDrawable2 = new GradientDrawable();

		mDrawable2.setCornerRadii(new float[] { 0, 0, 0, 0, uiUtils.dpToPx(cardRadius), uiUtils.dpToPx(cardRadius), uiUtils.dpToPx(cardRadius), uiUtils.dpToPx(cardRadius) });
		int secondCTAbgColorId = context.getResources().getIdentifier("nv_center_cta_secondBgColor", "color", context.getPackageName());
		if (secondCTAbgColorId != 0) {
			mDrawable2.setColor(context.getResources().getColor(secondCTAbgColorId));
		} else {
			mDrawable2.setColor(Color.parseColor("#ffffff"));
		}

		nv_action_btnLL_2.setBackground(mDrawable2);

		ImageView nv_actionIV_2 = new ImageView(context);
		LinearLayout.LayoutParams actionIV2_params = new LinearLayout.LayoutParams(iconSize, iconSize);
		nv_actionIV_2.setLayoutParams(actionIV2_params);
		nv_actionIV_2.setId(R.id.nv_row_btnIV2);
		nv_actionIV_2.setPadding(10, 2, 10, 5);
		nv_actionIV_2.setVisibility(View.GONE);
		int actionBtnIconSecondColorId = context.getResources().getIdentifier("nv_center_cta_second_IconTintColor", "color", context.getPackageName());
		if (actionBtnIconSecondColorId != 0) {
			nv_actionIV_2.setColorFilter(context.getResources().getColor(actionBtnIconSecondColorId));
		}
		nv_action_btnLL_2.addView(nv_actionIV_2);

		TextView nv_actionBtnTV_2 = new TextView(context);
		nv_actionBtnTV_2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		nv_actionBtnTV_2.setText("");
		nv_actionBtnTV_2.setTypeface(nv_customFont, uiUtils.getTextStyle("nv_center_push_ctaStyle", 0));

		Integer nv_actionBtnTV2ID = context.getResources().getIdentifier("nv_center_cta_second", "color", context.getPackageName());
		if (nv_actionBtnTV2ID != 0) {
			nv_actionBtnTV_2.setTextColor(context.getResources().getColor(nv_actionBtnTV2ID));
		} else {
			nv_actionBtnTV_2.setTextColor(Color.parseColor("#696E79"));
		}
		nv_actionBtnTV_2.setId(R.id.nv_row_abTV2);
		// Sets the multi-line flag on the second button's label, so the text can wrap.
		nv_actionBtnTV_2.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		nv_actionBtnTV_2.setPadding(0, 2, 10, 5);

		nv_action_btnLL_2.addView(nv_actionBtnTV_2);

		// The time row sits under the bordered box inside the vertical column, and its text is
		// aligned to the right.
		RelativeLayout nv_timeRL = new RelativeLayout(context);

		RelativeLayout.LayoutParams timeRL_params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		timeRL_params.topMargin = uiUtils.dpToPx(5);

		nv_timeRL.setLayoutParams(timeRL_params);
		nv_timeRL.setGravity(Gravity.RIGHT);
		nv_timeRL.setId(R.id.nv_row_timeRL);
		nv_subMainLL.addView(nv_timeRL);

		TextView nv_timeTV = new TextView(context);

		RelativeLayout.LayoutParams timeTV_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nv_timeTV.setLayoutParams(timeTV_layoutParams);
		nv_timeTV.setText("");
		// Time text color comes from uiUtils.getColor, which receives the resource name and a
		// fallback hex color.
		nv_timeTV.setTextColor(uiUtils.getColor("nvCenterTimeColor", "#94989F"));
		Integer nv_centerTimeFontSizeID = context.getResources() .getIdentifier("nvCenterTimeFontSize","integer", context.getPackageName());
		if (nv_centerTimeFontSizeID != 0) {
			nv_timeTV.setTextSize(context.getResources().getInteger(nv_centerTimeFontSizeID));
		} else {
			nv_timeTV.setTextSize(14);
		}

		nv_timeTV.setTypeface(nv_customFont, uiUtils.getTextStyle("nv_center_push_DateStyle", 0));
		nv_timeTV.setId(R.id.nv_row_timeTV);
		int padding_15 = uiUtils.dpToPx(15);

		nv_timeTV.setPadding(padding_15, 0, padding_15, uiUtils.dpToPx(9));
		nv_timeRL.addView(nv_timeTV);
		// The holder looks up every view by id once, so binds do not search the tree again.
		MyViewHolder myViewHolder = new MyViewHolder(view);
		return myViewHolder;
	}
	/**
	 * Fills a row from the entry at this position. It replaces the static removal listener, sets
	 * the texts and the button layout, loads or reuses the icon, and then sets up the media area
	 * for the entry's type. Downloads run on AsyncTask.THREAD_POOL_EXECUTOR. Their results are
	 * stored on the entry, so a later bind of the same position reuses them.
	 */
	@Override
	public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
		NotificationsListDetails details = notificationList.get(position);
		holder.notificationDetails = details;
		// Stores this row's thumbnail and GIF views on the details, so code that only holds the
		// details can reach them; the GIF toggle below reads the thumbnail from the list entry.
		holder.notificationDetails.thumbnail = holder.thumbnail;
		holder.notificationDetails.gifImageView = holder.gifIV;
		
		
		// Each bind replaces the single static listener, so the last bound row's closure handles
		// every removeNotifCallback. The closure removes the index p it receives, not this row's
		// position.
		removeNotifListener(new RemoveNotificationOnClickInterface() {
			
			@Override
			public void removeNotification(int p) {
				// A new array is built with the removed nid and its time first, and then the
				// earlier stored entries are appended. The newest removal therefore comes first:
				// if [A] is stored and B is removed, [B, A] is saved.
				JSONArray nv_stored_nids = new JSONArray();
				JSONObject nid_object = new JSONObject();
				Calendar date = Calendar.getInstance();
				SimpleDateFormat nvSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
				String currentDate = nvSDF.format(date.getTime());
				String removedNotifNid = notificationList.get(p).nid;
				try {
					nid_object.put("nv_stored_nid",removedNotifNid );
					nid_object.put("nv_stored_time",currentDate);
					nv_stored_nids.put(nid_object);
				} catch (JSONException e) {
					NVLogger.nv_log(LogLevel.ERROR, TAG,"Error3 = "+e, 0);
				}

				// If nothing is stored yet, or the stored string is empty, only the new entry is
				// saved. A stored string that cannot be parsed is logged, and only the new entry
				// is kept.
				String pref_notif_raw_nids = getSharedPrefs(context).getString("nv_removed_notifications",null);
				if(pref_notif_raw_nids != null && !pref_notif_raw_nids.isEmpty())
				{
					try {
						JSONArray pref_notif_nids = new JSONArray(pref_notif_raw_nids);
						for(int i=0;i<pref_notif_nids.length();i++)
						{
							nv_stored_nids.put(pref_notif_nids.getJSONObject(i));
						}
					} catch (JSONException e) {
						NVLogger.nv_log(LogLevel.ERROR, TAG,"Error4 = "+e, 0);
					}
				}

				SharedPreferences.Editor editor = getSharedPrefs(context).edit();
				editor.putString("nv_removed_notifications", nv_stored_nids.toString());
				// apply() writes to disk asynchronously. The preference value is replaced in
				// memory at once.
				editor.apply();

				// The entry is removed from the list before the notifications are sent, so the
				// adapter already reports the new count when they arrive.
				notificationList.remove(p);

				recyclerView.getAdapter().notifyItemRemoved(p);
				recyclerView.getAdapter().notifyItemChanged(p);
				recyclerView.getAdapter().notifyDataSetChanged();
				NVLogger.nv_log(LogLevel.INFO, TAG, "NC-Adapter List Size = "+ notificationList.size(), 2);
				// When the list becomes empty, the activity and the three filtered fragments are
				// each told to show their empty state.
				if(notificationList.size() == 0){
					NotificationsListActivity.ShowEmptyNCCallback();
				}
				if(notificationList.size() == 0){
					NVFilteredFragment1.ShowEmptyNCCallback();
					NVFilteredFragment2.ShowEmptyNCCallback();
					NVFilteredFragment3.ShowEmptyNCCallback();
				}
			}
		});


		// onClick(View) reads this tag to find the holder and its details.
		holder.mainLL.setTag(holder);
		holder.mainLL.setOnClickListener(this);

		// Coupon label from an optional string resource. An empty resource or a missing one gives
		// the default label with trailing spaces.
		int nv_couponCodeStringID = context.getResources().getIdentifier("coupon_code", "string", context.getPackageName());
		String couponCode;
		if (nv_couponCodeStringID != 0) {
			String nv_couponCodeString = context.getResources().getString(nv_couponCodeStringID);
			if(nv_couponCodeString.isEmpty() || nv_couponCodeString.equals(null)){
				couponCode = "Coupon Code :     ";
			}else {
				couponCode = nv_couponCodeString;
			}
		} else {
			couponCode = "Coupon Code :     ";
		}


		// The coupon value taken from actionExtra is wrapped in an orange font tag after the
		// label, and Html.fromHtml turns the whole string into styled text.
		String couponCodeText = couponCode + "<font color='#FFA500'>  "+holder.notificationDetails.actionExtra + "</font>";

		holder.couponCodeTV.setText(Html.fromHtml(couponCodeText));
		holder.couponCodeTV.setVisibility(holder.notificationDetails.couponCodeVisibility);

		// A copy only happens while the coupon line is visible. It copies the raw actionExtra
		// without the label and shows a Toast.
		holder.couponCodeTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int copyVisibility = holder.couponCodeTV.getVisibility();
				if(copyVisibility == View.VISIBLE){
					ClipboardManager clipboard = (ClipboardManager)
							context.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("label", holder.notificationDetails.actionExtra);
					clipboard.setPrimaryClip(clip);
					Toast.makeText(context, R.string.coupon_code_copied, Toast.LENGTH_LONG).show();
				}
			}
		});


		holder.messageTV.setText(holder.notificationDetails.message);
		holder.titleTV.setText(holder.notificationDetails.title);
		holder.dateTV.setText(holder.notificationDetails.date);
		holder.summaryTV.setText(holder.notificationDetails.summary);
		holder.summaryTV.setVisibility(holder.notificationDetails.summaryVisibility);


		// The rich area's starting visibility comes from the details; the type branches at the end
		// of bind set it again for types "2", "3", "5" and "6" and for the rest.
		holder.richIV.setVisibility(holder.notificationDetails.richVisibility);
		holder.richImageRL.setVisibility(holder.notificationDetails.richVisibility);
		// An empty message, or the literal text "null", hides the message view and shrinks it to
		// 0×0 so it takes no space. Because each position has its own view type, this collapse
		// stays with this position's views.
		if(holder.notificationDetails.message.equals(null)|| holder.notificationDetails.message.equals("null")|| holder.notificationDetails.message.isEmpty()) {
			holder.messageTV.setVisibility(View.GONE);
			holder.messageTV.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		}



		try{
			// A nonzero result is used as a drawable id and shows the icon. A zero result leaves
			// the icon GONE as it was built, and an exception is only logged.
			int firstButtonIcon = uiUtils.checkForDrawableResource(notificationList.get(position).btnResourceOne);
			if (firstButtonIcon != 0){
				holder.firstBtnIV.setImageResource(firstButtonIcon);
				holder.firstBtnIV.setVisibility(View.VISIBLE);
			}
		} catch(Exception e){
			NVLogger.nv_log(LogLevel.ERROR, TAG,"Error5 = "+e, 0);
		}

		try{
			int secondButtonIcon = uiUtils.checkForDrawableResource(notificationList.get(position).btnResourceTwo);
			if(secondButtonIcon != 0){
				holder.secondBtnIV.setImageResource(secondButtonIcon);
				holder.secondBtnIV.setVisibility(View.VISIBLE);
			}
		} catch(Exception e){
			NVLogger.nv_log(LogLevel.ERROR, TAG,"Error6 = "+e, 0);
		}

		// A button target of "5" hides that button. This is written to the details, so the choice
		// stays for later binds.
		if(holder.notificationDetails.btnTargetOne.equals("5")){
			holder.notificationDetails.actionOneVisibility=View.GONE;
		}
		if(holder.notificationDetails.btnTargetTwo.equals("5")) {
			holder.notificationDetails.actionTwoVisibility=View.GONE;
		}

		// actionViewVisibility shows or hides both the whole bar and the line above it.
		holder.actionLL.setVisibility(holder.notificationDetails.actionViewVisibility);
		holder.actionViewDivider.setVisibility(holder.notificationDetails.actionViewVisibility);

		// If both targets are "5", both buttons are already hidden, so the bar and its line are
		// hidden and collapsed to 0×0. The check at 827 repeats this with the roles swapped.
		if(holder.notificationDetails.btnTargetTwo.equals("5") && (holder.notificationDetails.actionOneVisibility==View.GONE)){
			holder.notificationDetails.actionTwoVisibility=View.GONE;
			holder.actionViewDivider.setVisibility(View.GONE);
			holder.actionLL.setVisibility(View.GONE);
			holder.actionLL.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		}

		if(holder.notificationDetails.btnTargetOne.equals("5") && (holder.notificationDetails.actionTwoVisibility==View.GONE)){
			holder.notificationDetails.actionOneVisibility=View.GONE;
			holder.actionViewDivider.setVisibility(View.GONE);
			holder.actionLL.setVisibility(View.GONE);
			holder.actionLL.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		}


		// A weight of 2.0 equals the bar's weightSum, so a button shown alone fills the whole bar.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 2.0f);

		// The same radius lookup as in onCreateViewHolder, with 9 as the default when the resource
		// is missing or negative; the value is in dp and goes through dpToPx below.
		float cardRadius;
		int cardRadiusId = context.getResources().getIdentifier("nv_center_cardview_radius", "integer", context.getPackageName());
		if(cardRadiusId != 0) {
			int tempCardRadius = context.getResources().getInteger(cardRadiusId);
			if(tempCardRadius >= 0) {
				cardRadius = tempCardRadius;
			}else {
				cardRadius = 9;
			}
		}else {
			cardRadius = 9;
		}

		// Only the first button shows: it takes the full width, and the second is hidden and
		// collapsed to 0×0. Its background is rebuilt with the bottom corners rounded.
		if(holder.notificationDetails.actionOneVisibility ==View.VISIBLE && holder.notificationDetails.actionTwoVisibility == View.GONE) {
			holder.firstBtnLL.setLayoutParams(params);
			holder.firstBtnLL.setVisibility(View.VISIBLE);
			holder.secBtnLL.setVisibility(View.GONE);
			holder.secBtnLL.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

			GradientDrawable drawable=new GradientDrawable();
			drawable.setCornerRadii(new float[] {
					0,0,0,0,
					uiUtils.dpToPx(cardRadius), uiUtils.dpToPx(cardRadius) ,
					uiUtils.dpToPx(cardRadius), uiUtils.dpToPx(cardRadius)
			});

			Integer firstCTAbgColorId = context.getResources() .getIdentifier("nv_center_cta_firstBgColor", "color", context.getPackageName());
			if (firstCTAbgColorId != 0) {
				drawable.setColor(context.getResources().getColor(firstCTAbgColorId));
			} else {
				drawable.setColor(Color.parseColor("#ffffff"));
			}

			holder.firstBtnLL.setBackground(drawable);

		}

		// Only the second button shows: the divider is hidden, the second cell takes the full
		// width and the first is collapsed.
		if(holder.notificationDetails.actionTwoVisibility ==View.VISIBLE && holder.notificationDetails.actionOneVisibility == View.GONE) {
			holder.midView.setVisibility(View.GONE);
			holder.secBtnLL.setLayoutParams(params);
			holder.secBtnLL.setVisibility(View.VISIBLE);
			holder.firstBtnLL.setVisibility(View.GONE);
			holder.firstBtnLL.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

			GradientDrawable drawable=new GradientDrawable();
			drawable.setCornerRadii(new float[] {
					0,0,0,0,
					uiUtils.dpToPx(cardRadius),uiUtils.dpToPx(cardRadius),uiUtils.dpToPx(cardRadius),uiUtils.dpToPx(cardRadius) }
			);
			Integer nv_chatOverlayCustomColor = context.getResources() .getIdentifier("nv_center_cta_secondBgColor", "color", context.getPackageName());
			if (nv_chatOverlayCustomColor != 0) {
				drawable.setColor(context.getResources().getColor(nv_chatOverlayCustomColor));

			} else {
				// Default color
				drawable.setColor(Color.parseColor("#ffffff"));

			}

			holder.secBtnLL.setBackground(drawable);
		}

		// Both buttons show: the divider and both cells are made visible, and each cell keeps the
		// weight it was built with.
		if(holder.notificationDetails.actionTwoVisibility ==View.VISIBLE && holder.notificationDetails.actionOneVisibility ==View.VISIBLE) {
			holder.midView.setVisibility(View.VISIBLE);
			holder.secBtnLL.setVisibility(View.VISIBLE);
			holder.firstBtnLL.setVisibility(View.VISIBLE);
		}

		// Slider rows (type "3") use the two buttons as Previous and Next, so those labels are the
		// defaults when no title is given. Other types keep the empty label when there is no
		// title.
		if(holder.notificationDetails.type.equals("3")){
			if (holder.notificationDetails.btnTitleOne != null && !holder.notificationDetails.btnTitleOne.isEmpty()) {
				holder.actionBtnTV_1.setText(holder.notificationDetails.btnTitleOne);
			}
			else{
				holder.actionBtnTV_1.setText("Previous");
			}
		}
		else if (holder.notificationDetails.btnTitleOne != null && !holder.notificationDetails.btnTitleOne.isEmpty()) {
			holder.actionBtnTV_1.setText(holder.notificationDetails.btnTitleOne);
		}

		// The first button sends its own url and target, with clickType and callToAction "1".
		// Whether the screen closes still depends on the row-level target, as in onClick(View).
		holder.firstBtnLL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(context, NVClickHandler.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("activityToLaunch", holder.notificationDetails.btnUrlOne);
					intent.putExtra("actionParamsArray", holder.notificationDetails.actionParams.toString());
					intent.putExtra("type", holder.notificationDetails.type);
					intent.putExtra("actionExtra", holder.notificationDetails.actionExtra);
					intent.putExtra("nid", holder.notificationDetails.nid);
					intent.putExtra("sid", holder.notificationDetails.nid);
					intent.putExtra("isFromNC", true);
					intent.putExtra("clickType", "1");
					intent.putExtra("callToAction", "1");
					intent.putExtra("tag", holder.notificationDetails.tag);
					intent.putExtra("target", holder.notificationDetails.btnTargetOne);
					intent.putExtra("url", holder.notificationDetails.btnUrlOne);
					intent.putExtra("statsType", "inbox_click");
					try {
						context.startActivity(intent);

						} catch (Exception e) {
						NVLogger.nv_log(LogLevel.ERROR, TAG,"Error01 = "+e, 1);
					}
					if (holder.notificationDetails.target.equals("0")) {
						if (listActivity.dismiss == 1) {
							listActivity.finish();
						}
					}
				} catch (Exception e) {
					NVLogger.nv_log(LogLevel.ERROR, TAG,"Error1 = "+e, 1);
				}

			}
		});

		if(holder.notificationDetails.type.equals("3")){
			if (holder.notificationDetails.btnTitleTwo != null && !holder.notificationDetails.btnTitleTwo.isEmpty()) {
				holder.actionBtnTV_2.setText(holder.notificationDetails.btnTitleTwo);
			}
			else{
				holder.actionBtnTV_2.setText("Next");
			}
		}
		else if (holder.notificationDetails.btnTitleTwo != null && !holder.notificationDetails.btnTitleTwo.isEmpty()) {
			holder.actionBtnTV_2.setText(holder.notificationDetails.btnTitleTwo);
		}

		// The second button uses btnUrlTwo and btnTargetTwo with clickType "2". For slider rows,
		// the bind code below replaces this listener with slider navigation.
		holder.secBtnLL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(context, NVClickHandler.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("activityToLaunch", holder.notificationDetails.btnUrlTwo);
					intent.putExtra("actionParamsArray", holder.notificationDetails.actionParams.toString());
					intent.putExtra("type", holder.notificationDetails.type);
					intent.putExtra("actionExtra", holder.notificationDetails.actionExtra);
					intent.putExtra("nid", holder.notificationDetails.nid);
					intent.putExtra("sid", holder.notificationDetails.nid);
					intent.putExtra("isFromNC", true);
					intent.putExtra("clickType", "2");
					intent.putExtra("callToAction", "2");
					intent.putExtra("tag", holder.notificationDetails.tag);
					intent.putExtra("target", holder.notificationDetails.btnTargetTwo);
					intent.putExtra("url", holder.notificationDetails.btnUrlTwo);
					intent.putExtra("statsType", "inbox_click");
					try {
						context.startActivity(intent);

						} catch (Exception e) {
						NVLogger.nv_log(LogLevel.ERROR, TAG,"Error01 = "+e, 1);
					}
					if (holder.notificationDetails.target.equals("0")) {
						if (listActivity.dismiss == 1) {
							listActivity.finish();
						}
					}
				} catch (Exception e) {
					NVLogger.nv_log(LogLevel.ERROR, TAG,"Error1 = "+e, 1);
				}

			}
		});

		// iconBitmap caches the icon already downloaded or chosen for this entry. When it is set,
		// the icon is drawn from it and nothing is loaded.
		if(notificationList.get(position).iconBitmap == null){
			// With no icon URL, or the literal text "null", the app icon is used, and the spinner
			// is hidden and shrunk to 0×0.
			if(notificationList.get(position).icon == null || notificationList.get(position).icon.equals("null") || notificationList.get(position).icon.isEmpty()) {
				holder.progressBar.setVisibility(View.INVISIBLE);
				holder.progressBar.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
				nv_appIcon = uiUtils.getAppIcon(context.getPackageManager(),
						context.getPackageName());
				holder.iconIV.setImageBitmap(getRoundedShape(nv_appIcon, nv_icon_width, nv_icon_height));
				// The app icon is cached on the entry, so later binds take the cached branch at
				// 1035.
				notificationList.get(position).iconBitmap = nv_appIcon;

			} else if(notificationList.get(position).icon.endsWith(".jpg")||notificationList.get(position).icon.endsWith(".jpeg")||notificationList.get(position).icon.endsWith(".png")) {

				String imageUrl = notificationList.get(position).icon;
				new ImageAsync(holder.iconIV, position,imageUrl,holder.notificationDetails,holder.progressBar).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,imageUrl);

			}else {
				nv_appIcon = uiUtils.getAppIcon(context.getPackageManager(),
						context.getPackageName());
				holder.iconIV.setImageBitmap(getRoundedShape(nv_appIcon, nv_icon_width, nv_icon_height));
				notificationList.get(position).iconBitmap = nv_appIcon;
			}
			if(notificationList.get(position).icon != null && (notificationList.get(position).icon.endsWith(".jpg")||notificationList.get(position).icon.endsWith(".jpeg")||notificationList.get(position).icon.endsWith(".png"))) {

				String imageUrl = notificationList.get(position).icon;
				new ImageAsync(holder.iconIV, position,imageUrl,holder.notificationDetails,holder.progressBar).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,imageUrl);

			}else {
				nv_appIcon = uiUtils.getAppIcon(context.getPackageManager(),
						context.getPackageName());
				holder.iconIV.setImageBitmap(getRoundedShape(nv_appIcon, nv_icon_width, nv_icon_height));
				notificationList.get(position).iconBitmap = nv_appIcon;
			}
		}else{
			// The cached bitmap is cut to a circle again on each bind; only the source bitmap is
			// cached, not the round one.
			holder.iconIV.setImageBitmap(getRoundedShape(notificationList.get(position).iconBitmap, nv_icon_width, nv_icon_height));
		}

		// Type "2" shows a single rich image. The navigation buttons and GIF views are hidden, and
		// the bitmap stored in bigBitmap is reused when it exists.
		if(holder.notificationDetails!=null && !holder.notificationDetails.type.isEmpty() && holder.notificationDetails.type.equals("2")) {
			holder.nextBtn.setVisibility(View.GONE);
			holder.previousBtn.setVisibility(View.GONE);
			holder.gifIV.setVisibility(View.GONE);
			holder.gifLL.setVisibility(View.GONE);
			holder.thumbnail.setVisibility(View.GONE);
			if (holder.notificationDetails.bigBitmap == null) {
				//Download image async
				new RichBitmapImageTask(new BitmapAsyncResponse() {

					@Override
					public void processFinish(Bitmap bitmap) {

						// On success, the image is shown with its top-left corner rounded and the
						// bitmap is cached. A failed download (null) hides the rich area for this
						// row.
						if (bitmap != null) {
							TopRoundCornerBitmap roundCornerBitmap = new TopRoundCornerBitmap(context);
							holder.richIV.setImageBitmap(roundCornerBitmap.
									getRoundedTopLeftCornerBitmap(bitmap));
							holder.notificationDetails.bigBitmap = bitmap;
						} else {
							holder.richIV.setVisibility(View.GONE);
							holder.richImageRL.setVisibility(View.GONE);
						}
					}

				}, holder.richImagePB).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, holder.notificationDetails.bigUrl);
			} else {
				TopRoundCornerBitmap roundCornerBitmap = new TopRoundCornerBitmap(context);
				holder.richIV.setImageBitmap(roundCornerBitmap.getRoundedTopLeftCornerBitmap(holder.notificationDetails.bigBitmap));
			}
		}else if(holder.notificationDetails!=null && !holder.notificationDetails.type.isEmpty() && holder.notificationDetails.type.equals("5")){
			holder.richIV.setVisibility(View.GONE);
			holder.nextBtn.setVisibility(View.GONE);
			holder.previousBtn.setVisibility(View.GONE);
			holder.richImageRL.setVisibility(View.VISIBLE);
			holder.gifLL.setVisibility(View.VISIBLE);
			holder.gifIV.setVisibility(View.VISIBLE);
			if(holder.notificationDetails.animationDrawable==null) {
				new DownloadGif(holder.gifIV, position,holder.richImagePB,holder.notificationDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else {

				holder.gifIV.setBackgroundDrawable(notificationList.get(position).animationDrawable);
				notificationList.get(position).animationDrawable.start();
				notificationList.get(position).thumbnail.setVisibility(View.INVISIBLE);
				// A tap toggles playback: stopping shows the play thumbnail, and starting hides it
				// again.
				holder.gifIV.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(notificationList.get(position).animationDrawable.isRunning()) {
							notificationList.get(position).animationDrawable.stop();
							notificationList.get(position).thumbnail.setVisibility(View.VISIBLE);
						}else {
							notificationList.get(position).animationDrawable.start();
							notificationList.get(position).thumbnail.setVisibility(View.INVISIBLE);
						}
					}
				});
			}

		}
		else if(holder.notificationDetails!=null && !holder.notificationDetails.type.isEmpty() && holder.notificationDetails.type.equals("3")){
			holder.nextBtn.setVisibility(View.GONE);
			holder.previousBtn.setVisibility(View.GONE);
			holder.gifLL.setVisibility(View.GONE);
			holder.gifIV.setVisibility(View.GONE);
			holder.thumbnail.setVisibility(View.GONE);

			holder.firstBtnLL.setVisibility(View.VISIBLE);
			holder.secBtnLL.setVisibility(View.VISIBLE);
			holder.richIV.setVisibility(View.VISIBLE);
			holder.richImageRL.setVisibility(View.VISIBLE);
			// When the slider bitmaps have not been loaded yet, DownloadSliderImage receives the
			// image, the buttons, the spinner and the list. Once they are loaded, the code below
			// shows the slide at sliderIndex.
			if(holder.notificationDetails.sliderBitMapList==null){
				new DownloadSliderImage(holder.richIV,position,holder.firstBtnLL,holder.secBtnLL,holder.richImagePB,holder.richImageRL,notificationList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else{
				try {
					int size = 0;
					// sliderIndex and maxSliderindex are adapter fields, so every slider row bound
					// on this adapter reads and moves the same index. If the stored index is at or
					// past the list size it moves to the last image, for example size 3 and index 3
					// becomes 2.
					size = notificationList.get(position).sliderBitMapList.size();
					maxSliderindex = size;

					if (sliderIndex >=size) {
						sliderIndex = size-1;
					}
					Bitmap	nxtBitmap = notificationList.get(position).sliderBitMapList.get(sliderIndex);
					holder.richIV.setImageBitmap(nxtBitmap);

					// Next moves forward and then clamps to the last slide. With 3 images, a tap
					// at index 1 gives 2, and a tap at 2 gives 3, which clamps back to 2.
					holder.secBtnLL.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							if (sliderIndex < maxSliderindex) {
								sliderIndex++;
								if (sliderIndex >= maxSliderindex - 1) {
									sliderIndex = maxSliderindex - 1;
								}
								Bitmap nxtBitmap = notificationList.get(position).sliderBitMapList.get(sliderIndex);
								holder.richIV.setImageBitmap(nxtBitmap);

							}

						}
					});

					// Previous moves back and clamps at the first slide: a tap at index 0 goes to
					// -1, which resets to 0.
					holder.firstBtnLL.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (sliderIndex >= 0 && sliderIndex < maxSliderindex) {
								sliderIndex--;

								if (sliderIndex == -1) {
									sliderIndex = 0;
								}

								Bitmap preBitmap = notificationList.get(position).sliderBitMapList.get(sliderIndex);
								holder.richIV.setImageBitmap(preBitmap);
							}

						}
					});

					// Image taps are enabled only when the nv_NC_stopSliderImagesClick integer is
					// 0. An error reading it is logged, and the image then has no tap action.
					try {
						int nv_config_stopSliderImagesClick =
								context.getResources().getInteger(R.integer.nv_NC_stopSliderImagesClick);

						if (nv_config_stopSliderImagesClick==0){
							holder.richIV.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Only slides 0, 1 and 2 have tap actions. Each one reads the
									// matching entry of sliderTarget and sliderTargetValue and
									// passes the index as a string; any other index is only
									// logged.
									if(sliderIndex == 0){
										String sliderTargetType = notificationList.get(position).sliderTarget.get(0);
										String sliderUrl = notificationList.get(position).sliderTargetValue.get(0);
										try {
											handlesClick(notificationList,position,sliderTargetType,sliderUrl,"0");
										} catch (Exception e) {
											NVLogger.nv_log(LogLevel.ERROR, TAG,"Error9 = "+e, 0);
										}
									}else if(sliderIndex == 1){
										String sliderTargetType = notificationList.get(position).sliderTarget.get(1);
										String sliderUrl = notificationList.get(position).sliderTargetValue.get(1);
										try {
											handlesClick(notificationList,position,sliderTargetType,sliderUrl,"1");
										} catch (Exception e) {
											NVLogger.nv_log(LogLevel.ERROR, TAG,"Error10 = "+e, 0);
										}
									}else if(sliderIndex == 2){
										String sliderTargetType = notificationList.get(position).sliderTarget.get(2);
										String sliderUrl = notificationList.get(position).sliderTargetValue.get(2);
										try {
											handlesClick(notificationList,position,sliderTargetType,sliderUrl,"2");
										} catch (Exception e) {
											NVLogger.nv_log(LogLevel.ERROR, TAG,"Error10 = "+e, 0);
										}

									}else{
										NVLogger.nv_log(LogLevel.ERROR, TAG,"Found Wrong Index", 2);

									}
								}
							});
						}
					}catch (Exception e) {
						NVLogger.nv_log(LogLevel.ERROR, TAG,"Error12 = "+e, 0);
					}
				}catch (Exception e) {
					NVLogger.nv_log(LogLevel.ERROR, TAG,"Error13 = "+e, 0);
				}
			}

		} else if(holder.notificationDetails!=null && !holder.notificationDetails.type.isEmpty() && holder.notificationDetails.type.equals("6")) {
			holder.richIV.setVisibility(View.VISIBLE);
			holder.richImageRL.setVisibility(View.VISIBLE);
			holder.previousBtn.setVisibility(View.VISIBLE);
			holder.nextBtn.setVisibility(View.VISIBLE);
			holder.gifIV.setVisibility(View.GONE);
			holder.gifLL.setVisibility(View.GONE);
			holder.thumbnail.setVisibility(View.GONE);
			// When the carousel bitmaps have not been loaded, DownloadCrousal receives the views
			// and the list. Once they are loaded, the code below shows the image at the shared
			// index.
			if (notificationList.get(position).crousalList == null) {
				new DownloadCrousal(holder.richIV, position,holder.nextBtn, holder.previousBtn,holder.richImagePB,holder.richImageRL,notificationList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				try {
					// Previous starts hidden; the checks below show it when the index is past the
					// first image.
					holder.previousBtn.setVisibility(View.INVISIBLE);
					int size = 0;
					size = notificationList.get(position).crousalList.size();
					maxIndex = size;
					if (index>=size) {
						index = size-1;
					}
					// Button visibility is set only for 2 or 3 images. For example, with 3 images
					// and index 2, Previous shows and Next is hidden; with index 0, Next stays
					// visible from 1213 and Previous stays hidden.
					if (maxIndex==2) {
						if (index == 1) {
							holder.previousBtn.setVisibility(View.VISIBLE);
							holder.nextBtn.setVisibility(View.INVISIBLE);
						} else {
							holder.previousBtn.setVisibility(View.INVISIBLE);
							holder.nextBtn.setVisibility(View.VISIBLE);	}
					}
					if (maxIndex==3) {
						if(index==1) {
							holder.previousBtn.setVisibility(View.VISIBLE);
						}
						if (index == 2) {
							holder.previousBtn.setVisibility(View.VISIBLE);
							holder.nextBtn.setVisibility(View.INVISIBLE);}
					}
					Bitmap	nxtBitmap = notificationList.get(position).crousalList.get(index);
					holder.richIV.setImageBitmap(nxtBitmap);


					// Next moves forward, clamps at the last image and hides itself there;
					// Previous is shown after each tap.
					holder.nextBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (index < maxIndex) {
								index++;
								if (index >= maxIndex - 1) {
									index = maxIndex - 1;
								}
								if (index == (maxIndex - 1)) {
									holder.nextBtn.setVisibility(View.INVISIBLE);
								}
								holder.previousBtn.setVisibility(View.VISIBLE);
								Bitmap nxtBitmap = notificationList.get(position).crousalList.get(index);
								holder.richIV.setImageBitmap(nxtBitmap);

							}

						}
					});

					// Previous shows Next again, moves back, clamps at 0 and hides itself at the
					// first image.
					holder.previousBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (index >= 0 && index < maxIndex) {
								holder.nextBtn.setVisibility(View.VISIBLE);
								index--;

								if (index == -1) {
									index = 0;
								}
								if (index == 0) {
									holder.previousBtn.setVisibility(View.INVISIBLE);
								}
								Bitmap preBitmap = notificationList.get(position).crousalList.get(index);
								holder.richIV.setImageBitmap(preBitmap);
							}

						}
					});
					// The same switch used by the slider enables carousel image taps when it is 0.
					try {
						int nv_config_stopSliderImagesClick =
								context.getResources().getInteger(R.integer.nv_NC_stopSliderImagesClick);

						if (nv_config_stopSliderImagesClick == 0) {
							holder.richIV.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Carousel indexes 0 to 2 map to crousalTarget and
									// crousalTargetValue. A higher index does nothing.
									if (index == 0) {
										String sliderTargetType = notificationList.get(position).crousalTarget.get(0);
										String sliderUrl = notificationList.get(position).crousalTargetValue.get(0);
										try {
											handlesClick(notificationList, position, sliderTargetType, sliderUrl, "0");
										} catch (Exception e) {
											NVLogger.nv_log(LogLevel.ERROR, TAG, "Error14 = " + e, 0);
										}
									} else if (index == 1) {
										String sliderTargetType = notificationList.get(position).crousalTarget.get(1);
										String sliderUrl = notificationList.get(position).crousalTargetValue.get(1);
										try {
											handlesClick(notificationList, position, sliderTargetType, sliderUrl, "1");
										} catch (Exception e) {
											NVLogger.nv_log(LogLevel.ERROR, TAG, "Error15 = " + e, 0);
										}
									} else if (index == 2) {
										String sliderTargetType = notificationList.get(position).crousalTarget.get(2);
										String sliderUrl = notificationList.get(position).crousalTargetValue.get(2);
										try {
											handlesClick(notificationList, position, sliderTargetType, sliderUrl, "2");
										} catch (Exception e) {
											NVLogger.nv_log(LogLevel.ERROR, TAG, "Error16 = " + e, 0);
										}
									}

								}
							});
						}
					}catch (Exception e) {
						NVLogger.nv_log(LogLevel.ERROR, TAG,"Error17 = "+e, 0);
					}
				}catch (Exception e) {
					NVLogger.nv_log(LogLevel.ERROR, TAG,"Error18 = "+e, 0);
				}
			}

		}else {
			holder.nextBtn.setVisibility(View.GONE);
			holder.previousBtn.setVisibility(View.GONE);
			holder.richIV.setVisibility(View.GONE);
			holder.gifIV.setVisibility(View.GONE);
			holder.gifLL.setVisibility(View.GONE);
			holder.thumbnail.setVisibility(View.GONE);
			holder.richImageRL.setVisibility(View.GONE);

		}

	}
	/**
	 * Downloads a row icon off the main thread with HttpConnector.connectB. onPreExecute and
	 * onPostExecute run on the main thread and show and hide the spinner around it. Any exception
	 * produces a null result, and then the app icon is used instead.
	 */
	public class ImageAsync extends AsyncTask<String, Integer, Bitmap> {

		InputStream in = null;
		Bitmap imgBitmap = null;
		ImageView imageView;
		int position;
		String urls;
		NotificationsListDetails notificationDetails;
		ProgressBar progressBar;

		int iconID = 0;
		int count = 0;
		
        /**
         * The URL is also passed to executeOnExecutor; doInBackground reads that argument, not the
         * urls field.
         */
        public ImageAsync(ImageView imageView, int position,String urls,NotificationsListDetails notificationDetails,ProgressBar progressBar) {
        	this.imageView = imageView;
        	this.position = position;
        	this.urls=urls;
        	this.notificationDetails = notificationDetails;
        	this.progressBar = progressBar;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(progressBar != null){
				progressBar.setVisibility(View.VISIBLE);
			}
        }
        
        @Override
		protected Bitmap doInBackground(String... url) {
			try {
    			URL urlnew = new URL(url[0]);
    			HttpConnector con = new HttpConnector(context, urlnew);
				imgBitmap = con.connectB();
			} catch (Exception e) {
				imgBitmap = null;
			}
    		return imgBitmap;    
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
			progressBar.setVisibility(View.INVISIBLE);
			if(progressBar.getVisibility() == View.INVISIBLE) {
				if(bitmap != null){
					// The downloaded bitmap is cached on the details before rounding, so later
					// binds use the cached branch at 1035.
					imageView.setImageBitmap(getRoundedShape(bitmap,nv_icon_width,nv_icon_height));
					notificationDetails.iconBitmap = bitmap;
				}
				// A failed download is replaced by the app icon, which is also cached, so this row
				// does not try to download the icon again.
				if(bitmap == null) {
					Bitmap appIcon = uiUtils.getAppIcon(context.getPackageManager(),
							context.getPackageName());
					imageView.setImageBitmap(getRoundedShape(appIcon, nv_icon_width, nv_icon_height));
					notificationDetails.iconBitmap = appIcon;
				}
			}
        }
    }

	/**
	 * Returns a new ARGB_8888 bitmap of the given size, with the source stretched to fill it and
	 * clipped to a circle. The circle is centred at ((width-1)/2, (height-1)/2) with radius
	 * min(width, height)/2; for example, a 138px square gives centre 68.5 and radius 69. A null
	 * source gives a fully transparent bitmap.
	 */
	private Bitmap getRoundedShape(Bitmap scaleBitmapImage, int width,int height) {
		Bitmap targetBitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(targetBitmap);
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Path path = new Path();
		path.addCircle(((float) width - 1) / 2,
				((float) height - 1) / 2,
				(Math.min(((float) width),
						((float) height)) / 2),
				Path.Direction.CCW);

		canvas.clipPath(path);
		mPaint.setAntiAlias(true);

		if(scaleBitmapImage != null) {
			canvas.drawBitmap(scaleBitmapImage,
					new Rect(0, 0, scaleBitmapImage.getWidth(),
							scaleBitmapImage.getHeight()),
					new Rect(0, 0, width,
							height), mPaint);
		}

    	return targetBitmap;
	}

	/**
	 * Downloads one rich image and hands the result, or null on failure, to the delegate on the
	 * main thread. The failure is logged, and bmImage stays null.
	 */
	@SuppressLint("StaticFieldLeak")
	public class RichBitmapImageTask extends AsyncTask<String, Integer, Bitmap> {

		public BitmapAsyncResponse delegate = null;
		Bitmap bmImage;
		ProgressBar progressBar;
		int count = 0;

		public RichBitmapImageTask(BitmapAsyncResponse delegate, ProgressBar progressBar){
			this.delegate = delegate;
			this.progressBar = progressBar;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(progressBar != null){
				progressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Bitmap doInBackground(String... URL) {
			String imageURL = URL[0];
			try {
				URL url = new URL(imageURL);
				HttpConnector con = new HttpConnector(context, url);
    			bmImage = con.connectB();
				
			} catch (Exception e) {
				NVLogger.nv_log(LogLevel.ERROR, TAG,"Error19 = "+e, 1);
			}
			return bmImage;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The spinner is hidden before the delegate runs, so the delegate only has to show the
			// image or hide the area.
			progressBar.setVisibility(View.INVISIBLE);
			delegate.processFinish(result);
		}
	}

	/**
	 * A single static slot shared by every instance of this adapter. removeNotifListener fills it
	 * during bind, and removeNotifCallback calls it from anywhere with a row index, doing nothing
	 * while it is null.
	 */
	private static RemoveNotificationOnClickInterface removeNotificationInterface;
	public void removeNotifListener(RemoveNotificationOnClickInterface listener) {
		NotificationRV_CustomAdapter.removeNotificationInterface = listener;
	}
	public static void removeNotifCallback(int position) {
		if(removeNotificationInterface!=null) {
			removeNotificationInterface.removeNotification(position);
		}
	}

	/**
	 * Both the read and the write of removed notifications use this same preferences file, so the
	 * list of removed notifications builds up across removals.
	 */
	private SharedPreferences getSharedPrefs(Context context)
	{
		// All stored state for this adapter lives in the private "WelmeTix" preferences
		// file.
		return context.getSharedPreferences("WelmeTix",Context.MODE_PRIVATE);
	}

	/**
	 * Starts NVClickHandler for a tap on a slider or carousel image. The slide index is sent as
	 * both actionType and callToAction. The tag is the literal text "tag", and the list screen is
	 * never closed here.
	 */
	private void handlesClick(ArrayList<NotificationsListDetails> notificationList,int position,String target,String url,String actionType) {
		try {
			Intent intent = new Intent(context, NVClickHandler.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("activityToLaunch", url);
			intent.putExtra("actionParamsArray",notificationList.get(position).actionParams.toString());
			intent.putExtra("type", notificationList.get(position).type);
			intent.putExtra("actionExtra", notificationList.get(position).actionExtra);
			intent.putExtra("nid", notificationList.get(position).nid);
			intent.putExtra("sid", notificationList.get(position).nid);
			intent.putExtra("isFromNC", true);
			intent.putExtra("actionType", actionType);
			intent.putExtra("callToAction", actionType);
			intent.putExtra("tag","tag");
			intent.putExtra("target", target);
			intent.putExtra("url",url );
			intent.putExtra("statsType", "inbox_click");
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				NVLogger.nv_log(LogLevel.ERROR, TAG,"Error22 = "+e, 0);
			}
		} catch (Exception e) {
			NVLogger.nv_log(LogLevel.ERROR, TAG,"Error23 = "+e, 0);

		}
	}
	/**
	 * Keeps direct references to every view built in onCreateViewHolder, found by the ids set
	 * there, together with the details bound last. Click handlers read notificationDetails through
	 * the holder, so it always points to the entry bound most recently.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {
		LinearLayout mainLL;
		LinearLayout mainSubLL;
		LinearLayout descriptionLL;
		LinearLayout cardviewLL;
		LinearLayout actionLL;
		LinearLayout firstBtnLL;
		LinearLayout secBtnLL;
		RelativeLayout timeRL;
		RelativeLayout richImageRL;
		ImageView iconIV;
		ImageView richIV;
		ImageView firstBtnIV;
		ImageView secondBtnIV;
		View midView;
		View actionViewDivider;
		TextView dateTV;
		TextView titleTV;
		TextView messageTV;
		TextView summaryTV;
		TextView couponCodeTV;
		TextView actionBtnTV_1;
		TextView actionBtnTV_2;
		ProgressBar progressBar;
		ProgressBar richImagePB;
		ImageView gifIV;
		ImageView thumbnail;
		FrameLayout gifLL;
		Button nextBtn;
		Button previousBtn;
		NotificationsListDetails notificationDetails;
		public MyViewHolder(View itemView) {
			super(itemView);
			mainLL = (LinearLayout)itemView.findViewById(R.id.row_mainLayout);
			mainSubLL = (LinearLayout)itemView.findViewById(R.id.nv_row_subMainLL);
			descriptionLL = (LinearLayout)itemView.findViewById(R.id.nv_row_descriptionLL);
			cardviewLL = (LinearLayout)itemView.findViewById(R.id.nv_row_cardViewLL);
			actionLL = (LinearLayout)itemView.findViewById(R.id.nv_row_actionBtnMainLL);
			firstBtnLL = (LinearLayout)itemView.findViewById(R.id.nv_row_btnLL1);
			secBtnLL = (LinearLayout)itemView.findViewById(R.id.nv_row_btnLL2);
			timeRL = (RelativeLayout)itemView.findViewById(R.id.nv_row_timeRL);
			richImageRL = (RelativeLayout)itemView.findViewById(R.id.nv_row_richRL);
			iconIV = (ImageView)itemView.findViewById(R.id.nv_row_iconIV);
			richIV = (ImageView)itemView.findViewById(R.id.nv_row_richIV);
			firstBtnIV = (ImageView)itemView.findViewById(R.id.nv_row_btnIV1);
			secondBtnIV = (ImageView)itemView.findViewById(R.id.nv_row_btnIV2);
			midView = (View)itemView.findViewById(R.id.nv_row_actionBtnDivider);
			actionViewDivider = (View)itemView.findViewById(R.id.nv_row_line);
			dateTV = (TextView)itemView.findViewById(R.id.nv_row_timeTV);
			titleTV = (TextView)itemView.findViewById(R.id.nv_row_titleTV);
			messageTV = (TextView)itemView.findViewById(R.id.nv_row_msgTV);
			summaryTV = (TextView)itemView.findViewById(R.id.nv_row_summaryTV);
			couponCodeTV = (TextView)itemView.findViewById(R.id.nv_row_couponTV);
			actionBtnTV_1 = (TextView)itemView.findViewById(R.id.nv_row_abTV1);
			actionBtnTV_2 = (TextView)itemView.findViewById(R.id.nv_row_abTV2);
			progressBar = (ProgressBar)itemView.findViewById(R.id.nv_progressBar);
			richImagePB = (ProgressBar)itemView.findViewById(R.id.nv_richImagePB);
			gifIV =  (ImageView) itemView.findViewById(R.id.nv_gifIv);
			thumbnail =  (ImageView) itemView.findViewById(R.id.nv_thumbnail);
			gifLL = (FrameLayout) itemView.findViewById(R.id.nv_gifLL);
			nextBtn = (Button)itemView.findViewById(R.id.nv_nextBtn);
			previousBtn = (Button)itemView.findViewById(R.id.nv_prevBtn);
		}
	}
}
