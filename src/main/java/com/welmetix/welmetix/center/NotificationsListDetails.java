/*
 * Holds one notification-center entry: texts, two buttons' titles, links and resources, image URLs
 * and bitmaps for the carousel, GIF and slider types, and view-state integers. As a Parcelable, an
 * entry can be written to a Parcel and rebuilt by CREATOR through the Parcel constructor. That
 * constructor must read exactly the fields writeToParcel writes, in the same order.
 */
package com.welmetix.welmetix.center;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import java.util.ArrayList;

import org.json.JSONArray;

public class NotificationsListDetails implements Parcelable {

	public Bitmap bigBitmap;
	public Bitmap iconBitmap;
	/**
	 * These view objects are not written to the parcel, so a rebuilt entry has them null.
	 */
	public ImageView gifImageView;
	public AnimationDrawable animationDrawable;
	public ImageView thumbnail;
	/**
	 * Neither array is parceled. A rebuilt entry has null actionParams, which the parameter loop
	 * in NotificationListClass cannot read, so that item's "parameters" comes out as {}.
	 */
	public JSONArray campaignLabel,actionParams;
	public String message,title, url,target,date, bigUrl;
	public String summary = "";
	/**
	 * The six ints default to 8 and are parceled in this order, right after bigBitmap.
	 */
	public int summaryVisibility = 8;
	public int couponCodeVisibility = 8;
	public int richVisibility = 8;
	public int actionViewVisibility = 8;
	public int actionOneVisibility = 8;
	public int actionTwoVisibility = 8;
	/**
	 * NotificationListClass calls equals on type, so an entry needs a type before it reaches that
	 * code.
	 */
	public String type =null;
	public String icon ="";
	public String actionExtra ="";
	public String btnTitleOne,btnUrlOne,btnTitleTwo,btnUrlTwo,btnTargetOne,btnTargetTwo,btnResourceOne,btnResourceTwo;
	public String nid,tag,send_time;
	public ArrayList<String> gifImagesUrl,carouselImagesUrl;
	public ArrayList<Bitmap> crousalList;
	public ArrayList<String> crousalTarget,crousalTargetValue;

	public ArrayList<String> sliderImagesUrl;
	public ArrayList<Bitmap> sliderBitMapList;
	public ArrayList<String> sliderTarget,sliderTargetValue;

	/**
	 * Parcelable lookup uses this static CREATOR field. newArray returns an array of nulls of the
	 * given size.
	 */
	public static final Creator<NotificationsListDetails> CREATOR = new Creator<NotificationsListDetails>() {
		@Override
		public NotificationsListDetails createFromParcel(Parcel in) {
			return new NotificationsListDetails(in);
		}

		@Override
		public NotificationsListDetails[] newArray(int size) {
			return new NotificationsListDetails[size];
		}
	};

	public NotificationsListDetails()
	{

	}

	/**
	 * Reads mirror writeToParcel one for one. A field added in only one of them, or at another
	 * position, shifts every later read onto the wrong value. Null strings and null lists written
	 * by writeString, writeStringList or writeTypedList come back as null.
	 */
	protected NotificationsListDetails(Parcel in) {
		message = in.readString();
		title = in.readString();
		url = in.readString();
		date = in.readString();
		summary = in.readString();
		bigUrl = in.readString();
		bigBitmap = in.readParcelable(Bitmap.class.getClassLoader());
		summaryVisibility = in.readInt();
		couponCodeVisibility = in.readInt();
		richVisibility = in.readInt();
		actionViewVisibility = in.readInt();
		actionOneVisibility = in.readInt();
		actionTwoVisibility = in.readInt();
		type = in.readString();
		icon = in.readString();
		iconBitmap = in.readParcelable(Bitmap.class.getClassLoader());
		actionExtra = in.readString();
		target = in.readString();
		btnTitleOne = in.readString();
		btnUrlOne = in.readString();
		btnTitleTwo = in.readString();
		btnUrlTwo = in.readString();
		btnTargetOne = in.readString();
		btnTargetTwo = in.readString();
		btnResourceOne = in.readString();
		btnResourceTwo = in.readString();
		nid = in.readString();
		tag = in.readString();
		send_time = in.readString();
		gifImagesUrl = in.createStringArrayList();
		carouselImagesUrl = in.createStringArrayList();
		crousalList = in.createTypedArrayList(Bitmap.CREATOR);
		crousalTarget = in.createStringArrayList();
		crousalTargetValue = in.createStringArrayList();
		sliderImagesUrl = in.createStringArrayList();
		sliderBitMapList = in.createTypedArrayList(Bitmap.CREATOR);
		sliderTarget = in.createStringArrayList();
		sliderTargetValue = in.createStringArrayList();
	}

	/**
	 * Returning 0 declares no special contents such as file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The flags argument i is passed only to the two writeParcelable calls.
		parcel.writeString(message);
		parcel.writeString(title);
		parcel.writeString(url);
		parcel.writeString(date);
		parcel.writeString(summary);
		parcel.writeString(bigUrl);
		parcel.writeParcelable(bigBitmap, i);
		parcel.writeInt(summaryVisibility);
		parcel.writeInt(couponCodeVisibility);
		parcel.writeInt(richVisibility);
		parcel.writeInt(actionViewVisibility);
		parcel.writeInt(actionOneVisibility);
		parcel.writeInt(actionTwoVisibility);
		parcel.writeString(type);
		parcel.writeString(icon);
		parcel.writeParcelable(iconBitmap, i);
		parcel.writeString(actionExtra);
		parcel.writeString(target);
		parcel.writeString(btnTitleOne);
		parcel.writeString(btnUrlOne);
		parcel.writeString(btnTitleTwo);
		parcel.writeString(btnUrlTwo);
		parcel.writeString(btnTargetOne);
		parcel.writeString(btnTargetTwo);
		parcel.writeString(btnResourceOne);
		parcel.writeString(btnResourceTwo);
		parcel.writeString(nid);
		parcel.writeString(tag);
		parcel.writeString(send_time);
		parcel.writeStringList(gifImagesUrl);
		parcel.writeStringList(carouselImagesUrl);
		parcel.writeTypedList(crousalList);
		parcel.writeStringList(crousalTarget);
		parcel.writeStringList(crousalTargetValue);
		parcel.writeStringList(sliderImagesUrl);
		parcel.writeTypedList(sliderBitMapList);
		parcel.writeStringList(sliderTarget);
		parcel.writeStringList(sliderTargetValue);
	}
}
