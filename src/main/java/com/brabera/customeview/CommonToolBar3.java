/*
 * Looks up the theatre-detail toolbar's back button, title and like check box (ids
 * btnBackTheatreDetail, titleTheatreDetail, theatreDetailLike) in an activity whose content view
 * is already set. Only the title gets letter spacing.
 */
package com.brabera.customeview;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.brabera.R;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;

public class CommonToolBar3 {
    public Activity context;
    public ImageView btnBack;
    public PCTextView title;
    public CheckBox like;

    public CommonToolBar3(Activity mContext) {
        this.context = mContext;
        this.btnBack = (ImageView) mContext.findViewById(R.id.btnBackTheatreDetail);
        this.title = (PCTextView) this.context.findViewById(R.id.titleTheatreDetail);
        this.like = (CheckBox) this.context.findViewById(R.id.theatreDetailLike);
        Util.applyLetterSpacing(this.title, "", PCConstants.LETTER_SPACING);

    }
}
