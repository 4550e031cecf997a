/*
 * Holds n, v, an int c and a list of nested F items, and crosses Android component boundaries as a
 * Parcelable. Only n, v and c travel: writeToParcel writes them and the Parcel constructor reads
 * them back in the same order, so a rebuilt copy has a null cp and a fresh empty it list.
 */
package com.brabera.ui.tickets.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase item (name and value)
 */
public class F implements Parcelable{
	private String n;
	private String v;

	private String cp;
	private int c;

	// nested items; not written to the parcel
	public List<F> it = new ArrayList<F>();

	public List<F> getIt() {
		return it;
	}

	public void setIt(List<F> it) {
		this.it = it;
	}

	public int getC() {
		return c;
	}

	public void setC(int c) {
		this.c = c;
	}

	public String getCp() {
		return cp;
	}

	protected F(Parcel in) {
		n = in.readString();
		v = in.readString();
		// c is read after the two strings to mirror the order in writeToParcel.
		c = in.readInt();
	}

	public static final Creator<F> CREATOR = new Creator<F>() {
		@Override
		public F createFromParcel(Parcel in) {
			return new F(in);
		}

		@Override
		public F[] newArray(int size) {
			return new F[size];
		}
	};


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

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(n);
		dest.writeString(v);
		dest.writeInt(c);
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
