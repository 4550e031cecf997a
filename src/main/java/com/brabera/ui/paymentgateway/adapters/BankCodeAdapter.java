/*
 * Backs a spinner with a list of strings, drawing both the closed view and every dropdown entry
 * through one shared row builder that puts the string at each position into the row's bank text
 * view.
 */
package com.brabera.ui.paymentgateway.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.ui.paymentgateway.dao.mobikwik.BankCodeResponse;

import java.util.ArrayList;

public class BankCodeAdapter extends ArrayAdapter<String> {
	public Resources res;
	BankCodeResponse tempValues = null;
	LayoutInflater inflater;
	private ArrayList<String> data;
	private Activity activity;

	public BankCodeAdapter(Context context, int textViewResourceId, ArrayList<String> array, Activity activitySpinner) {
		super(context, textViewResourceId, array);
		data = array;
		activity = activitySpinner;
		/*** Layout inflator to call external xml layout () */
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	/**
	 * Inflates a new row on every call without reusing convertView; inflating with attachToRoot
	 * false takes layout params from parent but leaves adding the row to the spinner. The position
	 * indexes data, the same list handed to super.
	 */
	public View getCustomView(int position, View convertView, ViewGroup parent) {
		View row = inflater.inflate(R.layout.spinner_rows, parent, false);
		tempValues = null;
		TextView service_name = (TextView) row.findViewById(R.id.bank);
		service_name.setText(data.get(position));
		return row;
	}
}
