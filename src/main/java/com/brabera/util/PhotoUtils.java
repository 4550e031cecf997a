/*
 * Opens one chooser offering gallery apps with the camera as an extra choice, then decodes
 * whichever result comes back, writes it as a JPEG in the cache folder, passes the bitmap and file
 * to the listener and starts the upload. The screen has to forward its own onActivityResult call
 * here, since only the request code set in selectImage is handled. The listener and views given at
 * construction are reused for every result.
 */
package com.brabera.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.preferences.util.UploadUserInfo;
import com.brabera.util.log.PCLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Lets the user pick a profile photo from the gallery or take one with the camera, hands it to
 * the screen and uploads it as the user's image.
 */
public class PhotoUtils {

    public interface OnImageSelectListener {
        void onImageSelect(Bitmap image, File selectedFile);
    }

    /**
     * Shared by selectImage and onActivityResult; results with other codes that reach the screen
     * are ignored here.
     */
    private static final int REQUEST_IMAGE = 1101;
    private final ViewRefreshListener refreshListener;
    private final RelativeLayout errorLayout;
    private final OnImageSelectListener imageSelectListener;

    public PhotoUtils(Activity activity, ViewRefreshListener refreshListener, RelativeLayout errorLayout,
                      OnImageSelectListener imageSelectListener) {
        this.refreshListener = refreshListener;
        this.errorLayout = errorLayout;
        this.imageSelectListener = imageSelectListener;
    }

    public void selectImage(Activity activity) {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Intent chooser = Intent.createChooser(gallery, "Select picture");
        // The camera intent is added as an initial choice beside the gallery apps, so one chooser
        // serves both sources.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        activity.startActivityForResult(chooser, REQUEST_IMAGE);
    }

    /**
     * A gallery pick arrives as a content uri, a camera shot as a thumbnail in the "data" extra.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity, ImageView imageView) {
        // A cancelled pick or any other request returns without touching the view or the cached
        // file.
        if (requestCode != REQUEST_IMAGE || resultCode != Activity.RESULT_OK || data == null)
            return;
        try {
            Bitmap bitmap;
            if (data.getData() != null) {
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } else {
                bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
            }
            if (bitmap == null)
                return;
            // The same file name is reused, so each new pick overwrites the previous image in the
            // cache folder.
            File file = new File(activity.getCacheDir(), "profile_image.jpg");
            FileOutputStream out = new FileOutputStream(file);
            // Quality 90 on the 0 to 100 JPEG scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // The listener is called before the upload starts, so the screen gets the new photo
            // right away.
            imageSelectListener.onImageSelect(bitmap, file);
            new UploadUserInfo(activity, true, imageView, file.getAbsolutePath(), errorLayout, refreshListener).updateInfo();
        } catch (Exception e) {
            // Any failure before this point, such as an unreadable uri or a failed write, is only
            // logged, and the listener is then not called.
            PCLog.e("PhotoUtils", String.valueOf(e.getMessage()));
        }
    }
}
