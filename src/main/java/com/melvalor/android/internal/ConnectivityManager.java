/*
 * Tracks whether the device has a connected active network by registering a receiver for
 * connectivity broadcasts, and reports each change of that state to a weakly held callback and
 * then to a weakly held hook. startMonitoring registers the receiver and reads the current state,
 * stopMonitoring unregisters it and forces the state to disconnected, and reset stops monitoring,
 * drops the callback and fetches the app context and system connectivity service again. Because
 * the callback and hook are held weakly, callers must keep them referenced elsewhere or
 * notifications stop.
 */
package com.melvalor.android.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvalor.android.internal.util.Logger;
import com.melvalor.android.internal.util.SafetyUtil;

import java.lang.ref.WeakReference;

class ConnectivityManager {

    private static final String TAG = "ConnectivityManager";

    /** Used to run a hook after each state change. */
    private volatile WeakReference<Runnable> postCallbackHook;

    /**
     * Called only when the state actually changes, never for a repeat of the same value.
     */
    interface ConnectivityCallback {
        void onConnectivityChange(boolean connected);
    }

    /** Holds an interface for sending connectivity notifications to. */
    volatile WeakReference<ConnectivityCallback> weakCallback;

    /** Connection state which is updated when monitoring starts, stops, or a broadcast is received. */
    private volatile boolean connected;

    /** Listener for connectivity updates. */
    private BroadcastReceiver receiver;

    /** System object, and context for easier access. */
    private android.net.ConnectivityManager androidConnMgr;
    /**
     * Null when DependencyManager supplies no context; then monitoring can neither start nor stop.
     */
    private Context appContext;

    ConnectivityManager() {
        reset();
    }

    void reset() {
        // Stopping first unregisters the receiver from the same context it was registered with,
        // before the context is replaced.
        stopMonitoring();
        weakCallback = null;
        appContext = DependencyManager.getAppContext();
        androidConnMgr = appContext != null
                ? (android.net.ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
    }

    /** Update state based on latest information. */
    @MainThread
    private void updateState(@Nullable android.net.ConnectivityManager connMgr) {
        SafetyUtil.assertOnMain();
        boolean lastConnected = connected;
        // Without a receiver or system service the state is forced to disconnected, which is how
        // stopMonitoring reports the loss.
        if (!isMonitoring() || connMgr == null) {
            connected = false;
        } else {
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            if (info != null) {
                connected = info.isConnected();
            } else {
                connected = false;
            }
        }
        // Only transitions notify, so repeated broadcasts with an unchanged state are silent.
        if (connected == lastConnected) {
            return;
        }
        if (weakCallback != null) {
            ConnectivityCallback callback = weakCallback.get();
            if (callback != null) {
                callback.onConnectivityChange(connected);
            }
        }
        if (postCallbackHook != null) {
            Runnable postCallbackRunnable = postCallbackHook.get();
            if (postCallbackRunnable != null) {
                postCallbackRunnable.run();
            }
        }
    }

    @MainThread
    void startMonitoring() {
        SafetyUtil.assertOnMain();
        // Returning while monitoring prevents registering a second receiver.
        if (appContext == null || isMonitoring()) {
            return;
        }
        IntentFilter filter = new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver holds this object only weakly.
        receiver = new Receiver(new WeakReference<>(this));
        appContext.registerReceiver(receiver, filter);
        // The receiver is assigned first so isMonitoring is true and the current state is actually
        // read.
        updateState(androidConnMgr);
    }

    void stopMonitoring() {
        if (appContext == null || !isMonitoring()) {
            return;
        }
        appContext.unregisterReceiver(receiver);
        // Cleared before updateState so that call sees monitoring stopped and reports
        // disconnected.
        receiver = null;
        updateState(null);
    }

    boolean isMonitoring(){
        return receiver != null;
    }

    static class Receiver extends BroadcastReceiver {

        private final WeakReference<ConnectivityManager> weakReference;

        Receiver(@NonNull WeakReference<ConnectivityManager> weakReference){
            this.weakReference = weakReference;
        }

        @Override
        @MainThread
        public void onReceive(Context context, Intent intent) {
            SafetyUtil.assertOnMain();
            ConnectivityManager instance = weakReference.get();
            // If the manager has been collected, the receiver unregisters itself so it stops
            // getting broadcasts.
            if (instance == null) {
                Logger.log(2000, TAG, null, "" +
                        "Unexpected onReceive, will unregisterReceiver");
                context.unregisterReceiver(this);
                return;
            }
            // Broadcasts with any other action are ignored.
            if (!android.net.ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                return;
            }
            instance.updateState(instance.androidConnMgr);
        }
    }
}
