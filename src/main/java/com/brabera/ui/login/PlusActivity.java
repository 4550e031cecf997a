/*
 * Runs a Google API client with the Plus API and the profile scope. The client connects in
 * onStart, disconnects in onStop, and is rebuilt and reconnected on sign-out. A three-value
 * sign-in progress field survives activity recreation. A connection failure stores its resolution,
 * which is launched at once only when a sign-in was requested; otherwise singInToGoogle launches
 * it later. The result of that resolution sets the next state and reconnects.
 */
package com.brabera.ui.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.People.LoadPeopleResult;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.brabera.R;
import com.brabera.gcm.GoogleAnalyitics;

public class PlusActivity extends FragmentActivity implements ConnectionCallbacks, OnConnectionFailedListener, ResultCallback<People.LoadPeopleResult> {

    private static final String TAG = "android-plus-quickstart";

    /**
     * No sign-in has been requested or is underway.
     */
    private static final int STATE_DEFAULT = 0;

    /**
     * A sign-in was requested, so the next resolvable connection failure is resolved at once.
     */
    private static final int STATE_SIGN_IN = 1;

    /**
     * A resolution screen is showing; failures in this state do not replace the stored intent.
     */
    private static final int STATE_IN_PROGRESS = 2;

    private static final int RC_SIGN_IN = 0;

    private static final int DIALOG_PLAY_SERVICES_ERROR = 0;

    private static final String SAVED_PROGRESS = "sign_in_progress";

    public GoogleApiClient mGoogleApiClient;
    private PendingIntent mSignInIntent;

    private int mSignInError;
    private int mSignInProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GoogleAnalyitics.setGoogleAnalyticsScreen(PlusActivity.this, getClass().getName());
        super.onCreate(savedInstanceState);

        // Restores the progress state so a recreated activity does not launch a second resolution.
        if (savedInstanceState != null) {

            mSignInProgress = savedInstanceState
                    .getInt(SAVED_PROGRESS, STATE_DEFAULT);
        }

        mGoogleApiClient = buildGoogleApiClient();
    }

    private GoogleApiClient buildGoogleApiClient() {

        return new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API, Plus.PlusOptions.builder().build())
                .addScope(Plus.SCOPE_PLUS_PROFILE)
                .build();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Connecting here pairs with the disconnect in onStop, so the client is connected only
        // while the activity is visible.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVED_PROGRESS, mSignInProgress);
    }

    @Override
    public void onConnected(Bundle connectionHint) {

        // A successful connection ends any sign-in attempt.
        mSignInProgress = STATE_DEFAULT;

    }


    @Override
    public void onConnectionFailed(ConnectionResult result) {

        if (result.getErrorCode() == ConnectionResult.API_UNAVAILABLE) {
            // nothing can be resolved when the API is unavailable

        } else if (mSignInProgress != STATE_IN_PROGRESS) {

            // Keeps the latest resolution and error code for a later singInToGoogle call.
            mSignInIntent = result.getResolution();
            mSignInError = result.getErrorCode();

            if (mSignInProgress == STATE_SIGN_IN) {

                resolveSignInError();
            }
        }

        onSignedOut();
    }

    private void resolveSignInError() {
        if (mSignInIntent != null) {

            try {
                // Set before launching, so a failure reported while the resolution screen is up is
                // not resolved a second time.
                mSignInProgress = STATE_IN_PROGRESS;
                startIntentSenderForResult(mSignInIntent.getIntentSender(),
                        RC_SIGN_IN, null, 0, 0, 0);
            } catch (SendIntentException e) {

                // If the pending intent can no longer be sent, reconnecting produces a new failure
                // with a fresh resolution, which is resolved because the state is now sign-in.
                mSignInProgress = STATE_SIGN_IN;
                mGoogleApiClient.connect();
            }
        } else {

            // With no stored resolution, this shows the dialog that onCreateDialog builds for this
            // id.
            showDialog(DIALOG_PLAY_SERVICES_ERROR);

        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DIALOG_PLAY_SERVICES_ERROR) {
            return new AlertDialog.Builder(this).setMessage(R.string.error_message).setPositiveButton(R.string.ok, null).create();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode,
                                    Intent intent) {
        if (requestCode == RC_SIGN_IN) {

            // Success moves to the sign-in state, so any further failure is resolved again;
            // cancelling goes back to default.
            if (responseCode == RESULT_OK) {

                mSignInProgress = STATE_SIGN_IN;
            } else {

                mSignInProgress = STATE_DEFAULT;
            }

            // Skips a second connect call while one is already underway.
            if (!mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            }
        }
    }

    @Override
    public void onResult(LoadPeopleResult peopleData) {
        // The buffer is closed in the finally block even if reading it throws; the loop reads no
        // entries.
        if (peopleData.getStatus().getStatusCode() == CommonStatusCodes.SUCCESS) {
            PersonBuffer personBuffer = peopleData.getPersonBuffer();
            try {
                int count = personBuffer.getCount();
                for (int i = 0; i < count; i++) {

                }
            } finally {
                personBuffer.close();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects at once after any suspension, whatever the cause.
        mGoogleApiClient.connect();
    }

    /**
     * Depends on an earlier connection failure having stored mSignInIntent; without one, only the
     * error dialog is shown.
     */
    public void singInToGoogle() {
        resolveSignInError();
    }

    public void signoutToGoogle() {
        // Clears the default account and revokes access on the current client, then builds and
        // connects a new client, whose callbacks are this activity.
        Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
        Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient);
        mGoogleApiClient = buildGoogleApiClient();
        mGoogleApiClient.connect();
    }

    private void onSignedOut() {
    }
}
