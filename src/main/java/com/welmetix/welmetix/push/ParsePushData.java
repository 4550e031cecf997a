/*
 * Turns the data of one received push message into typed fields and builds the PendingIntents that
 * its notification taps launch. An instance is made from an Intent, whose Bundle NVUtils extracts,
 * or from a Bundle directly. initiate() must run next: it copies each known key into a field and,
 * depending on the push type, parses the JSON text under "crousel" into rating, sticky, carousel
 * or style fields. The getters expose those fields to whatever renders the notification, and
 * getPushAction reads the same fields to fill an Intent for NVClickHandler, then wraps it in a
 * PendingIntent. Nearly every step logs its error through NVLogger and carries on, so a bad key
 * usually leaves only its own field unset.
 */
package com.welmetix.welmetix.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import com.welmetix.welmetix.internal.NVClickHandler;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.utilities.NVUtils;
import com.welmetix.welmetix.utilities.UIUtils;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the parsed values of a single push. Most fields are written only by initiate(), but
 * clickInfo, clickInfoValue and pushActionI are overwritten by every getPushAction call, so the
 * state left behind reflects the latest call.
 */
public class ParsePushData {
    /**
     * Log tag passed to every NVLogger call in this class, so all of its messages can be filtered
     * together.
     */
    private final String TAG = "NV-PPD";

    /**
     * Used to build NVUtils and UIUtils, to look up the app icon and package name, and as the
     * sender context of every PendingIntent.
     */
    Context context;

    NVUtils nvUtils;

    /**
     * The raw push payload that initiate() reads. When it is null, initiate() logs an error and
     * returns false before setting any field.
     */
    Bundle pushBundle;

    /**
     * Name of the extra that carries the tapped slot. getPushAction sets it to "clickType" for CTA
     * taps and "actionType" for image taps.
     */
    String clickInfo;

    /**
     * The tapped slot as a decimal string from "0" to "3". It also feeds the request code. A call
     * whose action matches no case keeps the value from the previous call.
     */
    private String clickInfoValue;

    private String sid;

    private String nvSource;

    private String title;

    private String pushType;

    private String summary;

    private String message;

    private String pushNID;

    private String pushTag;

    private String pushBigIcon;

    private String pushRichImage;

    private String actionParams;

    private String actionExtra;

    private String defaultTarget;

    private String defaultTargetUrl;

    private String btnTitleOne;

    private String btnTargetOne;

    private String btnTargetUrlOne;

    private String btnTitleTwo;

    private String btnTargetTwo;

    private String btnTargetUrlTwo;

    private String soundResName;

    /**
     * Raw JSON text from the "crousel" key, read differently per type. For "11" it is an object
     * holding "sticky_push" and "crossButton". For "3", "6" and "13" it is an array. For "8" it is
     * copied unchanged into ratingSelectColor.
     */
    private String crousel;

    private String journeyInfo;

    /**
     * Set only for push type "8". It holds either the "ratingApi" value or, when askReview is "0",
     * the "npsRatingApi" value.
     */
    private String ratingApi;

    private String ratingSelectColor;

    private String ratingAskReview;

    private String channelData;

    private String channelConfig;

    /**
     * Style and timer fields from here down to timerMsgAlt are filled only for push type "13".
     * Each stays null unless its key appears in the crousel array.
     */
    private String pushBackground;

    private String titleColor;

    private String msgColor;

    private String timerThreshold;

    private String timerEnd;

    private String timerTitleAlt;

    private String timerMsgAlt;

    /**
     * Rebuilt at the start of each getPushAction call, so extras from an earlier call never leak
     * into a later Intent.
     */
    private Intent pushActionI;

    private Bitmap appIcon;

    /**
     * Push time from the "time" key; it stays 0 when the key is absent or holds 0.
     */
    private long time;

    /**
     * Image URLs of the sticky slots in slot order, with "noImage" in each slot that the sticky
     * array does not reach. It exists only after a type "11" push has been parsed.
     */
    private ArrayList<String> stickyUrlList;

    private String stickyCloseBtn;

    /**
     * The parsed "sticky_push" array. It is kept as a field so the slot-reading block can use it
     * after the nested parse.
     */
    private JSONArray stickPushArray;

    /**
     * Sticky slot texts. A slot the array does not reach gets a single space rather than null or
     * "", so readers always find non-empty text.
     */
    private String stickyText1,stickyText2,stickyText3,stickyText4;

    private String stickyIconUrl1,stickyIconUrl2,stickyIconUrl3,stickyIconUrl4;

    /**
     * Sticky slot targets from each entry's "k"; the matching "v" values go into stickyIconUrl1-4,
     * and getPushAction uses both.
     */
    private String stickyIconTarget1,stickyIconTarget2,stickyIconTarget3,stickyIconTarget4;

    /**
     * Stats URL copied into every action Intent. It is "" when the key is absent, null or the
     * literal text "null".
     */
    private String statsUrl;


    /**
     * Carousel image URLs taken from each array entry's "d", for push types "3" and "6".
     */
    private String carouselImageUrl1, carouselImageUrl2, carouselImageUrl3;

    /**
     * Carousel tap targets from each entry's "k"; the matching URLs from "v" are in
     * carouselImageTargetUrl1-3.
     */
    private String carouselImageTarget1, carouselImageTarget2, carouselImageTarget3;

    private String carouselImageTargetUrl1, carouselImageTargetUrl2, carouselImageTargetUrl3;

    /**
     * Builds from a received Intent. NVUtils.getBundle pulls the payload out of it, and context is
     * assigned first because the NVUtils constructor receives it.
     */
    public ParsePushData(Context context, Intent intent) {
        this.context = context;

        nvUtils = new NVUtils(this.context);

        pushBundle = nvUtils.getBundle(intent);
    }

    /**
     * Builds from a Bundle that is already extracted. The Bundle is stored as given, so a null
     * here surfaces only when initiate() returns false.
     */
    public ParsePushData(Context context, Bundle bundle) {
        this.context = context;

        pushBundle = bundle;

        nvUtils = new NVUtils(this.context);
    }

    /**
     * Reads pushBundle into fields and must run before any getter or getPushAction, which
     * otherwise see nulls. It returns false for a null bundle or for an exception that escapes the
     * inner handlers, which can come from the type "13" parsing or the type "8" rating lookup.
     * Fields set before such a failure keep their values. It returns true otherwise, even when
     * individual keys failed and were only logged.
     */
    public boolean initiate() {
        try {
            // Guard for a missing payload: nothing else in initiate() is attempted, and every
            // field keeps its default.
            if (pushBundle == null) {
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "No data found in Push Intent!!", 0);
                return false;
            }

            try {
                // Each string key below uses the same pattern: a value that is absent or comes
                // back null becomes "". Each read sits in its own try, so a failure leaves just
                // that field at null and the remaining keys are still read.
                pushType = (pushBundle.containsKey("type") && pushBundle.getString("type") != null) ? pushBundle.getString("type") : "";
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error1 = " + e, 0);
            }

            try {
                pushNID = (pushBundle.containsKey("nid") && pushBundle.getString("nid") != null) ? pushBundle.getString("nid") : "";
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error2 = " + e, 0);
            }

            try {
                pushTag = (pushBundle.containsKey("tag") && pushBundle.getString("tag") != null) ? pushBundle.getString("tag") : "";
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error3 = " + e, 0);
            }

            try {
                sid = (pushBundle.containsKey("sid") && pushBundle.getString("sid") != null) ? pushBundle.getString("sid") : "";
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error4 = " + e, 0);
            }

            try {
                nvSource = (pushBundle.containsKey("nv_source") && pushBundle.getString("nv_source") != null) ? pushBundle.getString("nv_source") : "";
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error5 = " + e, 0);
            }

            try {
                title = (pushBundle.containsKey("title") && pushBundle.getString("title") != null) ? pushBundle.getString("title") : "";
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error6 = " + e, 0);
            }

            try {
                message = (pushBundle.containsKey("message") && pushBundle.getString("message") != null) ? pushBundle.getString("message") : "";
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error7 = " + e, 0);
            }

            try {
                summary = (pushBundle.containsKey("summary") && pushBundle.getString("summary") != null) ? pushBundle.getString("summary") : "";
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error8 = " + e, 0);
            }

            try {
                pushBigIcon = (pushBundle.containsKey("icon") && pushBundle.getString("icon") != null) ? pushBundle.getString("icon") : "";
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error9 = " + e, 0);
            }

            try {
                pushRichImage = (pushBundle.containsKey("bigUrl") && pushBundle.getString("bigUrl") != null) ? pushBundle.getString("bigUrl") : "";
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error10 = " + e, 0);
            }

            try {
                // "target" and "url" are the destination of a plain tap on the notification.
                // getPushAction uses them for the "default" action.
                defaultTarget = (pushBundle.containsKey("target") && pushBundle.getString("target") != null) ? pushBundle.getString("target") : "";
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error12 = " + e, 0);
            }

            try {
                defaultTargetUrl = (pushBundle.containsKey("url") && pushBundle.getString("url") != null) ? pushBundle.getString("url") : "";
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error13 = " + e, 0);
            }

            try {
                // Button one and button two each take a title, a target and a URL. Their bundle
                // keys are "btnTitleOne", "btnTargetOne" and "btnUrlOne", with the matching "Two"
                // keys for the second button.
                btnTitleOne = (pushBundle.containsKey("btnTitleOne") && pushBundle.getString("btnTitleOne") != null) ? pushBundle.getString("btnTitleOne") : "";
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error14 = " + e, 0);
            }

            try {
                btnTargetOne = (pushBundle.containsKey("btnTargetOne") && pushBundle.getString("btnTargetOne") != null) ? pushBundle.getString("btnTargetOne") : "";
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error15 = " + e, 0);
            }

            try {
                btnTargetUrlOne = (pushBundle.containsKey("btnUrlOne") && pushBundle.getString("btnUrlOne") != null) ? pushBundle.getString("btnUrlOne") : "";
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error16 = " + e, 0);
            }

            try {
                btnTitleTwo = (pushBundle.containsKey("btnTitleTwo") && pushBundle.getString("btnTitleTwo") != null) ? pushBundle.getString("btnTitleTwo") : "";
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error17 = " + e, 0);
            }

            try {
                btnTargetTwo = (pushBundle.containsKey("btnTargetTwo") && pushBundle.getString("btnTargetTwo") != null) ? pushBundle.getString("btnTargetTwo") : "";
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error18 = " + e, 0);
            }

            try {
                btnTargetUrlTwo = (pushBundle.containsKey("btnUrlTwo") && pushBundle.getString("btnUrlTwo") != null) ? pushBundle.getString("btnUrlTwo") : "";
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error19 = " + e, 0);
            }

            try {
                journeyInfo = (pushBundle.containsKey("journeyInfo") && pushBundle.getString("journeyInfo") != null) ? pushBundle.getString("journeyInfo") : "";
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error20 = " + e, 0);
            }

            try {
                soundResName = (pushBundle.containsKey("sound") && pushBundle.getString("sound") != null) ? pushBundle.getString("sound") : "";
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error21 = " + e, 0);
            }

            try {
                channelData = (pushBundle.containsKey("channel") && pushBundle.getString("channel") != null) ? pushBundle.getString("channel") : "";
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error22 = " + e, 0);
            }

            try {
                // getLong yields 0 for a missing key, so both arms of this check produce 0 unless
                // the bundle holds a non-zero time.
                time = (pushBundle.containsKey("time") && pushBundle.getLong("time") != 0) ? pushBundle.getLong("time") : 0;
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error23 = " + e, 0);
            }

            try {
                actionParams = (pushBundle.containsKey("actionParams") && pushBundle.getString("actionParams") != null) ? pushBundle.getString("actionParams") : "";
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error24 = " + e, 0);
            }

            try {
                actionExtra = (pushBundle.containsKey("actionExtra") && pushBundle.getString("actionExtra") != null) ? pushBundle.getString("actionExtra") : "";
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error25 = " + e, 0);
            }

            try {
                crousel = (pushBundle.containsKey("crousel") && pushBundle.getString("crousel") != null) ? pushBundle.getString("crousel") : "";
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error11 = " + e, 0);
            }


            // Rating pushes (type "8") reuse the crousel text as the selection color and may
            // switch the rating URL. This block has no try of its own, so an exception here makes
            // initiate() return false.
            if (Objects.equals(getPushType(), "8")) {

                ratingSelectColor = getCrousel();
                ratingApi = (pushBundle.containsKey("ratingApi") && pushBundle.getString("ratingApi") != null) ? pushBundle.getString("ratingApi") : "";
                if (getRatingApi() != null && !getRatingApi().isEmpty()) {

                    NVUtils utils = new NVUtils(context);
                    // ratingAskReview is whatever NVUtils.getParamFromUrl returns for the rating
                    // URL and the name "askReview". It stays null if ratingApi came back empty.
                    ratingAskReview = utils.getParamFromUrl(getRatingApi(), "askReview");
                    if (ratingAskReview != null) {
                        // Only the exact text "0" triggers the switch. For example, an askReview
                        // of "1", or none at all, keeps the original ratingApi.
                        if (ratingAskReview.equals("0")) {

                            // When "npsRatingApi" is missing, this replaces the rating URL with
                            // "", so getRatingApi then returns "".
                            ratingApi = (pushBundle.containsKey("npsRatingApi") && pushBundle.getString("npsRatingApi") != null) ? pushBundle.getString("npsRatingApi") : "";

                        }
                    }
                }
            }


            boolean isStickyPush = false;
            try {
                // Sticky parsing runs only for type "11" with non-empty crousel text. If the text
                // is not a JSON object, the catch at the end of this block logs it, leaves the
                // sticky fields unset, and initiate() continues.
                isStickyPush = getPushType() != null && !getPushType().equals("") && crousel!= null && !crousel.equals("") && getPushType().equals("11");
                if (isStickyPush) {
                    JSONObject reader = new JSONObject(crousel);
                    int stickyValuesLength = 0;
                    try {

                        // The "sticky_push" value is read as text and then parsed again as an
                        // array. If it is missing or unparsable, stickPushArray is not set by this
                        // call.
                        String stickyArray = reader.getString("sticky_push");
                        stickPushArray = new JSONArray(stickyArray);

                    } catch (Exception e) {
                        NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error11 = " + e, 0);
                    }

                    try {
                        // If stickPushArray was never set, this call throws and the whole slot
                        // block is skipped, leaving stickyUrlList and all slot fields null. In
                        // that case only stickyCloseBtn below can still be filled.
                        stickyValuesLength = stickPushArray.length();
                        stickyUrlList = new ArrayList<>();
                        // Each of the four slots is filled from its array entry when the array
                        // reaches it; otherwise it gets placeholders. For example, a two-entry
                        // array yields stickyUrlList = [d0, d1, "noImage", "noImage"] and slots 3
                        // and 4 hold " ".
                        if (stickyValuesLength < 1) {
                            stickyText1 = " ";
                            stickyIconUrl1 = " ";
                            stickyIconTarget1 = " ";

                            // "noImage" is added so that list positions keep lining up with slot
                            // numbers for the slots the array does not reach.
                            stickyUrlList.add("noImage");

                        } else {
                            try {
                                stickyText1 = stickPushArray.getJSONObject(0).getString("t");
                            } catch (Exception e) {
                                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error12 = " + e, 0);
                            }


                            try {
                                stickyIconUrl1 = stickPushArray.getJSONObject(0).getString("v");
                            } catch (Exception e) {
                                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error13 = " + e, 0);
                            }


                            try {
                                stickyIconTarget1 = stickPushArray.getJSONObject(0).getString("k");
                            } catch (Exception e) {
                                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error14 = " + e, 0);
                            }

                            try {
                                // A present slot whose entry lacks "d" adds nothing to
                                // stickyUrlList, so later URLs move up one position in the list.
                                String temp = stickPushArray.getJSONObject(0).getString("d");
                                stickyUrlList.add(temp);
                            } catch (Exception e) {
                                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error55 = " + e, 0);
                            }
                        }
                        if (stickyValuesLength >= 2) {
                            try {
                                stickyText2 = stickPushArray.getJSONObject(1).getString("t");
                            } catch (Exception e) {
                                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error16 = " + e, 0);
                            }


                            try {
                                stickyIconUrl2 = stickPushArray.getJSONObject(1).getString("v");
                            } catch (Exception e) {
                                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error17 = " + e, 0);
                            }


                            try {
                                stickyIconTarget2 = stickPushArray.getJSONObject(1).getString("k");
                            } catch (Exception e) {
                                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error18 = " + e, 0);
                            }

                            try {
                                String temp = stickPushArray.getJSONObject(1).getString("d");
                                stickyUrlList.add(temp);
                            } catch (Exception e) {
                                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error56 = " + e, 0);
                            }
                        } else {
                            stickyText2 = " ";
                            stickyIconUrl2 = " ";
                            stickyIconTarget2 = " ";

                            stickyUrlList.add("noImage");

                        }

                        if (stickyValuesLength >= 3) {
                            try {
                                stickyText3 = stickPushArray.getJSONObject(2).getString("t");
                            } catch (Exception e) {
                                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error20 = " + e, 0);
                            }


                            try {
                                stickyIconUrl3 = stickPushArray.getJSONObject(2).getString("v");
                            } catch (Exception e) {
                                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error21 = " + e, 0);
                            }


                            try {
                                stickyIconTarget3 = stickPushArray.getJSONObject(2).getString("k");
                            } catch (Exception e) {
                                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error22 = " + e, 0);
                            }

                            try {
                                String temp = stickPushArray.getJSONObject(2).getString("d");
                                stickyUrlList.add(temp);
                            } catch (Exception e) {
                                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error57 = " + e, 0);
                            }
                        } else {
                            stickyText3 = " ";
                            stickyIconUrl3 = " ";
                            stickyIconTarget3 = " ";

                            stickyUrlList.add("noImage");

                        }

                        // The fourth slot is read only when the array has exactly four entries;
                        // any other length takes the placeholder branch.
                        if (stickyValuesLength == 4) {
                            try {
                                stickyText4 = stickPushArray.getJSONObject(3).getString("t");
                            } catch (Exception e) {
                                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error24 = " + e, 0);
                            }


                            try {
                                stickyIconUrl4 = stickPushArray.getJSONObject(3).getString("v");
                            } catch (Exception e) {
                                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error25 = " + e, 0);
                            }


                            try {
                                stickyIconTarget4 = stickPushArray.getJSONObject(3).getString("k");
                            } catch (Exception e) {
                                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error26 = " + e, 0);
                            }

                            try {
                                String temp = stickPushArray.getJSONObject(3).getString("d");
                                stickyUrlList.add(temp);
                            } catch (Exception e) {
                                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error59 = " + e, 0);
                            }
                        } else {
                            stickyText4 = " ";
                            stickyIconUrl4 = " ";
                            stickyIconTarget4 = " ";

                            stickyUrlList.add("noImage");

                        }
                    } catch (Exception e) {
                        NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error27 = " + e, 0);

                    }

                    try {
                        // Read from the outer object, separately from the slot parsing, so it is
                        // still set when "sticky_push" fails.
                        stickyCloseBtn = reader.getString("crossButton");
                    } catch (Exception e) {
                        NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error28 = " + e, 0);
                    }

                }

            } catch (Exception e1) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error40.1 = " + e1, 0);
            }



            try {
                // Carousel pushes (types "3" and "6") read up to three entries from a top-level
                // array. Each entry gives "d" as the image URL, "v" as the tap URL and "k" as the
                // tap target.
                if (crousel != null && !crousel.equals("") && ((Objects.equals(getPushType(), "3")) || (Objects.equals(getPushType(), "6")))) {
                    JSONArray array = new JSONArray(crousel);

                    // An empty array sets nothing and only logs. Text that is not an array is
                    // caught at the end of this block, which also leaves every carousel field
                    // null.
                    if (array.length() > 0) {
                        try {
                            carouselImageUrl1 = array.getJSONObject(0).getString("d");
                        } catch (Exception e) {
                            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error29 = " + e, 0);
                        }


                        try {
                            carouselImageTargetUrl1 = array.getJSONObject(0).getString("v");
                        } catch (Exception e) {
                            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error30 = " + e, 0);
                        }


                        try {
                            carouselImageTarget1 = array.getJSONObject(0).getString("k");
                        } catch (Exception e) {
                            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error31 = " + e, 0);
                        }

                        // The second and third entries are read without a length check. With a
                        // one-entry array, getJSONObject(1) throws inside each try, so those
                        // fields stay null while the first entry's fields are still set.
                        try {
                            carouselImageUrl2 = array.getJSONObject(1).getString("d");
                        } catch (Exception e) {
                            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error32 = " + e, 0);
                        }


                        try {
                            carouselImageTargetUrl2 = array.getJSONObject(1).getString("v");
                        } catch (Exception e) {
                            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error33 = " + e, 0);
                        }


                        try {
                            carouselImageTarget2 = array.getJSONObject(1).getString("k");
                        } catch (Exception e) {
                            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error34 = " + e, 0);
                        }

                        try {
                            carouselImageUrl3 = array.getJSONObject(2).getString("d");
                        } catch (Exception e) {
                            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error35 = " + e, 0);
                        }

                        try {
                            carouselImageTargetUrl3 = array.getJSONObject(2).getString("v");
                        } catch (Exception e) {
                            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error36 = " + e, 0);
                        }

                        try {
                            carouselImageTarget3 = array.getJSONObject(2).getString("k");
                        } catch (Exception e) {
                            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error37 = " + e, 0);
                        }
                    } else {
                        NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error38 No Crousal Value ", 0);
                    }
                }
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error39 = " + e, 0);
            }


            try {
                UIUtils uiUtils = new UIUtils(context);
                // UIUtils supplies the launcher icon as a Bitmap. On failure appIcon stays null
                // and parsing continues.
                appIcon = uiUtils.getAppIcon(context.getPackageManager(), context.getPackageName());
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error40 = " + e, 0);
            }


            try {
                // Unlike the other keys, this one also rejects the literal string "null", which
                // comes out as "".
                statsUrl = (pushBundle.containsKey("stats_url") && pushBundle.getString("stats_url") != null && !Objects.equals(pushBundle.getString("stats_url"), "null")) ? pushBundle.getString("stats_url") : "";
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error1 = " + e, 0);
            }


            if (getPushType() != null && !getPushType().isEmpty()) {
                // Type "13" treats crousel as an array of {"k","v"} pairs and copies each
                // recognised key's value into its style or timer field. Nothing here has its own
                // try, so empty or non-array text, or an entry without "k" or "v", makes
                // initiate() return false and skips channelConfig.
                if (getPushType().equals("13")) {


                    String jsonArray = getCrousel();
                    JSONArray array = new JSONArray(jsonArray);


                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);


                            // Keys match exactly and unknown keys are ignored. If a key appears
                            // twice, the later entry's value wins, because each match simply
                            // overwrites the field.
                            String key = object.getString("k");
                            if ((!key.isEmpty())) {


                                if (key.equals("nv_bg")) {
                                    pushBackground = object.getString("v");
                                }


                                if (key.equals("nv_title_clr")) {
                                    titleColor = object.getString("v");
                                }


                                if (key.equals("nv_msg_clr")) {
                                    msgColor = object.getString("v");
                                }


                                if (key.equals("nv_timer_threshold")) {
                                    timerThreshold = object.getString("v");
                                }


                                if (key.equals("nv_timer_end")) {
                                    timerEnd = object.getString("v");
                                }


                                if (key.equals("nv_title_alt")) {
                                    timerTitleAlt = object.getString("v");
                                }


                                if (key.equals("nv_msg_alt")) {
                                    timerMsgAlt = object.getString("v");
                                }

                            }
                        }
                    }
                }
            }

            // Reads the same "channel" key as channelData but outside any inner try. It is set
            // only if everything above finished.
            channelConfig = (pushBundle.containsKey("channel") && pushBundle.getString("channel") != null) ? pushBundle.getString("channel") : "";


            return true;

        } catch (Exception e) {
            // Catches what the inner handlers do not, mainly the type "8" and type "13" parsing.
            // Fields already assigned keep their values.
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2 = " + e, 0);
            return false;
        }
    }

    /**
     * Builds the tap action for one button or image. With isCTA true, actionType must be
     * "default", "button1" or "button2". Otherwise it is "image1" to "image3" for carousel types
     * "3"/"6", or "image1" to "image4" for sticky type "11". The target and URL come from fields
     * filled by initiate(). Any exception, including a null actionType in the String switch or an
     * unmatched action with no earlier clickInfoValue to parse, makes it return null.
     */
    public PendingIntent getPushAction(String actionType, boolean isCTA) {
        PendingIntent buttonAction;

        try {
            String targetUrl;
            // Both start as "", so an action that no case matches still puts empty target and URL
            // extras into the Intent.
            String target = "";
            targetUrl = "";

            // CTA taps map to slots "0" to "2" (default, button one, button two) and are reported
            // under the extra name "clickType".
            if (isCTA) {
                clickInfo = "clickType";

                String extraInfo = actionType;

                switch (extraInfo) {
                    case "default": {
                        target = getDefaultTarget();
                        targetUrl = getDefaultTargetUrl();
                        clickInfoValue = "0";
                        break;
                    }

                    case "button1": {
                        target = getBtnTargetOne();
                        targetUrl = getBtnTargetUrlOne();
                        clickInfoValue = "1";
                        break;
                    }
                    case "button2": {
                        target = getBtnTargetTwo();
                        targetUrl = getBtnTargetUrlTwo();
                        clickInfoValue = "2";
                        break;
                    }
                }

            } else {
                // Image taps are reported under "actionType". Push types other than "3", "6" and
                // "11" match no case here.
                clickInfo = "actionType";

                String extraInfo = actionType;

                // Carousel images map image1 to image3 onto slots "0" to "2". Their URLs come from
                // the carousel "v" values.
                if (getPushType() != null && ((Objects.equals(getPushType(), "3")) || (Objects.equals(getPushType(), "6")))) {
                    switch (extraInfo) {
                        case "image1": {
                            target = getCarouselImageTarget1();
                            targetUrl = getCarouselImageTargetUrl1();
                            clickInfoValue = "0";
                            break;

                        }
                        case "image2": {
                            target = getCarouselImageTarget2();
                            targetUrl = getCarouselImageTargetUrl2();
                            clickInfoValue = "1";
                            break;

                        }
                        case "image3": {
                            target = getCarouselImageTarget3();
                            targetUrl = getCarouselImageTargetUrl3();
                            clickInfoValue = "2";
                            break;

                        }
                    }

                } else if (getPushType() != null && Objects.equals(getPushType(), "11")) {
                    // Sticky slots map image1 to image4 onto "0" to "3". The URL given is the
                    // slot's "v" value (stickyIconUrlN), not the "d" image URL.
                    switch (extraInfo) {
                        case "image1": {
                            target = getStickyIconTarget1();
                            targetUrl = getStickyIconUrl1();
                            clickInfoValue = "0";
                            break;

                        }
                        case "image2": {
                            target = getStickyIconTarget2();
                            targetUrl = getStickyIconUrl2();
                            clickInfoValue = "1";
                            break;

                        }
                        case "image3": {
                            target = getStickyIconTarget3();
                            targetUrl = getStickyIconUrl3();
                            clickInfoValue = "2";
                            break;

                        }
                        case "image4": {
                            target = getStickyIconTarget4();
                            targetUrl = getStickyIconUrl4();
                            clickInfoValue = "3";
                            break;

                        }
                    }

                }

            }

            try {
                // An explicit Intent to NVClickHandler, which receives all the extras below when
                // the notification action is tapped.
                pushActionI = new Intent(context, NVClickHandler.class);
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error55 = " + e, 0);
            }

            try {
                // The chosen URL is sent under "activityToLaunch" as well as under "url".
                pushActionI.putExtra("activityToLaunch", targetUrl);
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error41 = " + e, 0);
            }

            try {
                pushActionI.putExtra("actionParamsArray", getActionParams());
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error42 = " + e, 0);
            }

            try {
                pushActionI.putExtra("type", getPushType());
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error43 = " + e, 0);
            }

            try {
                // "callToAction" always carries the slot number, whatever kind of tap this is; the
                // extra named by clickInfo carries the same value.
                pushActionI.putExtra("callToAction", clickInfoValue);
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error44 = " + e, 0);
            }

            try {
                pushActionI.putExtra("actionExtra", getActionExtra());
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error45 = " + e, 0);
            }

            try {
                pushActionI.putExtra("nid", getPushNID());
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error46 = " + e, 0);
            }

            try {
                pushActionI.putExtra("sid", getSid());
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error47 = " + e, 0);
            }

            try {
                pushActionI.putExtra("tag", getPushTag());
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error48 = " + e, 0);
            }

            try {
                pushActionI.putExtra("journeyInfo", getJourneyInfo());
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error49 = " + e, 0);
            }

            try {
                pushActionI.putExtra("target", target);
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error50 = " + e, 0);
            }

            try {
                pushActionI.putExtra("url", targetUrl);
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error51 = " + e, 0);
            }

            try {
                // The extra's name depends on the tap kind. For example, "button1" adds
                // "clickType" = "1", and sticky "image4" adds "actionType" = "3".
                pushActionI.putExtra(clickInfo, clickInfoValue);
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error52 = " + e, 0);
            }
            try {
                pushActionI.putExtra("url", targetUrl);
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error53 = " + e, 0);
            }

            try{
                // The stats URL is copied from initiate(), so it is "" rather than null once a
                // bundle has been parsed.
                pushActionI.putExtra("stats_url", getStatsUrl());
            } catch (Exception e) {
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR, TAG, "Error2 = " + e, 0);
            }


            // Each PendingIntent is keyed by this timestamp and its slot (0-2 for CTAs, 3-6 for
            // images), cast to int. PendingIntents that differ only in extras count as the same
            // one, so a distinct request code keeps each button's or image's extras from
            // replacing another's, even for calls in the same millisecond. The cast keeps only
            // the low 32 bits and may be negative, which is still a valid request code.
            long ctaTime = System.currentTimeMillis() * 8 + (isCTA ? 0 : 3) + Integer.parseInt(clickInfoValue);

            // The Intent is launched from a notification rather than an activity, hence NEW_TASK.
            // CLEAR_TOP with SINGLE_TOP reuses an existing NVClickHandler instance on the task's
            // back stack, clearing the activities above it and delivering this Intent to that
            // instance instead of stacking a new copy.
            pushActionI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Request codes for one timestamp T fall in 8T to 8T+6. For example, "button2" gives
            // 8T+0+2 = 8T+2, carousel "image3" gives 8T+3+2 = 8T+5, and sticky "image4" gives
            // 8T+3+3 = 8T+6.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // FLAG_IMMUTABLE, available from API 23, stops whoever fires the PendingIntent
                // from changing its extras. Recent Android versions require PendingIntents to
                // state their mutability.
                buttonAction = PendingIntent.getActivity(context, (int) ctaTime, pushActionI, PendingIntent.FLAG_IMMUTABLE);
            } else {
                // Before API 23, FLAG_UPDATE_CURRENT replaces the extras of a matching existing
                // PendingIntent with this Intent's extras.
                buttonAction = PendingIntent.getActivity(context, (int) ctaTime, pushActionI, PendingIntent.FLAG_UPDATE_CURRENT);
            }

        } catch (Exception e) {
            // Any failure while building the action gives null, so callers must check before
            // attaching the action to a notification.
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error54 = " + e, 0);
            buttonAction = null;
        }
        return buttonAction;

    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Returns null before initiate() runs and "" when no type was sent. The values "3", "6", "8",
     * "11" and "13" select the extra parsing in initiate() and the image mapping in getPushAction.
     */
    public String getPushType() {
        return pushType;
    }

    public String getPushBigIcon() {
        return pushBigIcon;
    }

    public String getPushRichImage() {
        return pushRichImage;
    }

    public String getDefaultTarget() {
        return defaultTarget;
    }

    public String getDefaultTargetUrl() {
        return defaultTargetUrl;
    }

    public String getPushNID() {
        return pushNID;
    }

    public String getSid() {
        return sid;
    }

    public String getPushTag() {
        return pushTag;
    }

    public String getSoundResName() {
        return soundResName;
    }

    public String getActionParams() {
        return actionParams;
    }

    public String getActionExtra() {
        return actionExtra;
    }

    public String getBtnTitleOne() {
        return btnTitleOne;
    }

    public String getBtnTargetOne() {
        return btnTargetOne;
    }

    public String getBtnTargetUrlOne() {
        return btnTargetUrlOne;
    }

    public String getBtnTitleTwo() {
        return btnTitleTwo;
    }

    public String getBtnTargetTwo() {
        return btnTargetTwo;
    }

    public String getBtnTargetUrlTwo() {
        return btnTargetUrlTwo;
    }

    /**
     * Returns the raw JSON text; its shape differs by push type, as described at the crousel
     * field.
     */
    public String getCrousel() {
        return crousel;
    }

    public String getJourneyInfo() {
        return journeyInfo;
    }

    /**
     * Returns null for push types other than "8". For type "8" it may hold the "npsRatingApi"
     * value instead of "ratingApi".
     */
    public String getRatingApi() {
        return ratingApi;
    }

    /**
     * For type "8" this is the unparsed crousel text. It is null for every other type.
     */
    public String getRatingSelectColor() {
        return ratingSelectColor;
    }

    public String getRatingAskReview() {
        return ratingAskReview;
    }

    /**
     * Returns null when the icon lookup in initiate() failed.
     */
    public Bitmap getAppIcon() {
        return appIcon;
    }

    public String getChannelData() {
        return channelData;
    }


    /**
     * The primitive field is boxed on return, so the result is never null; it is 0 when no time
     * was sent.
     */
    public Long getTime() {
        return time;
    }

    public String getStickyCloseBtn() {
        return stickyCloseBtn;
    }



    /**
     * Returns the list object itself, so changes made by a caller show up in later calls. It is
     * null unless type "11" parsing reached the slot block.
     */
    public ArrayList<String> getStickyUrlList() {
        return stickyUrlList;
    }

    public String getStickyText1() {
        return stickyText1;
    }

    public String getStickyText2() {
        return stickyText2;
    }

    public String getStickyText3() {
        return stickyText3;
    }

    public String getStickyText4() {
        return stickyText4;
    }

    /**
     * Holds the slot's "v" value, which getPushAction sends as the tap URL. It is " " for a slot
     * the sticky array does not reach.
     */
    public String getStickyIconUrl1() {
        return stickyIconUrl1;
    }

    public String getStickyIconUrl2() {
        return stickyIconUrl2;
    }

    public String getStickyIconUrl3() {
        return stickyIconUrl3;
    }

    public String getStickyIconUrl4() {
        return stickyIconUrl4;
    }

    public String getStickyIconTarget1() {
        return stickyIconTarget1;
    }

    public String getStickyIconTarget2() {
        return stickyIconTarget2;
    }

    public String getStickyIconTarget3() {
        return stickyIconTarget3;
    }

    public String getStickyIconTarget4() {
        return stickyIconTarget4;
    }

    /**
     * Holds the carousel entry's "v" value, which getPushAction sends as the image's tap URL. It
     * is null if the entry is missing.
     */
    public String getCarouselImageTargetUrl1() {
        return carouselImageTargetUrl1;
    }

    public String getCarouselImageTargetUrl2() {
        return carouselImageTargetUrl2;
    }

    public String getCarouselImageTargetUrl3() {
        return carouselImageTargetUrl3;
    }

    public String getCarouselImageTarget1() {
        return carouselImageTarget1;
    }

    public String getCarouselImageTarget2() {
        return carouselImageTarget2;
    }

    public String getCarouselImageTarget3() {
        return carouselImageTarget3;
    }

    /**
     * Sent with every action as "stats_url"; it is "" when the payload had none.
     */
    public String getStatsUrl() {
        return statsUrl;
    }

    /**
     * Returns null unless a type "13" push carried "nv_bg".
     */
    public String getPushBackground() {
        return pushBackground;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getMsgColor() {
        return msgColor;
    }

    /**
     * The timer values are kept as the text from the payload; nothing here parses them as numbers.
     */
    public String getTimerThreshold() {
        return timerThreshold;
    }

    public String getTimerEnd() {
        return timerEnd;
    }

    public String getTimerTitleAlt() {
        return timerTitleAlt;
    }

    public String getTimerMsgAlt() {
        return timerMsgAlt;
    }

    /**
     * Holds the same "channel" value as getChannelData, but it is null when initiate() failed in
     * the type "13" parsing.
     */
    public String getChannelConfig() {
        return channelConfig;
    }


}
