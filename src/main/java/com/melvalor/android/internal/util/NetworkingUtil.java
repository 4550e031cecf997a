/*
 * Reads a known number of bytes from a stream into an array. It loops because a single read may
 * return fewer bytes than asked.
 */
package com.melvalor.android.internal.util;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

public class NetworkingUtil {

    /** Reads up to length bytes; a stream that ends early gives a shorter array. */
    @NonNull
    public static byte[] byteArrayFromInputStream(@NonNull InputStream in, int length) throws IOException {
        // A negative length is treated as zero, which gives an empty array without reading.
        byte[] buffer = new byte[Math.max(length, 0)];
        int read = 0;
        while (read < buffer.length) {
            int n = in.read(buffer, read, buffer.length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        // Returns the buffer itself when it is full, otherwise a trimmed copy: length 10 with 6
        // bytes before the stream ends gives a 6-byte array.
        if (read == buffer.length) {
            return buffer;
        }
        byte[] result = new byte[read];
        System.arraycopy(buffer, 0, result, 0, read);
        return result;
    }
}
