/*
 * A lazily created singleton holding one lazily created Volley queue that every request shares.
 */
package com.brabera.networks;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brabera.application.PCApplication;

/**
 * The app's single Volley request queue.
 */
public class PCNetwork {

    private static PCNetwork instance;
    private RequestQueue requestQueue;

    private PCNetwork() {
    }

    public static synchronized PCNetwork getInstance() {
        if (instance == null)
            instance = new PCNetwork();
        return instance;
    }

    public synchronized RequestQueue getRequestQueue() {
        // Built on the first call from the application context, so PCApplication.onCreate must
        // have run; synchronized so two threads cannot each create a queue.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(PCApplication.getAppContext());
        return requestQueue;
    }
}
