/*
 * Draws one audi's seat map as rows of square TextViews built in code, with each row name first.
 * Free seats (s 1) are tappable. A tap highlights the seat, returns this page's previous pick to
 * the free look, and writes the seat and audi into PCChinechefActivity's static fields and label.
 * Because those fields are static, the last tap on any audi page wins.
 */
package com.brabera.ui.cinechef;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabera.R;
import com.brabera.ui.cinechef.dao.CCSeatLayout;
import com.brabera.ui.seatselection.dao.Row;
import com.brabera.ui.seatselection.dao.S;
import com.brabera.util.Util;

/**
 * One audi of the CineChef seat pick. Tapping a free seat (s 1) makes it the delivery seat:
 * PCChinechefActivity.selectedSeats and audi take its number and the audi name, and the note of
 * this page becomes the order's suggestion.
 */
@SuppressLint("ValidFragment")
public class AudiFragment extends Fragment {
    /**
     * Static and shared across pages. It points at the note field of the page whose seat was
     * tapped last, and stays null until any seat is tapped.
     */
    public static EditText suggest_Text;
    private final PCChinechefActivity activity;
    private final CCSeatLayout.SeatData seatData;
    /**
     * The highlighted seat of this page only; picks on other pages do not reset it.
     */
    private TextView selectedView;

    public AudiFragment(PCChinechefActivity activity, CCSeatLayout.SeatData seatData, int position) {
        this.activity = activity;
        this.seatData = seatData;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_audi, container, false);
        LinearLayout llSeatLayout = rootView.findViewById(R.id.llSeatlayout);
        final EditText suggest = rootView.findViewById(R.id.suggest);
        // One 28 dp square, in pixels, serves both as the row label size and as each seat size, so
        // the columns line up.
        int size = Util.convertDpToPixel(28, activity);
        for (Row row : seatData.getRows()) {
            LinearLayout rowLayout = new LinearLayout(activity);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            TextView rowName = new TextView(activity);
            rowName.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            rowName.setText(row.getN());
            rowLayout.addView(rowName);
            for (final S seat : row.getS()) {
                final TextView seatView = new TextView(activity);
                seatView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                seatView.setGravity(Gravity.CENTER);
                // A seat with a null or empty b gets a blank, untappable view; it still takes its
                // square, keeping the gap in the row.
                if (seat.getB() != null && !seat.getB().equals("")) {
                    // Keeps only digits and dots, so a seat named "A12" shows "12".
                    seatView.setText(seat.getSn().replaceAll("[^\\d.]", ""));
                    // Only s 1 gets the free background and a listener; any other state is shown
                    // red and cannot be picked.
                    seatView.setBackgroundResource(seat.getS() == 1 ? R.drawable.ic_fill : R.drawable.ic_fill_red);
                    if (seat.getS() == 1) {
                        seatView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Restores the previous pick to the free look, so one seat per
                                // page is highlighted.
                                if (selectedView != null) {
                                    selectedView.setBackgroundResource(R.drawable.ic_fill);
                                }
                                selectedView = seatView;
                                seatView.setBackgroundResource(R.drawable.ic_selected);
                                // Stores the full seat name (for example "A12"), not the stripped
                                // text on the view.
                                PCChinechefActivity.selectedSeats = seat.getSn();
                                PCChinechefActivity.audi = seatData.getSn();
                                // For an audi named "Audi 2" this shows "Audi 2 - A12".
                                PCChinechefActivity.audiName.setText(seatData.getSn() + " - " + seat.getSn());
                                suggest_Text = suggest;
                            }
                        });
                    }
                }
                rowLayout.addView(seatView);
            }
            llSeatLayout.addView(rowLayout);
        }
        return rootView;
    }
}
