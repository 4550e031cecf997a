/*
 * Splits the given width among the buttons whose text is not empty and adds them to buttonsLL.
 * When both buttons show, a 2-pixel spacer in the message's background colour goes between them. A
 * new PopupsLayout is used only to apply colours. Nothing is added when both texts are empty, and
 * the layout keeps its earlier settings.
 */
package com.welmetix.welmetix.inapp;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lays out the call-to-action buttons of an in-app message side by side in buttonsLL, sharing
 * width; spaceView separates them when both are shown.
 */
class TemplateClass {

    void setButtonsView(NotificationDetails nd, LinearLayout buttonsLL, LinearLayout spaceView,
                        TextView buttonOne, TextView buttonTwo, int width) {
        boolean showOne = nd.actionText != null && !nd.actionText.isEmpty();
        boolean showTwo = nd.actionTextTwo != null && !nd.actionTextTwo.isEmpty();
        // For example, a width of 600 with both buttons gives each (600 - 2) / 2 = 299 pixels,
        // plus the 2-pixel spacer, for 600 in all. With one button, that button gets the full 600.
        // Integer division can leave one pixel unused, so 601 still gives 299 each.
        int count = (showOne ? 1 : 0) + (showTwo ? 1 : 0);
        if (count == 0) {
            return;
        }
        buttonsLL.setOrientation(LinearLayout.HORIZONTAL);
        buttonsLL.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        PopupsLayout colors = new PopupsLayout(buttonsLL.getContext());
        int spaceWidth = count == 2 ? 2 : 0;
        if (showOne) {
            addButton(colors, nd, buttonsLL, buttonOne, nd.actionText, (width - spaceWidth) / count);
        }
        // Views are added as button one, then the spacer, then button two, so the spacer only ever
        // sits between two buttons.
        if (count == 2) {
            spaceView.setLayoutParams(new LinearLayout.LayoutParams(spaceWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            colors.setColors(nd.bgColor, spaceView, false, false);
            buttonsLL.addView(spaceView);
        }
        if (showTwo) {
            addButton(colors, nd, buttonsLL, buttonTwo, nd.actionTextTwo, (width - spaceWidth) / count);
        }
    }

    private void addButton(PopupsLayout colors, NotificationDetails nd, LinearLayout buttonsLL, TextView button, String text, int width) {
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        // ctaBgColor fills the button, and bgColor is used for its text, so the text takes the
        // message's background colour.
        colors.setColors(nd.ctaBgColor, button, false, false);
        colors.setColors(nd.bgColor, button, true, false);
        buttonsLL.addView(button);
    }
}
