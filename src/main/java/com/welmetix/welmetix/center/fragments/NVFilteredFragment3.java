/*
 * Shows the third tab's notifications, read from the bundle key "tabThree". With at least one item
 * they go into a RecyclerView backed by NotificationRV_CustomAdapter; otherwise setEmptyView
 * builds a centred placeholder with an optional image and a message. All views are built in code
 * inside one vertical LinearLayout. For a non-empty list, onCreateView puts a listener in a static
 * field so the static ShowEmptyNCCallback can later replace the list with the placeholder. The
 * placeholder's sizes, colors, text and image switch are looked up by resource name at runtime.
 */
package com.welmetix.welmetix.center.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmetix.welmetix.WelmeTixApiCore;
import com.welmetix.welmetix.R;
import com.welmetix.welmetix.center.NotificationRV_CustomAdapter;
import com.welmetix.welmetix.center.NotificationsListDetails;
import com.welmetix.welmetix.utilities.UIUtils;

import java.util.ArrayList;

public class NVFilteredFragment3 extends Fragment {

    /**
     * Notifications for this tab; null after the no-argument constructor or a null or empty
     * bundle, in which case onCreateView shows the placeholder.
     */
    ArrayList<NotificationsListDetails> list;

    /**
     * The public no-argument constructor is what the framework uses to recreate a fragment, and
     * such an instance has no list, so it shows the placeholder.
     */
    public NVFilteredFragment3() {
    }

    public NVFilteredFragment3(Bundle bundle) {
        // notifications for this tab are passed in the bundle
        if (bundle != null && !bundle.isEmpty()) {
            // Unchecked cast of the "tabThree" value: a wrong type throws ClassCastException here,
            // while a missing key yields null and so the empty view.
            list = (ArrayList<NotificationsListDetails>) bundle.getSerializable("tabThree");
        }
    }



        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

        }

        /**
         * Called on every view creation, so each call builds a new RecyclerView and, with data,
         * registers a new listener.
         */
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            int colorId;
            int id;

            // Final so the anonymous listener below can capture it and later swap its children.
            final LinearLayout mainLL = new LinearLayout(WelmeTixApiCore.getContext());
            mainLL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mainLL.setOrientation(LinearLayout.VERTICAL);

            // Needs at least one item; null or empty lists go straight to the placeholder in the
            // else branch.
            if (list != null && list.size() > 0) {
                RecyclerView nv_recyclerView = new RecyclerView(WelmeTixApiCore.getContext());

                nv_recyclerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                nv_recyclerView.setId(R.id.nv_recycler_view);
                // Fixed size tells RecyclerView that adapter changes leave its own size unchanged;
                // up to 20 off-screen item views stay cached before joining the recycled pool.
                nv_recyclerView.setHasFixedSize(true);
                nv_recyclerView.setItemViewCacheSize(20);
                nv_recyclerView.setDrawingCacheEnabled(true);
                nv_recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                mainLL.addView(nv_recyclerView);

                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(WelmeTixApiCore.getContext());
                nv_recyclerView.setLayoutManager(layoutManager);
                nv_recyclerView.setItemAnimator(new DefaultItemAnimator());
                // The adapter gets the hosting activity, this tab's list and the RecyclerView
                // itself.
                RecyclerView.Adapter nv_mAdapter = new NotificationRV_CustomAdapter(getActivity(), list, nv_recyclerView);
                nv_recyclerView.setAdapter(nv_mAdapter);
                nv_mAdapter.notifyDataSetChanged();

                id = getResources().getIdentifier("nv_center_removeIconName", "string", WelmeTixApiCore.getContext().getPackageName());
                if (id != 0) {
                    String resourceName = getResources().getString(id);
                    if (!(resourceName == null || resourceName.isEmpty())) {
                        id = getResources().getIdentifier(resourceName, "drawable", WelmeTixApiCore.getContext().getPackageName());
                    }
                }

                id = getResources().getIdentifier("nv_center_removeIconBg", "color", WelmeTixApiCore.getContext().getPackageName());
                if (id != 0) {
                    colorId = getResources().getColor(id);
                }

                // Registered only when items are shown. The callback removes the RecyclerView from
                // mainLL and adds a freshly built placeholder. As the field is static, this
                // overrides any listener an earlier instance of this class stored.
                ShowEmptyNCListener(new ShowEmptyNCInterface() {
                    @Override
                    public void showEmptyView() {
                        mainLL.removeAllViews();
                        mainLL.addView(setEmptyView());
                    }
                });

                // Smooth-scrolls to position 0, the first notification, through the layout
                // manager.
                nv_recyclerView.getLayoutManager().smoothScrollToPosition(nv_recyclerView, new RecyclerView.State(), 0);

            } else {
                mainLL.addView(setEmptyView());
            }
            return mainLL;
        }

        ///////// show empty notification center message ///////////
        static ShowEmptyNCInterface showEmptyNCInterface;

        /**
         * Callback type kept in the static field above; ShowEmptyNCCallback runs its single
         * method.
         */
        public interface ShowEmptyNCInterface {
            public void showEmptyView();
        }

        /**
         * Sets the static field through this, so all instances of this class share one listener
         * slot.
         */
        public void ShowEmptyNCListener(ShowEmptyNCInterface eventListener) {
            this.showEmptyNCInterface = eventListener;
        }

        /**
         * Static entry point needing no fragment reference. It does nothing until an instance with
         * a non-empty list has built its view; otherwise it runs the last stored listener, which
         * edits views and so must run on the main thread.
         */
        public static void ShowEmptyNCCallback() {
            if (showEmptyNCInterface != null) {
                showEmptyNCInterface.showEmptyView();
            }
        }

        /**
         * Each call returns a new, unattached placeholder: a full-size vertical layout holding
         * emptyNcVV, which stacks a spacer, the optional image, the message and a second spacer,
         * all centred.
         */
        public View setEmptyView() {

            int id;

            UIUtils uiUtils = new UIUtils(WelmeTixApiCore.getContext());

            LinearLayout mainLL = new LinearLayout(WelmeTixApiCore.getContext());
            mainLL.setOrientation(LinearLayout.VERTICAL);
            mainLL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            LinearLayout emptyNcVV = new LinearLayout(WelmeTixApiCore.getContext());
            emptyNcVV.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            emptyNcVV.setGravity(Gravity.CENTER);
            emptyNcVV.setLayoutParams(lp);
            // A weight sum of 1 matches the two 0.5 spacer weights, so the spacers split the spare
            // space equally around the content.
            emptyNcVV.setWeightSum(1);

            View leftSpace = new View(WelmeTixApiCore.getContext());
            leftSpace.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f));
            emptyNcVV.addView(leftSpace);

            boolean showEmptyImage = true;
            // The image is kept unless an integer resource with this name exists and equals 0; a
            // missing resource (identifier 0) or a value such as 1 keeps it.
            id = getResources().getIdentifier("nv_show_NC_emptyImage", "integer", WelmeTixApiCore.getContext().getPackageName());
            if (id != 0) {
                int showEmptyBool = getResources().getInteger(id);
                if (showEmptyBool == 0) {
                    showEmptyImage = false;
                }
            }

            if(showEmptyImage == true)
            {
                ImageView image = new ImageView(WelmeTixApiCore.getContext());
                // Dimensions from UIUtils by resource name, with 300 and 200 passed as second
                // arguments; LayoutParams treats them as pixels.
                int height_img = uiUtils.getInteger("nv_emptyImageHeight", 300);
                int width_img = uiUtils.getInteger("nv_emptyImageWidth", 200);

                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width_img, height_img);
                lp2.gravity = Gravity.CENTER;
                image.setLayoutParams(lp2);

                // Two-step lookup: a string resource names a drawable. An unknown drawable falls
                // back to R.drawable.empty; a missing string resource leaves the view with no
                // image set.
                id = getResources().getIdentifier("nv_emptyImage", "string", WelmeTixApiCore.getContext().getPackageName());
                if (id != 0) {
                    String resourceName = getString(id);
                    id = getResources().getIdentifier(resourceName, "drawable", WelmeTixApiCore.getContext().getPackageName());
                    if (id == 0)
                        image.setImageResource(R.drawable.empty);
                    else
                        image.setImageResource(id);
                } else {
                    image.setColorFilter(Color.parseColor("#9C9C9C"));
                }

                // Tint from UIUtils by resource name with "#9C9C9C" as second argument, applied on
                // every path through the branch above.
                int imgTintColor = uiUtils.getColor("nv_emptyImageTintColor", "#9C9C9C");
                image.setColorFilter(imgTintColor);
                emptyNcVV.addView(image);
            }

            TextView textView = new TextView(WelmeTixApiCore.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            textView.setLayoutParams(params);

            // Text, size, color and style each come from UIUtils by resource name. setTextSize
            // reads the int as scaled pixels, so 20 shows as 20sp, while the padding of 10 is raw
            // pixels.
            String message_txt = uiUtils.getString("no_notifications", "No New Notifications!");
            textView.setText(message_txt);
            int noNotificationMsgFontSize = uiUtils.getInteger("nv_noNotificationMsgFontSize", 20);
            textView.setTextSize(noNotificationMsgFontSize);
            int noNotificatioMsgColor = uiUtils.getColor("nv_noNotificatioMsgColor", "#9C9C9C");
            textView.setTextColor(noNotificatioMsgColor);
            textView.setPadding(10, 10, 10, 10);
            int typeFaceStyle = uiUtils.getTextStyle("nv_noNotificationTextStyle",Typeface.NORMAL);
            // A null typeface with a style selects the default family in that style, for example
            // bold when the lookup yields Typeface.BOLD.
            textView.setTypeface(null, typeFaceStyle);

            emptyNcVV.addView(textView);

            View rightSpace = new View(WelmeTixApiCore.getContext());
            rightSpace.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f));
            emptyNcVV.addView(rightSpace);

            mainLL.addView(emptyNcVV);

            // Unattached on return; both callers add it to the fragment's mainLL.
            return mainLL;
        }

    }
