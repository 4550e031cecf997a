/*
 * Callback that receives a status string when a review completes.
 */
package com.welmetix.welmetix.interfaces;

public interface OnReviewCompleteListener {
    void onComplete(String status);
}
