/*
 * Wraps the back button and title of an activity's toolbar, found by the ids btnBack and title.
 * The activity must have set its content view before constructing this, since the lookup searches
 * that view.
 */
package com.brabera.customeview;

import android.app.Activity;
import android.widget.ImageView;

import com.brabera.R;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;

public class CommonToolBar1 {
    public Activity context;
    public ImageView btnBack;
    public PCTextView title;

    public CommonToolBar1(Activity mContext) {
        this.context = mContext;
        this.btnBack = (ImageView) mContext.findViewById(R.id.btnBack);
        this.title = (PCTextView) this.context.findViewById(R.id.title);
        Util.applyLetterSpacing(this.title, "", PCConstants.LETTER_SPACING);
    }
}
