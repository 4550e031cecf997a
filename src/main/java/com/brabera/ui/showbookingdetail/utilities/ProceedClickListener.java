/*
 * Handles a proceed press for the show at currentShowIndex by building one Intent for
 * PCSeatSelectionActivity that carries that show's data, then asking for confirmation before
 * starting it. The selected show's own at text, if non-blank, is shown first; if the user accepts,
 * the listener's at text, if non-empty, is shown as a second dialog. With neither text present the
 * activity starts immediately. Each path that starts the activity first calls
 * ShowSelectionLayout.hitfirebase, and each cancel logs cancel_onAdult_msg to Flurry.
 */
package com.brabera.ui.showbookingdetail.utilities;

import android.app.Activity;
import android.content.Intent;

import com.flurry.android.FlurryAgent;
import com.brabera.R;
import com.brabera.customeview.PCOkCancelDialog;
import com.brabera.listener.OnNegativeButtonClick;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.ui.seatselection.PCSeatSelectionActivity;
import com.brabera.ui.showbookingdetail.dao.ShowDao;
import com.brabera.util.PCConstants;

import java.util.ArrayList;

//Proceed Click Listener
class ProceedClickListener implements OnPositiveButtonClick {

    final Activity context;
    final int currentShowIndex;
    /**
     * Raw list whose elements are cast to ShowDao; it is also sent whole as a parcelable extra, so
     * its elements must be Parcelable.
     */
    final ArrayList shows;
    final String cinemaId;
    final String movieName;
    final String cinemaName;
    final String paymentType;

    final boolean isMembers;

    /**
     * Listener-level text shown in a confirmation dialog when non-empty, after or instead of the
     * show's own at text.
     */
    final String at;
    ProceedClickListener(Activity context, ArrayList shows, int currentShowIndex, String cinemaId, String movieName, String cinemaName, String paymentType, boolean isMembers, String at) {
        this.context = context;
        this.shows = shows;
        this.currentShowIndex = currentShowIndex;
        this.cinemaId = cinemaId;
        this.movieName = movieName;
        this.cinemaName = cinemaName;
        this.paymentType = paymentType;
        this.isMembers = isMembers;
        this.at = at;


    }

    @Override
    public void onPressed() {

        // The Intent is built once and captured by each dialog callback, so every path starts the
        // activity with the same extras.
        final Intent mIntent = new Intent(context, PCSeatSelectionActivity.class);
        // Static shared state set before any dialog appears, so it changes even if the user later
        // cancels.
        PCConstants.movieIdNew = ((ShowDao) (shows.get(currentShowIndex))).getMc();
        System.out.println("currentShowIndex1->" + currentShowIndex);
        mIntent.putExtra("currentShowIndex", currentShowIndex);
        mIntent.putExtra("cinemaID", cinemaId);
        mIntent.putExtra("mname", movieName);
        mIntent.putExtra("screenId", ((ShowDao) (shows.get(currentShowIndex))).getSn());
        mIntent.putExtra("cinemaName", cinemaName);
        mIntent.putParcelableArrayListExtra("showList", shows);
        mIntent.putExtra("paymentType", paymentType);
        mIntent.putExtra("is_bundle", ShowSelectionLayout.is_bundle);
        // seat_size is forwarded only if the launching Intent carries it.
        if (context.getIntent().hasExtra("seat_size")) {
            mIntent.putExtra("seat_size", context.getIntent().getIntExtra("seat_size", 0));
        }
        // ismembers is added only when true; otherwise a receiver finds the key missing.
        if (isMembers) {
            mIntent.putExtra("ismembers", isMembers);
        }
        ShowSelectionLayout.clevetaphit(context, movieName);

        // The show's at counts as present only if it is non-null and non-blank after trimming,
        // while the listener's at is tested only against the empty string, so whitespace-only
        // listener text still opens a dialog.
        if (((ShowDao) (shows.get(currentShowIndex))).at != null && !((ShowDao) (shows.get(currentShowIndex))).at.toString().trim().equals("")) {

            String message = ((ShowDao) (shows.get(currentShowIndex))).at;
            String okButton = context.getResources().getString(R.string.ok);
            String cancelButton = context.getResources().getString(R.string.cancel);
            OnPositiveButtonClick onOkPressed = new OnPositiveButtonClick() {
                @Override
                public void onPressed() {
                    // Second confirmation, reached only after the user accepts the show's message;
                    // e.g. a non-blank show at plus a non-empty listener at gives two dialogs
                    // before the activity starts.
                    if (at != null && !at.equals("")) {
                        new PCOkCancelDialog(
                                context,
                                at,
                                context.getResources().getString(
                                        R.string.ok),
                                context.getResources().getString(
                                        R.string.cancel),
                                new OnPositiveButtonClick() {

                                    @Override
                                    public void onPressed() {

                                        ShowSelectionLayout.hitfirebase(context, ((ShowDao) (shows.get(currentShowIndex))).getSd(), movieName, cinemaName);
                                        context.startActivity(mIntent);
                                    }
                                },
                                new OnNegativeButtonClick() {

                                    @Override
                                    public void onPressed() {
                                        FlurryAgent.logEvent("cancel_onAdult_msg");
                                    }
                                }).show();
                    } else {

                        ShowSelectionLayout.hitfirebase(context, ((ShowDao) (shows.get(currentShowIndex))).getSd(), movieName, cinemaName);
                        context.startActivity(mIntent);
                    }
                }
            };


            OnNegativeButtonClick onNegativeButtonClick = new OnNegativeButtonClick() {
                @Override
                public void onPressed() {
                    FlurryAgent.logEvent("cancel_onAdult_msg");

                }
            };

            new PCOkCancelDialog(context, message, okButton, cancelButton, onOkPressed, onNegativeButtonClick).show();

        } else if (at != null && !at.equals("")) {

            // Only the listener's text applies here, so a single dialog guards the start.
            String message = at;
            String okButton = context.getResources().getString(R.string.ok);
            String cancelButton = context.getResources().getString(R.string.cancel);
            OnPositiveButtonClick onOkPressed = new OnPositiveButtonClick() {
                @Override
                public void onPressed() {
                    ShowSelectionLayout.hitfirebase(context, ((ShowDao) (shows.get(currentShowIndex))).getSd(), movieName, cinemaName);
                    context.startActivity(mIntent);
                }
            };


            OnNegativeButtonClick onNegativeButtonClick = new OnNegativeButtonClick() {
                @Override
                public void onPressed() {
                    FlurryAgent.logEvent("cancel_onAdult_msg");

                }
            };

            new PCOkCancelDialog(context, message, okButton, cancelButton, onOkPressed, onNegativeButtonClick).show();

        } else {
            // No confirmation text at all, so the activity starts at once.
            ShowSelectionLayout.hitfirebase(context, ((ShowDao) (shows.get(currentShowIndex))).getSd(), movieName, cinemaName);
            context.startActivity(mIntent);
        }
        // Logged on every press, whichever branch ran.
        FlurryAgent.logEvent("proceed_adult_movie");
    }


}
