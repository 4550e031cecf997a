/*
 * Measures the content height of the in-app notification's host screen. The constructor takes the
 * context and notification list from ReadInAppNotification. setScroll takes the first child of the
 * Activity's content frame; if it is a ScrollView, the next layout pass adds its child's height to
 * height.
 */
package com.welmetix.welmetix.internal;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.welmetix.welmetix.inapp.NotificationDetails;
import com.welmetix.welmetix.inapp.ReadInAppNotification;

import java.util.ArrayList;

public class ScrollHandler {

    ReadInAppNotification instance;
    Context context;
    ScrollView sv;
    View view;
    /**
     * Accumulates across setScroll calls and is not reset here, so two calls on one screen add the
     * child height twice.
     */
    int height = 0;
    ArrayList<NotificationDetails> notificationDetailsList = new ArrayList<>();
    NotificationDetails notificationDetails;
    public boolean isScrolled = false;


    public ScrollHandler(ReadInAppNotification inAppNotification) {
        this.instance = inAppNotification;
        context = instance.context;
        notificationDetailsList = instance.notificationDetailsList;
    }

    @TargetApi(23)
    public void setScroll(NotificationDetails notificationDetails) {
        this.notificationDetails = notificationDetails;
        // The context must be an Activity; otherwise this cast throws ClassCastException.
        Activity activity = (Activity) context;
        ViewGroup contentViewGroup = activity.findViewById(android.R.id.content);
        this.view = contentViewGroup.getChildAt(0);


        if (view instanceof ScrollView) {
            sv = (ScrollView) view;

            sv.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onGlobalLayout() {
                            height+= sv.getChildAt(0).getHeight();
                            // Removed after the first callback, so each setScroll adds the height
                            // once, not on every later layout pass.
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
        }
    }
}
