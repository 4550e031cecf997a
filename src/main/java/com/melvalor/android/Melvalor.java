/*
 * Public facade over DependencyManager. initialize binds the SDK to the Application, and
 * getScreenForActivity hands out a Context named after the activity's class. The user methods read
 * and write the user id and attributes in the SDK-state layer of the configuration. The singleton
 * holds no state of its own, so calls made before initialize are dropped or return null.
 */
package com.melvalor.android;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvalor.android.internal.DependencyManager;
import com.melvalor.android.internal.util.JSONUtil;

import org.json.JSONObject;

/**
 * Entry point of the SDK. The app initializes it with its Application; from then on each activity
 * records its events through the screen returned by getScreenForActivity.
 */
public class Melvalor {

    /**
     * Keys in the SDK-state layer. DependencyManager.recordEvent reads "__userId" by the same
     * literal, so the two must stay in step.
     */
    private static final String KEY_USER_ID = "__userId";
    private static final String KEY_USER_ATTRIBUTES = "__userAttributes";

    /**
     * Created lazily in the synchronized getInstance; it carries no fields, so every caller shares
     * one stateless object.
     */
    private static Melvalor instance;

    private Melvalor() {
    }

    @NonNull
    public static synchronized Melvalor getInstance() {
        if (instance == null) {
            instance = new Melvalor();
        }
        return instance;
    }

    @MainThread
    public static void initialize(@NonNull Application application) {
        DependencyManager.initialize(application);
    }

    /** The screen of the activity, or null while the SDK is not initialized or is disabled. */
    @MainThread
    @Nullable
    public Context getScreenForActivity(@Nullable Activity activity) {
        if (activity == null || !DependencyManager.isEnabled()) {
            return null;
        }
        // The screen name is the activity's simple class name, e.g. "MainActivity" for
        // com.example.MainActivity. Each call returns a new Context.
        return new Context(activity.getClass().getSimpleName());
    }

    @MainThread
    public void setUserId(@Nullable String userId) {
        DependencyManager.setUserValue(KEY_USER_ID, userId);
    }

    @MainThread
    @Nullable
    public String getUserId() {
        return (String) DependencyManager.getUserValue(String.class, KEY_USER_ID);
    }

    @MainThread
    public void setUserAttribute(@NonNull String name, @Nullable String value) {
        // Changes a copy, not the object the configuration holds, and then writes the whole
        // attribute object back.
        JSONObject attributes = JSONUtil.shallowCopy((JSONObject) DependencyManager.getUserValue(JSONObject.class, KEY_USER_ATTRIBUTES));
        // The value is null before initialize or before any attribute is set; a new object is
        // started, and setUserValue drops it anyway if the SDK is not initialized.
        if (attributes == null) {
            attributes = new JSONObject();
        }
        // A null value removes the attribute, because JSONObject.put with null removes the key.
        JSONUtil.put(attributes, name, value);
        DependencyManager.setUserValue(KEY_USER_ATTRIBUTES, attributes);
    }
}
