/*
 * getStoredPushList reads the file through NVUtils.openFile and hands each object to parse, which
 * copies fields with optString, so a missing key becomes an empty string rather than an exception.
 * From those strings parse works out the View visibility of each optional part of a row, and
 * splits the crousel array into the image, target and value lists that the row's type uses.
 * Nothing is cached: each call reads the file again.
 */
package com.welmetix.welmetix.center;

import android.content.Context;
import android.view.View;

import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.utilities.NVUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the notification-center list cached in "nv_push_notifications.txt" (the last list the
 * server sent) into NotificationsListDetails. Each entry uses the push payload's keys, plus
 * "time" (shown date), "send_time" ("yyyy-MM-dd HH:mm:ss") and "tags" (the center tab labels).
 */
public class ReadCenterData {
    private final String TAG = "NV-RCD";
    private final Context context;

    public ReadCenterData(Context context) {
        this.context = context;
    }

    /**
     * Appends the cached entries to list; an entry that cannot be read is skipped.
     */
    public void getStoredPushList(ArrayList<NotificationsListDetails> list) {
        JSONArray stored = new NVUtils(context).openFile(context, "nv_push_notifications.txt", 1);
        // A null array from openFile or a null list adds nothing; entries are appended after what
        // list already holds, so passing a non-empty list keeps its old entries in front.
        for (int i = 0; stored != null && list != null && i < stored.length(); i++) {
            try {
                list.add(parse(stored.getJSONObject(i)));
            } catch (Exception e) {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = " + e, 0);
            }
        }
    }

    private NotificationsListDetails parse(JSONObject o) {
        NotificationsListDetails d = new NotificationsListDetails();
        d.nid = o.optString("nid");
        d.tag = o.optString("tag");
        // type defaults to "1" when absent, so such an entry gets no slider, GIF or carousel
        // lists.
        d.type = o.optString("type", "1");
        d.title = o.optString("title");
        d.message = o.optString("message");
        d.summary = o.optString("summary");
        d.icon = o.optString("icon");
        d.bigUrl = o.optString("bigUrl");
        d.target = o.optString("target");
        d.url = o.optString("url");
        d.actionExtra = o.optString("actionExtra");
        // actionParams is never null after this line, while campaignLabel is null when tags is
        // absent.
        d.actionParams = o.optJSONArray("actionParams") != null ? o.optJSONArray("actionParams") : new JSONArray();
        d.campaignLabel = o.optJSONArray("tags");
        d.date = o.optString("time");
        d.send_time = o.optString("send_time");
        d.btnTitleOne = o.optString("btnTitleOne");
        d.btnUrlOne = o.optString("btnUrlOne");
        d.btnTargetOne = o.optString("btnTargetOne");
        d.btnResourceOne = o.optString("btnResourceOne");
        d.btnTitleTwo = o.optString("btnTitleTwo");
        d.btnUrlTwo = o.optString("btnUrlTwo");
        d.btnTargetTwo = o.optString("btnTargetTwo");
        d.btnResourceTwo = o.optString("btnResourceTwo");

        // optString gives an empty string for missing keys, so these checks never meet null; a key
        // that is present with empty text hides its part just the same.
        d.summaryVisibility = d.summary.isEmpty() ? View.GONE : View.VISIBLE;
        d.richVisibility = d.bigUrl.isEmpty() ? View.GONE : View.VISIBLE;
        d.couponCodeVisibility = d.actionExtra.isEmpty() ? View.GONE : View.VISIBLE;
        d.actionOneVisibility = d.btnTitleOne.isEmpty() ? View.GONE : View.VISIBLE;
        d.actionTwoVisibility = d.btnTitleTwo.isEmpty() ? View.GONE : View.VISIBLE;
        // The action row shows if either button has a title: btnTitleOne empty and btnTitleTwo set
        // give GONE and VISIBLE, so actionViewVisibility is VISIBLE.
        d.actionViewVisibility = d.actionOneVisibility == View.VISIBLE || d.actionTwoVisibility == View.VISIBLE ? View.VISIBLE : View.GONE;

        // "crousel" entries are {d: image url, k: target, v: target value}: slider images for
        // type "3", GIF frames for "5" and carousel images for "6".
        JSONArray images = o.optJSONArray("crousel");
        if (images != null) {
            ArrayList<String> urls = new ArrayList<>(), targets = new ArrayList<>(), values = new ArrayList<>();
            for (int i = 0; i < images.length(); i++) {
                JSONObject image = images.optJSONObject(i);
                // Entries that are not objects are skipped for all three lists together, so they
                // stay the same length and index i of each describes the same image.
                if (image != null) {
                    urls.add(image.optString("d"));
                    targets.add(image.optString("k"));
                    values.add(image.optString("v"));
                }
            }
            // Any other type ignores the crousel array; type "5" keeps only the image urls.
            switch (d.type) {
                case "3":
                    d.sliderImagesUrl = urls;
                    d.sliderTarget = targets;
                    d.sliderTargetValue = values;
                    break;
                case "5":
                    d.gifImagesUrl = urls;
                    break;
                case "6":
                    d.carouselImagesUrl = urls;
                    d.crousalTarget = targets;
                    d.crousalTargetValue = values;
                    break;
            }
        }
        return d;
    }
}
