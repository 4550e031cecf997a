package com.brabera.gcm;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;

import com.brabera.application.PCApplication;
import com.brabera.util.PCConstants;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;
import com.welmetix.welmetix.WelmeTixApi;

import java.util.Map;

/**
 * Receives Firebase Cloud Messaging callbacks and passes pushes (Marketing Cloud or welmetix) and
 * new tokens on to their SDKs.
 */
public class MyFcmMessageListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        try {
            // A message with no data payload is ignored entirely.
            if (message.getData().size() > 0) {
                final BaseBundle bundle = new Bundle();
                for (Map.Entry<String, String> entry : message.getData().entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }

                // Marketing Cloud pushes go to that SDK, every other data message to welmetix.
                boolean isPush = PushMessageManager.isMarketingCloudPush(message);

                if (isPush) {
                    // Hand Marketing Cloud pushes to the SDK once it is ready
                    MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
                        @Override
                        public void ready(MarketingCloudSdk marketingCloudSdk) {
                            marketingCloudSdk.getPushMessageManager().enablePush();
                            marketingCloudSdk.getPushMessageManager().handleMessage(message);
                        }
                    });
                } else {
                    WelmeTixApi.getInstance(this).getNV_FCMPayload(new Intent().putExtras((Bundle) bundle));
                }
            }
        }catch ( Throwable ignored) {

        }
    }

    @Override
    public void onNewToken(final String token) {
        super.onNewToken(token);
        PCApplication.getPreference().putString(PCConstants.SharedPreference.GCM_TOKEN, token);

        // Register the new token with Marketing Cloud once the SDK is ready
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                marketingCloudSdk.getPushMessageManager().enablePush();
                marketingCloudSdk.getPushMessageManager().setPushToken(token);
            }
        });
        // CleverTap gets the token at once, without waiting for the Marketing Cloud callback
        // above. This call sits outside any try, so a failure here propagates.
        CleverTapAPI cleverTapDefaultInstance = CleverTapAPI.getDefaultInstance(this);
        cleverTapDefaultInstance.pushFcmRegistrationId(token,true);
    }
}
