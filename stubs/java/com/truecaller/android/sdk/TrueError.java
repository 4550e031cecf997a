// Stand-in for the Truecaller SDK's TrueError (the SDK is not served): the failure type the sign-in screens check.
package com.truecaller.android.sdk;

/**
 * Why a Truecaller profile request failed.
 */
public class TrueError {

    /**
     * The profile could not be fetched; the sign-in screens answer this type with an alert.
     */
    public static final int ERROR_TYPE_PROFILE_NOT_FETCHED = 10;

    private final int errorType;

    public TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
