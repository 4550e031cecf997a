/*
 * Keeps one shared handler, created on first use, that holds the registered PopupsLayout only
 * through a weak reference. The layout can therefore be garbage-collected, and readers must expect
 * get() to return null.
 */
package com.welmetix.welmetix.inapp;

import java.lang.ref.WeakReference;

//this class is for devs to access registered layout
public class PopupHandler {

    //to keep layout in here for later access via PopupHandler
    WeakReference<PopupsLayout> popupsLayout;
    //to interact with only one static instance to access popups class
    static PopupHandler popupHandler;
    //getting instance of PopupHandler Class
    public static PopupHandler getInstance()
    {
        if (popupHandler == null)
        {
            popupHandler = new PopupHandler();
        }
        return popupHandler;
    }

    // Pass the layout ref to Popups Handler
    public void setPopupsLayout(PopupsLayout layout)
    {
        popupsLayout = new WeakReference<>(layout);
    }

}
