/*
 * Shows a fixed line of text in a PCTextView and applies letter spacing through Util. A private
 * helper puts a no-break space after every character but the last, then shrinks those spaces with
 * ScaleXSpan.
 */
package com.brabera.ui.login;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;

import com.brabera.R;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.PCBaseActivity;
import com.brabera.util.Util;

public class TextTestActivity extends PCBaseActivity {

    PCTextView titleLandingScreen;
    String originalText = "Movie for your this is Acme Theatre which ssss sss jordan dd";

    public float letterspacing = 1.0f;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_test);

        titleLandingScreen = findViewById(R.id.titleLandingScreen);
        // A TextView scrolls as a marquee only while selected and when it is set to ellipsize as a
        // marquee, which the layout decides.
        titleLandingScreen.setSelected(true);


        titleLandingScreen.setText("Movie for your this is Acme Theatre which ssss sss jordan dd");
        Util.applyLetterSpacing(titleLandingScreen, "Movie for your this is Acme Theatre which ssss sss jordan dd", 1);
    }

    private void applyLetterSpacing() {
        // Turns n characters into 2n-1: "abc" becomes "a", no-break space, "b", no-break space,
        // "c".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < originalText.length(); i++) {
            builder.append(originalText.charAt(i));
            if (i + 1 < originalText.length()) {
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        float letterspacing = 0;
        // -1 maps to 0.1, and any other value has 1 added; the default of 1.0 gives 2.0, which
        // becomes a horizontal scale of 0.2 below.
        if (this.letterspacing == -1) {
            letterspacing = 0.1f;
        } else {
            letterspacing = this.letterspacing + 1;
        }

        if (builder.toString().length() > 1) {
            // Odd indices are exactly the inserted spaces, so only the gaps are scaled and the
            // letters keep their width.
            for (int i = 1; i < builder.toString().length(); i += 2) {
                finalText.setSpan(new ScaleXSpan(
                                (letterspacing) / 10), i,
                        i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
