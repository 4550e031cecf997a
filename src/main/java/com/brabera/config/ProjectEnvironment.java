/*
 * An enum of three environment names whose static block rewrites PCApi's base URLs once, on first
 * load.
 */
package com.brabera.config;

import com.brabera.util.PCApi;

/**
 * Build environments. Loading this class points PCApi's bases at the back end named by the JVM
 * system property "brabera.api.url" (default: PCApi.nUrl), derived from it the way PCApi derives
 * them from nUrl. PCApi loads it from its static block, before its endpoint constants are built.
 */
public enum ProjectEnvironment {
    DEV("dev"),
    STAG("stag"),
    PROD("prod");

    public final String environment;

    ProjectEnvironment(String environment) {
        this.environment = environment;
    }

    static {
        // For a base B it sets OldApiUrl to B, NEW_BASE_URL to B/api/content/, NEW_BASE_URL1 to
        // B/api/ and BASE_URL to B/, so B must not end in a slash.
        String base = System.getProperty("brabera.api.url", PCApi.nUrl);
        PCApi.OldApiUrl = base;
        PCApi.NEW_BASE_URL = base + "/api/content/";
        PCApi.NEW_BASE_URL1 = base + "/api/";
        PCApi.BASE_URL = base + "/";
    }
}
