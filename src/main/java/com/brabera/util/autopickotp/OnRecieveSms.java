/*
 * Callback that receives one received message as a string.
 */
package com.brabera.util.autopickotp;

public interface OnRecieveSms {
    void onRecieve(String msg);
}
