/*
 * Immutable holder for the account, dataset and push-notification choice passed in by the app; it
 * only stores them and returns them.
 */
package com.melvalor.android;

import androidx.annotation.Nullable;

/** The account and dataset events are recorded for, as the app supplies them. */
public class ClientConfiguration {

    private final String account;
    private final String dataset;
    /**
     * A boxed Boolean with three states: true, false or null. Unboxing the getter's result
     * directly throws when it is null.
     */
    private final Boolean usePushNotifications;

    /** usePushNotifications may be null to keep the SDK default. */
    public ClientConfiguration(String account, String dataset, @Nullable Boolean usePushNotifications) {
        this.account = account;
        this.dataset = dataset;
        this.usePushNotifications = usePushNotifications;
    }

    public String getAccount() {
        return account;
    }

    public String getDataset() {
        return dataset;
    }

    @Nullable
    public Boolean usePushNotifications() {
        return usePushNotifications;
    }
}
