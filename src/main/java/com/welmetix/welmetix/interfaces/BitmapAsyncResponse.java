/*
 * Callback that receives a bitmap once asynchronous work has finished.
 */
package com.welmetix.welmetix.interfaces;

import android.graphics.Bitmap;

public interface BitmapAsyncResponse {
    void processFinish(Bitmap output);
}
