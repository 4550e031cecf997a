/*
 * Returns, and keeps in YOUTUBE_VIDEO_CODE, everything after the first v= (else after list=). For
 * example, 'a?v=xy&t=3' gives 'xy&t=3', and text with neither marker gives an empty string.
 */
package com.brabera.config;

import com.brabera.util.log.PCLog;

public class Config {
	public static String YOUTUBE_VIDEO_CODE = "";

	public static String getVideoCode(String str) {
		try {
			if (str.contains("v=")) {
				YOUTUBE_VIDEO_CODE = str.split("v=", 2)[1];
			} else {
				YOUTUBE_VIDEO_CODE = str.split("list=", 2)[1];
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			YOUTUBE_VIDEO_CODE = "";
			PCLog.d("Confing", "Could not found video");
		}
		return YOUTUBE_VIDEO_CODE;
	}
}
