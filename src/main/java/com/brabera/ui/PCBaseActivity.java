/*
 * Shared AppCompatActivity base for the app's screens, adding static helpers that turn a Bitmap
 * into Base64 text and back again.
 */
package com.brabera.ui;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.brabera.Pvrlog;

import java.io.ByteArrayOutputStream;

/**
 * Base Activity for all activities
 */
public class PCBaseActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@TargetApi (Build.VERSION_CODES.O)
	private void disableAutoFill() {
		getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
	}




	/*
	 * Get sting base 64 from bitmap
	 */
	public static String encodeTobase64(Bitmap image) {
		// The image is written as PNG and the bytes Base64-encoded with DEFAULT flags, which wrap
		// the output into lines; the whole string is also written to the log.
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
		byte[] byteArray = byteArrayOutputStream .toByteArray();

		String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
		Pvrlog.write("Image Log:", encoded);
		return encoded;
	}


	/*
	 * Decode a Base64 string into a Bitmap
	 */
	public static Bitmap decodeBase64(String input) {
		// Flag 0 is Base64.DEFAULT, matching encodeTobase64; decodeByteArray returns null when the
		// bytes are not a decodable image.
		byte[] decodedBytes = Base64.decode(input, 0);
		return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
	}
}
