/*
 * Pairs each Oxigen response outcome with its string code.
 */
package com.brabera.ui.paymentgateway.oxigen.enums;

public enum ResponseCode {
	WALLET_EXIST("1002"),
	SUCCESS("0");

	public String code;
	ResponseCode(String str){
		this.code = str;
	}
	
}
