// Stand-in for the Truecaller SDK's ITrueCallback (the SDK is not served): the profile callbacks the sign-in screens implement.
package com.truecaller.android.sdk;

/**
 * Receives the outcome of a Truecaller profile request.
 */
public interface ITrueCallback {

    void onSuccesProfileShared(TrueProfile trueProfile);

    void onFailureProfileShared(TrueError trueError);
}
