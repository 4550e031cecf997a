/*
 * Fixes the environment at STAG, and getProjectEnv always returns that constant.
 */
package com.brabera.config;

public class ProjectConfig {
    private static final ProjectEnvironment env = ProjectEnvironment.STAG;

    public static ProjectEnvironment getProjectEnv() {
        return env;
    }
}
