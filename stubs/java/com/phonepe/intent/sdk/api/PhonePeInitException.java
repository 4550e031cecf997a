// Stand-in for the PhonePe intent SDK's PhonePeInitException (the SDK is not served): thrown when no transaction intent can be made.
package com.phonepe.intent.sdk.api;

/**
 * Thrown when PhonePe cannot make a transaction intent.
 */
public class PhonePeInitException extends Exception {

    public PhonePeInitException(String message) {
        super(message);
    }
}
