/*
 * Callback that receives unread counts for three tabs, one int for each tab.
 */
package com.welmetix.welmetix.interfaces;

public interface OnTabUnreadPushCountListener {
    void unreadCountForTabs(int tabOneCount, int tabTwoCount, int tabThreeCount);
}
