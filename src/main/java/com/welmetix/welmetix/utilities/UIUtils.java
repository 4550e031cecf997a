/*
 * Looks up app resources by name at runtime and falls back to caller-given defaults, and also
 * builds app-icon bitmaps, converts dp to pixels and parses colours. Every method works from the
 * Context given to the constructor. The check-for lookups return 0 when getIdentifier finds no
 * resource of that name and type, and the getters treat 0 as "keep the default". Most getters
 * catch errors, log them under TAG and return the default.
 */
package com.welmetix.welmetix.utilities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.widget.ImageButton;

import com.welmetix.welmetix.R;
import com.welmetix.welmetix.internal.NVLogger;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class UIUtils {
    private final String TAG = "NV-UIU";
    Context context;

    public UIUtils(Context ctx) {
        this.context = ctx;
    }

    // Get resource ID
    public int checkForRawResource(String ResourceName) {
        // Unlike the three lookups below, this one catches failures, logs them and returns 0.
        int getImageRes = 0;
        try {
            getImageRes = context.getResources().getIdentifier(ResourceName, "raw", context.getPackageName());
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error1 = "+e,0);
        }
        return getImageRes;
    }

    // Get resource ID
    public int checkForDrawableResource(String ResourceName) {
        return context.getResources().getIdentifier(ResourceName, "drawable", context.getPackageName());
    }

    // Get resource ID
    public int checkForIntegerResource(String ResourceName) {
        return context.getResources().getIdentifier(ResourceName, "integer", context.getPackageName());
    }

    // Get resource ID
    public int checkForStringResource(String ResourceName) {
        return context.getResources().getIdentifier(ResourceName, "string", context.getPackageName());
    }

    // Get App Icon
    public Bitmap getAppIcon(PackageManager packageManager, String packageName) {
        // On API 26 and above, a BitmapDrawable gives its own bitmap and an adaptive icon is
        // redrawn from its layers, while any other drawable type leaves the result null. Below API
        // 26 the icon of the context's own application is decoded. A NameNotFoundException is
        // logged and yields null.
        Bitmap bitmap = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Drawable drawable = packageManager.getApplicationIcon(packageName);
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else if (drawable instanceof AdaptiveIconDrawable) {
                    // Stacking background under foreground makes the LayerDrawable draw the
                    // composed icon.
                    Drawable[] drawables = new Drawable[2];
                    drawables[0] = ((AdaptiveIconDrawable) drawable).getBackground();
                    drawables[1] = ((AdaptiveIconDrawable) drawable).getForeground();
                    LayerDrawable layerDrawable = new LayerDrawable(drawables);
                    // A bitmap is allocated only for a positive intrinsic size, because
                    // createBitmap rejects zero dimensions; otherwise the fallback below runs.
                    bitmap = (layerDrawable.getIntrinsicWidth() > 0 && layerDrawable.getIntrinsicHeight() > 0) ? Bitmap.createBitmap(layerDrawable.getIntrinsicWidth(), layerDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888) : null;
                    if (bitmap!=null && bitmap.getWidth()>0 && bitmap.getHeight()>0){
                        Canvas canvas = new Canvas(bitmap);
                        layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        layerDrawable.draw(canvas);
                    }else {
                        // Tries a drawable named by the string resource nv_default_appicon when
                        // that string exists, is non-empty and names a real drawable. In every
                        // other case the bundled nvdefaulticon is used.
                        int iconNameResId = context.getResources().getIdentifier("nv_default_appicon", "string", context.getPackageName());
                        if (iconNameResId!=0){
                            String iconName = context.getString(iconNameResId);
                            if (!iconName.equals("")){
                                int drawableId= context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
                                if (drawableId!=0){
                                    bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
                                }else {
                                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nvdefaulticon);
                                }
                            }else {
                                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nvdefaulticon);
                            }
                        }else {
                            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nvdefaulticon);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2 = "+e, 0);
            }
        } else {
            try {
                int iconResId = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).icon;
                bitmap = BitmapFactory.decodeResource(context.getResources(), iconResId);
            } catch (PackageManager.NameNotFoundException e) {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error3 = "+e, 0);
            }
        }
        return bitmap;
    }

    // Convert DP to Pixel
    public int dpToPx(int dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 15dp at density 1.5 gives 22.5
        // + 0.5 = 23px.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((float) dp * density + 0.5f);
    }

    // Convert DP to Pixel
    public float dpToPx(float dp) {
        // Also adds 0.5 but keeps the fraction: 10dp at density 1.5 gives 15.5.
        float density = context.getResources().getDisplayMetrics().density;
        return (float) dp * density + 0.5f;
    }

    // Parse an rgba(...) string into alpha, red, green, blue
    public int[] rgba_calculate(String rgbabg) {
        // Takes the text between the first "(" and the last ")", splits it on commas and expects
        // r, g, b and alpha in 0..1; fewer than four parts throws. Returns {alpha, red, green,
        // blue}, with truncated ints. Example: "rgba(255,0,0,0.5)" gives alpha 50.00% × 255 / 100
        // = 127.5, so the result is {127, 255, 0, 0}.
        String rgbabg1;
        DecimalFormat precision;
        // Locale.US keeps the decimal separator a dot so the formatted alpha parses back in any
        // default locale.
        precision = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        rgbabg1 = rgbabg.substring(rgbabg.indexOf("(") + 1, rgbabg.lastIndexOf(")"));
        String[] rgbabg2;
        rgbabg2 = (rgbabg1.split(","));
        double r = Double.parseDouble(rgbabg2 [0]);
        double g = Double.parseDouble(rgbabg2 [1]);
        double b = Double.parseDouble(rgbabg2 [2]);

        double a = Double.parseDouble(rgbabg2 [3]);
        a = Double.parseDouble(precision.format(a*100).trim());

        a = (a*255)/100;
        return new int[] {(int)(a),(int)(r), (int)(g),(int)(b)};
    }

    // Get String
    public String getString(String key, String value) {
        // Returns the named string resource unless it is missing, empty or the literal text
        // "null".
        try {
            int stringRes = checkForStringResource(key);
            if (stringRes != 0) {
                String stringValue = context.getResources().getString(stringRes);
                if (!stringValue.isEmpty() && !stringValue.equals("null")) {
                    value = stringValue;
                }
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error4 = "+e, 0);
        }
        return value;
    }

    // Get Text Style
    public int getTextStyle(String key, int value) {
        // Matching is exact, so text such as "Bold" or "light" keeps the caller's value.
        try {
            int stringResId = checkForStringResource(key);
            if (stringResId != 0) {
                switch (context.getString(stringResId)) {
                    case "bold":
                        value = Typeface.BOLD;
                        break;
                    case "normal":
                        value = Typeface.NORMAL;
                        break;
                    case "italic":
                        value = Typeface.ITALIC;
                        break;
                    case "bold-italic":
                        value = Typeface.BOLD_ITALIC;
                        break;
                }
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error5 = "+e, 0);
        }
        return value;
    }

    // Get Integer
    public int getInteger(String key, int value) {
        // Only a positive value overrides the default, so a resource set to 0 or -1 is ignored.
        try {
            int intRes = checkForIntegerResource(key);
            if (intRes != 0) {
                int intValue = context.getResources().getInteger(intRes);
                if (intValue > 0) {
                    value = intValue;
                }
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error6 = "+e, 0);
        }
        return value;
    }

    // Get Integer
    public int getInteger1(String key, int value) {
        // Unlike getInteger, zero is accepted here: a resource of 0 returns 0 here but the default
        // there.
        try {
            int intRes = checkForIntegerResource(key);
            if (intRes != 0) {
                int intValue = context.getResources().getInteger(intRes);
                if (intValue >= 0) {
                    value = intValue;
                }
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error6 = "+e, 0);
        }
        return value;
    }

    // Get Color
    public int getColor(String key, String value) {
        // The default is parsed first and outside the try, so an unparsable default such as "#12"
        // throws IllegalArgumentException to the caller even when the colour resource exists.
        int colorv = Color.parseColor(value);
        try {
            int colorRes = context.getResources().getIdentifier(key, "color", context.getPackageName());
            if (colorRes != 0) {
                colorv = context.getResources().getColor(colorRes);
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error7 = "+e, 0);
        }
        return colorv;
    }

    // Set Bitmap Image
    public void setScaledBitmap(ImageButton imageButton, Bitmap bitmap, int size) {
        // Scales to a size-dp square with filtering: size 24 at density 2 gives 48×48 px, whatever
        // the source aspect ratio.
        Bitmap finalBitmap = Bitmap.createScaledBitmap(bitmap, dpToPx(size), dpToPx(size), true);
        imageButton.setImageBitmap(finalBitmap);
    }

    // Parse colour, falling back to the default colour
    public int getColour(String colour, String defaultString) {
        int parse;
        try {
            // On any parse failure this logs at debug level and parses defaultString instead. A
            // failure to parse the default is not caught.
            parse = Color.parseColor(colour);
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.DEBUG, TAG, "Can not parse colour value: "+colour+" Switching to default colour: "+defaultString,0);
            parse = Color.parseColor(defaultString);
        }
        return parse;
    }
}
