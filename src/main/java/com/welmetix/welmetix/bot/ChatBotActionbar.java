/*
 * Builds a 50dp horizontal header bar for a chat-bot screen: a logo, a bold title that takes the
 * leftover width, and a close button that finishes the host Activity. Each part takes its look
 * from the call arguments first, then from optional app resources looked up by name at runtime,
 * then from built-in defaults. A logo URL and a close image named with an image extension are
 * loaded on a background executor, and their callbacks set the image later, possibly after the bar
 * has been returned.
 */
package com.welmetix.welmetix.bot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmetix.welmetix.R;
import com.welmetix.welmetix.downloaders.BitmapImageTask;
import com.welmetix.welmetix.interfaces.BitmapAsyncResponse;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.utilities.NVUtils;
import com.welmetix.welmetix.utilities.UIUtils;

public class ChatBotActionbar {
    Activity context;
    /**
     * Assigned at the start of chatBotActionbarView and also read inside the close-button
     * callback, so it is always set before that callback can run.
     */
    private UIUtils uiUtils;

    public ChatBotActionbar(Activity context) {
        this.context = context;
    }

    /**
     * Returns the bar without attaching it to any parent. bgColor and titleColor go straight to
     * Color.parseColor, which throws IllegalArgumentException for a string it cannot parse, so
     * callers must pass a valid color string, null or empty.
     */
    LinearLayout chatBotActionbarView(String bgColor, String title, String titleColor, String iconUrl){
        uiUtils = new UIUtils(context);
        LinearLayout mainLay = new LinearLayout(context);
        LinearLayout.LayoutParams screenDimen = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                uiUtils.dpToPx(50));
        mainLay.setLayoutParams(screenDimen);
        mainLay.setOrientation(LinearLayout.HORIZONTAL);
        mainLay.setPadding(uiUtils.dpToPx(10),uiUtils.dpToPx(9),uiUtils.dpToPx(5),uiUtils.dpToPx(9));
        // getIdentifier returns 0 when the app defines no such resource, which is why 0 selects
        // the next fallback.
        final int bgColorId = context.getResources().getIdentifier("nvCBHeaderBg","color",context.getPackageName());
        if(bgColor != null && !bgColor.isEmpty()){
            mainLay.setBackgroundColor(Color.parseColor(bgColor));
        }else if(bgColorId != 0) {
            mainLay.setBackgroundColor(context.getResources().getColor(bgColorId));
        }else{
            mainLay.setBackgroundColor(Color.WHITE);
        }

        //Setting app-logo or logo specific for chat-bot view
        final ImageView iv = new ImageView(context);
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(uiUtils.dpToPx(45), LinearLayout.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(ivParams);
        mainLay.addView(iv);

        if(iconUrl != null && !iconUrl.isEmpty()){
            BitmapImageTask bitmapImageTask = new BitmapImageTask(new BitmapAsyncResponse() {
                @Override
                public void processFinish(Bitmap bitmap) {
                    iv.setImageBitmap(bitmap);
                }
            });

            // THREAD_POOL_EXECUTOR lets this load run in parallel with other AsyncTasks instead of
            // queuing behind them on the default serial executor.
            bitmapImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, iconUrl);
        }else{
            NVLogger.nv_log(NVLogger.LogLevel.INFO, "NV-CBA", "No Specific icon-url found for chat-bot view. " +
                    "So, displaying app-icon.", 0);

            Bitmap appIcon = uiUtils.getAppIcon(context.getPackageManager(), context.getPackageName());
            if(appIcon != null){
                iv.setImageBitmap(appIcon);
            }else {
                iv.setImageDrawable(context.getResources().getDrawable(R.drawable.nvdefaulticon));
            }
        }

        //Title Header
        TextView tv = new TextView(context);
        // Width 0 with weight 1 gives the title all the horizontal space left after the 45dp logo
        // and the close button.
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        tv.setLayoutParams(tvParams);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // This changes the params object already set on tv, so the margins still apply when the
        // layout is measured.
        tvParams.setMargins(uiUtils.dpToPx(5), 0, uiUtils.dpToPx(5), 0);
        tv.setMaxLines(2);
        mainLay.addView(tv);
        tv.setTypeface(null, Typeface.BOLD);
        if(title != null && !title.isEmpty()){
            tv.setText(title);
        }else{
            NVUtils utils = new NVUtils(context);
            tv.setText(utils.getAppName());
        }

        int titleTextColId = context.getResources().getIdentifier("nvCBHeaderDefTitleTextColor","color",context.getPackageName());
        if(titleColor != null && !titleColor.isEmpty()){
            tv.setTextColor(Color.parseColor(titleColor));
        }else if(titleTextColId != 0) {
            final int colorId = context.getResources().getColor(titleTextColId);

            // getColor returns an ARGB int, and 0 (fully transparent) is treated as unset and
            // replaced with white.
            if (colorId != 0) {
                tv.setTextColor(colorId);
            } else {
                tv.setTextColor(Color.WHITE);
            }
        }else{
            tv.setTextColor(Color.WHITE);
        }

        //CloseBtn
        final int closeBtnSizeId = context.getResources().getIdentifier("nvCBHeaderCloseBtnSize","integer",context.getPackageName());
        // Fallback size used when the integer resource is missing or holds a value of 0 or less.
        int closeBtnSize = 18;
        if(closeBtnSizeId != 0){
            int cbs = context.getResources().getInteger(closeBtnSizeId);
            if(cbs > 0)
                closeBtnSize = cbs;
        }
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        // The close button is 10% of the display width in pixels, e.g. a 1080px-wide display gives
        // a 108px button.
        width = width*10/100;
        // In dp, as setScaledBitmap takes it and converts it to pixels itself.
        final int size = closeBtnSize;
        final ImageButton ib = new ImageButton(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        ib.setLayoutParams(params);
        ib.setBackgroundColor(Color.TRANSPARENT);
        mainLay.addView(ib);

        final int closeBtnId = context.getResources().getIdentifier("nvCBHeaderCloseBtn","string",context.getPackageName());
        // A one-element array lets the anonymous callback below write the decoded bitmap from
        // inside a final local.
        final Bitmap[] bitmap = {null};
        if(closeBtnId != 0) {
            String imageRes = context.getString(closeBtnId);
            // An empty string or the literal text "null" in the resource means no custom close
            // image, so the default cross is used.
            if(!imageRes.isEmpty() && !imageRes.equals("null")) {
                final int cbi = context.getResources().getIdentifier(imageRes, "drawable", context.getPackageName());

                // Names with an image extension go to the background loader; any other name is
                // looked up as a drawable resource. In this async branch bitmap[0] stays null, so
                // the check below skips it and only the callback sets the image, falling back to
                // the default cross when the load yields null.
                if(imageRes.endsWith(".png") || imageRes.endsWith(".jpg") || imageRes.endsWith(".jpeg")){
                    BitmapImageTask closeBtnTask = new BitmapImageTask(new BitmapAsyncResponse() {
                        @Override
                        public void processFinish(Bitmap bit) {
                            if(bit != null){
                                uiUtils.setScaledBitmap(ib, bit, size);
                            }else{
                                bitmap[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.cross_nv_new);
                                uiUtils.setScaledBitmap(ib, bitmap[0], size);
                            }
                        }
                    });
                    closeBtnTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageRes);
                }else {
                    if (cbi != 0) {
                        bitmap[0] = BitmapFactory.decodeResource(context.getResources(), cbi);
                    } else {
                        bitmap[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.cross_nv_new);
                    }
                }
            }else{
                bitmap[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.cross_nv_new);
            }
        }else {
            bitmap[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.cross_nv_new);
        }
        // Applies the bitmap from the synchronous branches; decodeResource can return null, in
        // which case the button shows no image.
        if(bitmap[0] != null){
            uiUtils.setScaledBitmap(ib, bitmap[0], size);
        }
        int btnColor = context.getResources().getIdentifier("nv_CBHeaderCloseBtnColor","color",context.getPackageName());
        if(btnColor != 0){
            // SRC_ATOP tints the button image with the color while keeping its transparent areas,
            // so the cross keeps its shape; without the color resource it is tinted white.
            ib.setColorFilter(context.getResources().getColor(btnColor), PorterDuff.Mode.SRC_ATOP);
        }else{
            ib.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        }
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the bar ends the whole host Activity, not just this view.
                context.finish();
            }
        });
        return mainLay;
    }
}
