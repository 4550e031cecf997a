/*
 * Per-request callbacks keyed by the caller's request code; success delivers the raw response
 * string.
 */
package com.brabera;

import com.android.volley.VolleyError;

public interface VolleyInterface
{

    void requestCompleted(String s, int requestCode);

    void requestEndedWithError(VolleyError error, int requestCode);

    void requestStarted(int requestCode);

}
