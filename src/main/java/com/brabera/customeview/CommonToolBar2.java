/*
 * Looks up the back button, title and subtitle (ids btnBack, title, subTitle) in an activity whose
 * content view is already set. Letter spacing is applied to the title only, not the subtitle.
 */
package com.brabera.customeview;

import android.app.Activity;
import android.widget.ImageView;

import com.brabera.R;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;

public class CommonToolBar2 {
    public Activity context;
    public ImageView btnBack;
    public PCTextView title;
    public PCTextView subTitle;

    public CommonToolBar2(Activity mContext) {
        this.context = mContext;
        this.btnBack = (ImageView) mContext.findViewById(R.id.btnBack);
        this.title = (PCTextView) this.context.findViewById(R.id.title);
        this.subTitle = (PCTextView) this.context.findViewById(R.id.subTitle);
        Util.applyLetterSpacing(this.title, "", PCConstants.LETTER_SPACING);

    }
}
