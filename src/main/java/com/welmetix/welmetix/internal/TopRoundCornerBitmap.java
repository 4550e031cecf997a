/*
 * Copies a source bitmap into a new ARGB_8888 bitmap of the same size through a clamped
 * BitmapShader, so that only its two top corners are rounded, using a radius fixed when the object
 * is built.
 */
package com.welmetix.welmetix.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Rounds the two top corners of an image, for rich images shown at the top of a card.
 */
public class TopRoundCornerBitmap {
    private final float radius;

    public TopRoundCornerBitmap(Context context) {
        // The radius is 9 dp converted to pixels, so a screen with density 2.0 gives 18 px.
        radius = 9 * context.getResources().getDisplayMetrics().density;
    }

    public Bitmap getRoundedTopLeftCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // A rounded rectangle over the whole image, then a plain rectangle over its lower half so
        // only the top corners stay round.
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        // This rectangle uses the same shader, so the lower half is filled with the image's own
        // pixels and the bottom corners come out square instead of transparent.
        canvas.drawRect(0, bitmap.getHeight() / 2f, bitmap.getWidth(), bitmap.getHeight(), paint);
        return output;
    }
}
