/*
 * Serializable record whose four fields Gson maps to the JSON keys dp, qt, h and ho.
 * createFoodLayout shows qt and h as a row name, and dp times qt divided by 100 as that row's
 * price.
 */
package com.brabera.ui.tickets.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * FoodItems Bean class
 * 
 */
public class Food implements Serializable {
	@SerializedName("dp")
	@Expose
	private double dp;
	@Expose
	@SerializedName("qt")
	private int qt;
	@SerializedName("h")
	@Expose
	private String h;
	@SerializedName("ho")
	@Expose
	private String ho;

	public double getDp() {
		return dp;
	}

	public void setDp(double dp) {
		this.dp = dp;
	}

	public int getQt() {
		return qt;
	}

	public void setQt(int qt) {
		this.qt = qt;
	}

	public String getH() {
		return h;
	}

	public void setH(String h) {
		this.h = h;
	}

	public String getHo() {
		return ho;
	}

	public void setHo(String ho) {
		this.ho = ho;
	}

}
