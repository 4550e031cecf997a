/*
 * Holds two strings, n and v, and passes them between Android components as a Parcelable, with
 * CREATOR rebuilding an instance through the Parcel constructor.
 */
package com.brabera.ui.tickets.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Coupon entry (name and value)
 */
public class Ca implements Parcelable {
	private String n;
	private String v;

	public String getN() {
		return n;
	}

	public void setN(String n) {
		this.n = n;
	}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}

	/**
	 * Reads n then v, the order writeToParcel writes them; swapping either side would swap the two
	 * values on arrival.
	 */
	protected Ca(Parcel in) {
		n = in.readString();
		v = in.readString();

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(n);
		dest.writeString(v);

	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Ca> CREATOR = new Creator<Ca>() {
		@Override
		public Ca createFromParcel(Parcel in) {
			return new Ca(in);
		}

		@Override
		public Ca[] newArray(int size) {
			return new Ca[size];
		}
	};

}
