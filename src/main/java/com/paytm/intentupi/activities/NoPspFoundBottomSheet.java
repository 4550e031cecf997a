/*
 * Bottom sheet whose close button dismisses it and reports NO_UPI_APP_FOUND to the listener held
 * by SingletonClass, with the sheet's title string as the message.
 */
package com.paytm.intentupi.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.paytm.intentupi.R;
import com.paytm.intentupi.SingletonClass;
import com.paytm.intentupi.callbacks.PaytmResponseCode;

/** Tells the user that no UPI app is installed; closing it reports that to the listener. */
public class NoPspFoundBottomSheet extends BottomSheetDialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paytm_intent_no_psp_sheet, container, false);
        view.findViewById(R.id.paytm_intent_close).setOnClickListener(v -> {
            // Only this button reports the error. The listener is fetched at click time, so it
            // must already be set in SingletonClass by then.
            dismiss();
            SingletonClass.getInstance().getListener().onError(PaytmResponseCode.NO_UPI_APP_FOUND, getString(R.string.paytm_intent_no_psp_title));
        });
        return view;
    }
}
