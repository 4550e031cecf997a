/*
 * Converts Bitmaps to and from uppercase hexadecimal strings, two characters per byte of PNG data,
 * and downloads an image from a URL straight into that string form. bitmapToString and
 * stringToBitmap are inverses over the PNG bytes, so a string made here can be kept as text and
 * decoded back.
 */
package com.welmetix.welmetix.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public class NVBitmapMethods {
    private static final char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    public static String bitmapToString(Bitmap bp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray0 = baos.toByteArray(); //Actual byteArray of bp
        // The input bitmap is recycled after compression, so the caller must not draw or reuse it
        // once this returns.
        bp.recycle();
        int len = byteArray0.length;

        if (len <= 0) {
            return "";
        }

        char[] result = new char[len << 1];

        int i = 0, j = 0;

        while (i < len) {
            // The byte is sign-extended, but masking with 0x0F keeps only four bits: for byte 0xAB
            // (-85), temp >> 4 is -6 and -6 & 0x0F is 10, giving 'A', then -85 & 0x0F is 11,
            // giving 'B'.
            int temp = byteArray0[i++];
            result[j++] = hexDigits[(temp >> 4) & 0x0F];
            result[j++] = hexDigits[temp & 0x0F];
        }

        return new String(result);
    }

    public static Bitmap stringToBitmap(String s) {
        int len = s.length();
        // An odd length is padded with a leading zero, so "ABC" is read as "0ABC", giving bytes
        // 0x0A and 0xBC.
        if (len % 2 == 1) {
            s = "0" + s;
            len += 1;
        }

        // Uppercasing lets lowercase hex through; any other character makes hex2Int throw
        // IllegalArgumentException to the caller.
        char[] chars = s.toUpperCase().toCharArray();
        byte[] resultBytes = new byte[len >> 1]; // len/2
        for (int i = 0; i < len; i += 2) {
            resultBytes[i >> 1] = (byte) ((hex2Int(chars[i]) << 4) | hex2Int(chars[i + 1]));
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(resultBytes, 0,
                resultBytes.length);
        return bitmap;
    }

    private static int hex2Int(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        throw new IllegalArgumentException();
    }

    public static String downloadBitmapToString(String url){
        // Stays null when the stream cannot be opened or read, or when the bytes do not decode to
        // an image.
        String data = null;
        InputStream in = null;
        try {
            in = new URL(url).openStream();
            Bitmap bm_data = BitmapFactory.decodeStream(in);
            if(bm_data!=null){
                data = bitmapToString(bm_data);
            }
            in.close();
        }  catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR,"NV-BM",  "Error1 = "+e, 1);
        }
        return data;
    }

    public static String downloadBitmapToString(String url,JSONObject jsonObject){
        String data = null;
        InputStream in = null;
        try {
            in = new URL(url).openStream();
            Bitmap bm_data = BitmapFactory.decodeStream(in);
            if(bm_data!=null){
                data = bitmapToString(bm_data);
            }
            in.close();
        }  catch (Exception e) {
            // Same as the overload above, except that the JSON object is passed to the logger
            // along with the error.
            NVLogger.nv_log(NVLogger.LogLevel.ERROR,"NV-BM",  "Error1 = "+e, 1,jsonObject);
        }
        return data;
    }
}
