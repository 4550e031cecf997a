/*
 * Holds references to the header's views, looked up once in the constructor; it sets no listeners
 * or text and leaves that to the screen.
 */
package com.brabera.customeview;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabera.R;

/**
 * The main screens' header (layout pc_header_view, included in the screen's layout). Like the
 * CommonToolBar classes it looks its views up in the activity, so build it after setContentView.
 */
public class PCHeaderView {
    public PCTextView headerTitle;
    public TextView headerSubtitle;
    public ImageView header_logo;
    public ImageView navigationButton;
    public View locationButton;
    public View searchButton;
    public View poweredBy;

    public PCHeaderView(Activity activity) {
        // findViewById returns null for an id missing from the activity's current layout, so that
        // field stays null; each view found must also be of the type it is cast to.
        headerTitle = (PCTextView) activity.findViewById(R.id.headerTitle);
        headerSubtitle = (TextView) activity.findViewById(R.id.headerSubtitle);
        header_logo = (ImageView) activity.findViewById(R.id.header_logo);
        navigationButton = (ImageView) activity.findViewById(R.id.navigationBtn);
        locationButton = activity.findViewById(R.id.locationBtn);
        searchButton = activity.findViewById(R.id.searchBtn);
        poweredBy = activity.findViewById(R.id.poweredBy);
    }
}
