// Stand-in for the old support library's android.support.v4.app.Fragment, named by Glide 3.7.0's Glide.with overloads; the app itself uses androidx.
package android.support.v4.app;

/**
 * A support-library fragment. The app has none, so nothing ever passes one to Glide.
 */
public class Fragment {
}
