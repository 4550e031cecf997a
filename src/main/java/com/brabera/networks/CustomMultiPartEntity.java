/*
 * Wraps the output stream during writeTo, so every write also reports the running byte total to
 * the listener.
 */
package com.brabera.networks;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart form body that reports how many bytes have been written while it is sent.
 */
public class CustomMultiPartEntity extends MultipartEntity {

    public interface ProgressListener {
        void transferred(long num);
    }

    private final ProgressListener listener;

    public CustomMultiPartEntity(ProgressListener listener) {
        super(HttpMultipartMode.BROWSER_COMPATIBLE);
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        super.writeTo(new FilterOutputStream(outstream) {
            long transferred;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Overriding the array write sends whole chunks at once, where
                // FilterOutputStream's default writes one byte at a time. The total adds up:
                // writes of 4096 and then 1000 bytes report 4096, then 5096.
                out.write(b, off, len);
                transferred += len;
                // Called on the writing thread after every write, so the listener must not be null
                // and should return quickly.
                listener.transferred(transferred);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                listener.transferred(++transferred);
            }
        });
    }
}
