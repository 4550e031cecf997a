/*
 * Callback pair for one request; each method receives the request's tag.
 */
package com.brabera.volley.interfaces;

import com.android.volley.VolleyError;

public interface VolleyResponse {

    public void onVolleySucess(Object result, String tag);

    public void onVolleyError(VolleyError result, String tag);

}
