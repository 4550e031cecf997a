/*
 * Reads the gzip stream into memory in 4 KB chunks and returns the whole decoded text.
 */
package com.brabera.networks.utilites;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Unzips a gzip-encoded response body (as kept in Volley's cache) into its UTF-8 text.
 */
public class DecodeGzip {

    public static String decodeGZip(byte[] data) throws IOException {
        // The constructor reads the gzip header, so input that is not gzip throws an IOException
        // here.
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1)
            out.write(buffer, 0, read);
        in.close();
        return out.toString("UTF-8");
    }
}
