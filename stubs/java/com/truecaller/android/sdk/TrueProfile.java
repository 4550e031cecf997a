// Stand-in for the Truecaller SDK's TrueProfile (the SDK is not served): the shared profile fields the sign-in screens read.
package com.truecaller.android.sdk;

/**
 * A profile shared by Truecaller.
 */
public class TrueProfile {

    public String firstName;
    public String lastName;
    public String phoneNumber;
    public String email;
    public String avatarUrl;
}
