// Stand-in for the old support library's android.support.v4.app.FragmentActivity, named by Glide 3.7.0's Glide.with overloads; the app itself uses androidx.
package android.support.v4.app;

import android.app.Activity;

/**
 * A support-library activity. The app's activities are androidx ones, so Glide never sees one.
 */
public class FragmentActivity extends Activity {
}
