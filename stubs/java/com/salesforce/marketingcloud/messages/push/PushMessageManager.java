// Stand-in for the Salesforce Marketing Cloud SDK's PushMessageManager (the SDK is not served): keeps the push state, token and messages it is given.
package com.salesforce.marketingcloud.messages.push;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Push side of the Marketing Cloud SDK. A message is a Marketing Cloud push when its data payload
 * names Marketing Cloud as its sender ("_sid" = "SFMC").
 */
public class PushMessageManager {

    private boolean pushEnabled;
    private String pushToken;
    private final List<Map<String, String>> handledMessages = new ArrayList<>();

    public static boolean isMarketingCloudPush(RemoteMessage message) {
        return message != null && "SFMC".equals(message.getData().get("_sid"));
    }

    public void enablePush() {
        pushEnabled = true;
    }

    public void setPushToken(String token) {
        pushToken = token;
    }

    /**
     * Keeps a Marketing Cloud push's data while push is enabled; returns whether it was taken.
     */
    public boolean handleMessage(RemoteMessage message) {
        if (!pushEnabled || !isMarketingCloudPush(message)) {
            return false;
        }
        // This stub only records the payload; the real SDK's handleMessage shows the push as a
        // notification.
        handledMessages.add(message.getData());
        return true;
    }

    public List<Map<String, String>> getHandledMessages() {
        return handledMessages;
    }
}
