/*
 * Turns a referrer query string into a key/value map, then copies the five standard UTM parameters
 * out of it into a JSON object. splitReferrerData runs first, and its map goes to
 * parseReferrerToJSON; FetchInstallReferrer URL-decodes the values between the two calls. The last
 * JSON built is also kept in a public static field shared by every instance.
 */
package com.welmetix.welmetix.analytics;

import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.utilities.NVKeys;

import java.util.HashMap;

import org.json.JSONObject;

public class UTMDetails implements NVKeys {
  /**
   * Overwritten by every parseReferrerToJSON call and null until the first one, so readers see
   * only the most recent result.
   */
  public static JSONObject utmJSONReceivedInSDK;
  private final String TAG = "NV-UtmD";

  public UTMDetails() {
  }

  //Method to split the received referrer data and save in a HashMap
  public HashMap<String, String> splitReferrerData(String rcvdRefData) {
    HashMap<String, String> splitRecDataIntoMap = null;
    try {
      splitRecDataIntoMap = new HashMap<>();
      // A null input throws here; the exception is caught and the empty map already created is
      // returned. "utm_source=google&a=b=c&flag" gives {utm_source=google, a=b=c, flag=""}.
      String[] splitRcvRefUrlWithAmpersand = rcvdRefData.split("&");

      for (String aSplitRcvRefUrlWithAmpersand : splitRcvRefUrlWithAmpersand) {
        // The limit of 2 keeps any further '=' inside the value.
        String[] splitEveryKeyValSplitWithEqual = aSplitRcvRefUrlWithAmpersand.split("=", 2);
        //if more than 1 length (means "=" is there) then save it in value, else leave the value blank.
        String value = (splitEveryKeyValSplitWithEqual.length > 1) ? splitEveryKeyValSplitWithEqual[1] : "";
        // A repeated key keeps its last value, because put replaces the earlier one.
        splitRecDataIntoMap.put(splitEveryKeyValSplitWithEqual[0], value);
      }

    } catch (Exception ex1) {
      NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = " + ex1, 0);
    }
    return splitRecDataIntoMap;
  }


  //Collects the non-empty UTM params into a JSON object and keeps it in a static field.
  public JSONObject parseReferrerToJSON(HashMap<String, String> mapOfReferrerData) {
    JSONObject utmJSON = null;
    try {
      utmJSON = new JSONObject();
      //Verify utm params
      if (mapOfReferrerData.containsKey("utm_campaign")) {
        String utmVal = mapOfReferrerData.get("utm_campaign");
        if (utmVal != null && !utmVal.isEmpty()) {
          utmJSON.put("utm_campaign", utmVal);
        } else {
          NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Value of UTM_CAMPAIGN not found!!", 2);
        }
      } else {
        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "UTM_CAMPAIGN not found!!", 2);
      }


      if (mapOfReferrerData.containsKey("utm_medium")) {
        String utmVal = mapOfReferrerData.get("utm_medium");
        if (utmVal != null && !utmVal.isEmpty()) {
          utmJSON.put("utm_medium", utmVal);
        } else {
          NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Value of UTM_MEDIUM not found!!", 2);
        }
      } else {
        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "UTM_MEDIUM not found!!", 2);
      }

      if (mapOfReferrerData.containsKey("utm_source")) {
        String utmVal = mapOfReferrerData.get("utm_source");
        if (utmVal != null && !utmVal.isEmpty()) {
          utmJSON.put("utm_source", utmVal);
        } else {
          NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Value of UTM_SOURCE not found!!", 2);
        }
      } else {
        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "UTM_SOURCE not found!!", 2);
      }

      if (mapOfReferrerData.containsKey("utm_content")) {
        String utmVal = mapOfReferrerData.get("utm_content");
        if (utmVal != null && !utmVal.isEmpty()) {
          utmJSON.put("utm_content", utmVal);
        } else {
          NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Value of UTM_CONTENT not found!!", 2);
        }
      } else {
        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "UTM_CONTENT not found!!", 2);
      }

      if (mapOfReferrerData.containsKey("utm_term")) {
        String utmVal = mapOfReferrerData.get("utm_term");
        if (utmVal != null && !utmVal.isEmpty()) {
          utmJSON.put("utm_term", utmVal);
        } else {
          NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "Value of UTM_TERM not found!!", 2);
        }
      } else {
        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "UTM_TERM not found!!", 2);
      }

    } catch (Exception ex2) {
      NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error2 = " + ex2, 0);
    }

    // Stored even when empty, so the static field reflects the latest call rather than the last
    // one that found values.
    utmJSONReceivedInSDK = utmJSON;
    return utmJSON;
  }


}
