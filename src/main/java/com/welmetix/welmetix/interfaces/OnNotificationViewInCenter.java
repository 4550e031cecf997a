/*
 * Callback that receives a view count together with the ids that were viewed.
 */
package com.welmetix.welmetix.interfaces;

import java.util.ArrayList;

public interface OnNotificationViewInCenter {
    void getViewCount(int count, ArrayList<String> viewedIds);
}
