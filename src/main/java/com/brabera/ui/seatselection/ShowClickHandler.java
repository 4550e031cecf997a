/*
 * Static helpers that style a show-time cell, made of a type label, a name label and a wrapper
 * layout, from a ShowDao's status, time, seat count and colour code. changeColor fills the cell
 * from the show, while changeHover and previousTextColor switch the wrapper between a black-circle
 * highlight and a flat background.
 */
package com.brabera.ui.seatselection;

import android.graphics.Color;
import android.widget.LinearLayout;

import com.brabera.R;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.showbookingdetail.dao.ShowDao;

public class ShowClickHandler {

    /**
     * Gives the name label white text on the black circle background; the type label is left as it
     * is.
     */
    public static void changeHover(PCTextView cardTypeTxtView,PCTextView cardNameTxtView,LinearLayout cardNameWrapper) {
        cardNameTxtView.setTextColor(Color.parseColor("#ffffff"));
        cardNameWrapper.setBackgroundResource(R.drawable.show_selection_date_black_circle);

    }

    /**
     * Puts back the flat background; the text colour is reset to the light blue only when the show
     * has a non-empty colour code, otherwise the text keeps whatever colour it has.
     */
    public static void previousTextColor(PCTextView cardTypeTxtView,PCTextView cardNameTxtView,String colorCode,LinearLayout cardNameWrapper) {
        if(colorCode != null && !colorCode.equals("")) {
            cardNameTxtView.setTextColor(Color.parseColor("#95e0ff"));
        }
        cardNameWrapper.setBackgroundResource(R.drawable.flat_corner_rect);

    }
    public static void changeColor(PCTextView cardTypeTxtView,PCTextView cardNameTxtView,LinearLayout cardNameWrapper,ShowDao show) {
        String showTime=show.getShowTime();
        Integer status=show.getStatus();
        String colorCode=show.getColorCode();
        // Status 3 shows the sub-heading in red, with null shown as empty text. Any status other
        // than 1 shows the seat count in orange, so getAs() of 5 gives "5 Seats Left". Status 1
        // leaves the type label unchanged.
        if(status == 3)
        {
            String message=show.getSubHeading();
            if(message ==null) message="";
            cardTypeTxtView.setTextColor(Color.parseColor("#d0021b"));
            cardTypeTxtView.setText(message);
        }
        else if(status != 1)
        {
            String message=show.getAs()+" Seats Left";
            cardTypeTxtView.setTextColor(Color.parseColor("#ff7e00"));
            cardTypeTxtView.setText(message);
        }

        if(showTime ==null) showTime="";
        cardNameTxtView.setText(showTime);
        if(colorCode != null && !colorCode.equals("")) {
            cardNameTxtView.setTextColor(Color.parseColor("#95e0ff"));
        }
        // Status 0 disables the wrapper so the cell can't be picked; every other status enables
        // it.
        if (status == 0) {
            cardNameWrapper.setEnabled(false);
        } else {
            cardNameWrapper.setEnabled(true);
        }

    }
}
