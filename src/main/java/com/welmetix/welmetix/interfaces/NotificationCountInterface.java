/*
 * Callback that receives a single notification count as an int.
 */
package com.welmetix.welmetix.interfaces;

public interface NotificationCountInterface {
    void getCount(int count);
}
