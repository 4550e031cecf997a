package com.brabera.ui.preferences;

import android.os.Bundle;

/**
 * this interface passes the result bundle data to the listener
 */

public interface UpdateUserData {
    /**
     * Receives the "data" bundle from an activity result. It may be null.
     */
    void status(Bundle bundle);
}
