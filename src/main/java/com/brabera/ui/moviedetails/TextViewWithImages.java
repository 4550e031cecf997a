/*
 * Intercepts every setText call and scans the text with one regex. Each marker's name is resolved
 * at runtime to a drawable of the app package, and the marker's characters are covered with an
 * ImageSpan, so the marker text stays in the buffer under the icon. A marker whose name matches no
 * drawable stays visible as plain text.
 */
package com.brabera.ui.moviedetails;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView whose text may carry inline icons written as [img src=drawable_name/]; each marker is
 * drawn as that drawable at the text size.
 */
public class TextViewWithImages extends AppCompatTextView {
    /**
     * Group 1 captures only letters, digits and underscores, so [img src=ic_star/] yields ic_star,
     * while a name with a dot or a space does not match at all.
     */
    private static final Pattern IMAGE_TAG = Pattern.compile("\\[img src=([a-zA-Z0-9_]+)/\\]");

    public TextViewWithImages(Context context) {
        super(context);
    }

    public TextViewWithImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null goes straight to the parent, since a SpannableString cannot be built from it.
        if (text == null) {
            super.setText(text, type);
            return;
        }
        Spannable spannable = new SpannableString(text);
        Matcher matcher = IMAGE_TAG.matcher(text);
        while (matcher.find()) {
            // getIdentifier returns 0 when the package has no drawable of that name, and the next
            // line then skips loading it.
            int id = getContext().getResources().getIdentifier(matcher.group(1), "drawable", getContext().getPackageName());
            Drawable drawable = id == 0 ? null : ContextCompat.getDrawable(getContext(), id);
            if (drawable != null) {
                // Square bounds at the current text size in pixels, e.g. 42 px text gives a 42×42
                // icon; without bounds the span would be drawn at zero size.
                int size = (int) getTextSize();
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Always stored as SPANNABLE, whatever buffer type the caller asked for.
        super.setText(spannable, BufferType.SPANNABLE);
    }
}
