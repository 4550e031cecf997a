/*
 * Callback reporting which bank entry, by list position, was picked.
 */
package com.brabera.ui.paymentgateway.adapters;

public interface OnBankSelected {
	public void onBankSelect(int position);
}
