// Stand-in for the Salesforce Marketing Cloud SDK's MarketingCloudSdk (the SDK is not served): hands out one SDK that keeps what it is given.
package com.salesforce.marketingcloud;

import com.salesforce.marketingcloud.messages.push.PushMessageManager;
import com.salesforce.marketingcloud.registration.RegistrationManager;

/**
 * The Marketing Cloud SDK: one instance per process, with its push and registration managers.
 */
public class MarketingCloudSdk {

    private static final MarketingCloudSdk INSTANCE = new MarketingCloudSdk();

    private final PushMessageManager pushMessageManager = new PushMessageManager();
    private final RegistrationManager registrationManager = new RegistrationManager();

    private MarketingCloudSdk() {
    }

    /**
     * The SDK is always ready here, so the listener is called at once.
     */
    public static void requestSdk(WhenReadyListener listener) {
        // Called even without MarketingCloudSdk.init in this stub; the real SDK holds the listener
        // until initialization has finished.
        listener.ready(INSTANCE);
    }

    public PushMessageManager getPushMessageManager() {
        return pushMessageManager;
    }

    public RegistrationManager getRegistrationManager() {
        return registrationManager;
    }

    public interface WhenReadyListener {
        void ready(MarketingCloudSdk sdk);
    }
}
