/*
 * Receives SMS broadcasts and rebuilds each message from its raw PDUs. It writes only the digits
 * of the message body into the EditText given at construction, then moves the cursor to the end.
 * onReceive drives this and uses extractDigits as its filter. Any exception thrown while reading
 * the extras or the field is caught and dropped.
 */
package com.brabera.util.autopickotp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.widget.EditText;

public class IncomingSms extends BroadcastReceiver {

    // Get the object of SmsManager
    final SmsManager sms = SmsManager.getDefault();
    EditText smsField;
    public IncomingSms(EditText smsField) {
        this.smsField=smsField;
    }

    /**
     * Keeps, in order, each character that Character.isDigit accepts and drops all others, so
     * "Code 48-21" gives "4821" and empty input gives an empty string; isDigit also accepts
     * non-ASCII Unicode digits.
     */
    public String extractDigits(final String in) {
        final StringBuilder out = new StringBuilder();
        char c;
        for (int i = 0; i < in.length(); i++) {
            c = in.charAt(i);
            if (Character.isDigit(c)) {
                out.append(c);
            }
        }
        return out.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        final BaseBundle bundle = intent.getExtras();

        try {

            if (bundle != null) {

                // Each element is expected to be one byte[] PDU; a wrong element type throws
                // ClassCastException, which the catch below absorbs.
                final Object[] pdusObj = (Object[]) bundle.get("pdus");

                for (int i = 0; i < pdusObj.length; i++) {

                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    String phoneNumber = currentMessage.getDisplayOriginatingAddress();

                    String message = currentMessage.getDisplayMessageBody();
                    // Each part replaces the field text rather than appending, so when a message
                    // arrives in several parts, the field ends up holding only the digits of the
                    // last part that has a body.
                    if (message != null) {
                        smsField.setText(extractDigits(message));
                    }
                    // Puts the cursor after the last character; this is skipped when the field is
                    // empty.
                    if (smsField.getText().length() > 0 ) {
                        smsField.setSelection(smsField.getText().length());
                    }

                } // end for loop
            }

        } catch (Exception e) {
            // a message that cannot be read is ignored
        }
    }
}
