/*
 * Click handler for a row of language tabs. While the linked viewAll is hidden, a tap restyles the
 * tapped tab as selected, resets every other date view, records the tab's text on the activity and
 * starts a new coming-soon request.
 */
package com.brabera.ui.comingsoon;

import android.graphics.Color;
import android.view.View;

import com.brabera.R;
import com.brabera.customeview.PCTextView;

import java.util.ArrayList;

class ComingSoonTabClickListener implements View.OnClickListener {
    PCComingSoonActivity comingSoonActivity;
    ArrayList viewListForDates;
    View viewAll;

    @Override
    public void onClick(View v) {
        // Everything below runs only while viewAll is GONE. Once a tag matches a known language,
        // viewAll becomes VISIBLE and later taps skip this block. If languageList is empty,
        // viewAll stays GONE.
        if (viewAll.getVisibility()==View.GONE) {
            String languageName = (String) v.getTag();
            for (String languageName2 : comingSoonActivity.languageList) {
                if (languageName2.equalsIgnoreCase(languageName)) {
                    viewAll.setVisibility(View.VISIBLE);
                    break;
                } else {
                    viewAll.setVisibility(View.GONE);
                }
            }
            v.getParent().requestChildFocus(v, v);
            comingSoonActivity.focusOnView(v, comingSoonActivity.rl);

            // Each entry is assumed to be a View with a tvAll child. Every entry is reset to the
            // unselected look before the tapped one is highlighted.
            for (View dateView : (ArrayList<View>) viewListForDates) {
                dateView.setBackgroundResource(R.drawable.show_selection_date_white_circle);
                PCTextView poDay = dateView.findViewById(R.id.tvAll);
                poDay.setTextColor(Color.parseColor("#303030"));
            }
            comingSoonActivity.tab_text = languageName;


            v.setBackgroundResource(R.drawable.show_selection_date_black_circle);
            PCTextView tvAll = v.findViewById(R.id.tvAll);
            tvAll.setTextColor(Color.parseColor("#ffcb07"));
            comingSoonActivity.comingSoonFromAPI();
        }

    }
}
