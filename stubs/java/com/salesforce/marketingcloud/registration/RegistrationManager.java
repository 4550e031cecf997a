// Stand-in for the Salesforce Marketing Cloud SDK's RegistrationManager (the SDK is not served): keeps the contact key and attributes it is given.
package com.salesforce.marketingcloud.registration;

import java.util.HashMap;
import java.util.Map;

/**
 * This device's Marketing Cloud registration: a contact key and named attributes, changed through
 * an Editor whose changes take effect on commit.
 */
public class RegistrationManager {

    private String contactKey;
    private final Map<String, String> attributes = new HashMap<>();

    public String getContactKey() {
        return contactKey;
    }

    public Editor edit() {
        return new Editor();
    }

    public class Editor {

        private String newContactKey;
        private final Map<String, String> newAttributes = new HashMap<>();

        public Editor setContactKey(String contactKey) {
            newContactKey = contactKey;
            return this;
        }

        public Editor setAttribute(String key, String value) {
            newAttributes.put(key, value);
            return this;
        }

        public boolean commit() {
            // This stub only keeps the values on the device; the real SDK's commit also sends the
            // changed registration to Marketing Cloud.
            if (newContactKey != null) {
                contactKey = newContactKey;
            }
            attributes.putAll(newAttributes);
            return true;
        }
    }
}
