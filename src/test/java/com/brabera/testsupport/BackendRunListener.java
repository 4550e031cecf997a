/*
 * Hooks the start of the JUnit run so the back-end is running before any test class loads. Later
 * start() calls find the property already set and reuse that server.
 */
package com.brabera.testsupport;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the back-end stand-in before the first test of the run, so that brabera.api.url is set
 * before any Robolectric sandbox loads PCApi (surefire "listener" property in pom.xml).
 */
public class BackendRunListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        TestBackend.start();
    }
}
