/*
 * A single-method callback that receives the message as one String.
 */
package com.brabera.listener;

/**
 * Receives the message of an OTP request.
 */
public interface OtpReceiveListener {

    void onOtpReceived(String message);
}
