// Stand-in for OTPView (the library is not served): a row of one-digit fields whose getStringFromFields returns the typed digits.
package com.kevinschildhorn.otpview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Six one-digit fields in a row. Typing a digit moves on to the next field, deleting in an empty
 * field moves back. getStringFromFields joins the fields in order; an empty field gives "null",
 * so an incomplete code contains "null". Focus entering or leaving the row is reported to the
 * row's own OnFocusChangeListener.
 */
public class OTPView extends LinearLayout {

    private static final int DIGITS = 6;

    private final EditText[] fields = new EditText[DIGITS];
    private boolean rowFocused;

    public OTPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < DIGITS; i++) {
            final int index = i;
            EditText field = new EditText(context);
            field.setInputType(InputType.TYPE_CLASS_NUMBER);
            field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            field.setGravity(Gravity.CENTER);
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 1 && index + 1 < DIGITS && fields[index].hasFocus()) {
                        fields[index + 1].requestFocus();
                    }
                }
            });
            field.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && fields[index].length() == 0 && index > 0) {
                    fields[index - 1].setText("");
                    fields[index - 1].requestFocus();
                    return true;
                }
                return false;
            });
            field.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    reportRowFocus(true);
                } else {
                    // Focus may only be moving to the next field; decide once it has landed.
                    post(() -> reportRowFocus(findFocus() != null));
                }
            });
            fields[i] = field;
            addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private void reportRowFocus(boolean focused) {
        if (focused != rowFocused) {
            rowFocused = focused;
            if (getOnFocusChangeListener() != null) {
                getOnFocusChangeListener().onFocusChange(this, focused);
            }
        }
    }

    /**
     * Puts one character of text into each field from the first; the rest are emptied.
     */
    public void setText(String text) {
        for (int i = 0; i < DIGITS; i++) {
            fields[i].setText(text != null && i < text.length() ? String.valueOf(text.charAt(i)) : "");
        }
    }

    public String getStringFromFields() {
        StringBuilder code = new StringBuilder();
        for (EditText field : fields) {
            code.append(field.length() == 1 ? field.getText().toString() : "null");
        }
        return code.toString();
    }
}
