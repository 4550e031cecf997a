/*
 * Shows the signed-in user's profile details (name, member text, phone, email, gender, marital
 * status, birth and anniversary dates, photo) from a Bundle and opens the edit-profile screen on
 * request. Data first comes from the fragment arguments; when the view is created the fragment
 * registers itself with the host PcMyPreferencesActivity, which can later push a fresh Bundle
 * through status(). Both paths end in setData, which copies only usable values into the text views
 * and loads the photo with Picasso. Whichever Bundle was shown last is the one handed to
 * EditProfileActivity.
 */
package com.brabera.ui.preferences.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.joooonho.SelectableRoundedImageView;
import com.brabera.R;
import com.brabera.customeview.PCTextView;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.ui.preferences.EditProfileActivity;
import com.brabera.ui.preferences.PcMyPreferencesActivity;
import com.brabera.ui.preferences.UpdateUserData;
import com.brabera.util.FirebaseEvent;
import com.squareup.picasso.Picasso;

@SuppressLint("ValidFragment")
public class PersonalFragment extends Fragment implements View.OnClickListener, UpdateUserData {

    /**
     * Request code passed to startActivityForResult when the edit-profile screen is opened from
     * onClick.
     */
    private final int SECOND_ACTIVITY_REQUEST_CODE = 2020;
    private LinearLayout editProfileLinearLayout;
    private PCTextView userNamePcTextView;
    private PCTextView userMemberPcTextView;
    private PCTextView userPhonePcTextView;
    private PCTextView userEmailPcTextView;
    private PCTextView userGenderPcTextView;
    private PCTextView userMaritalStatusView;
    private PCTextView userDobPcTextView;
    private PCTextView userAnniversaryPcTextView;
    private SelectableRoundedImageView userSelectableRoundedImageView;
    /**
     * Profile data currently shown and sent to the edit screen; starts null, is filled from the
     * arguments in bind, and is replaced whenever status() is called.
     */
    private Bundle bundle;
    /**
     * Assigned in onCreateView from getContext() and then cast to the hosting activity.
     */
    Context context;
    public PersonalFragment() {
        // empty constructor
    }

    /**
     * Keys read from this bundle are name, cd, phone, email, gender, status, dob, doa and image. It
     * is kept as the fragment's arguments, so a fragment rebuilt by the framework gets it back.
     */
    public PersonalFragment(Bundle bundle) {
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not resolved
        // against the container.
        final View tmp = inflater.inflate(R.layout.personal_detail_layout, null);
        context = getContext();
        GoogleAnalyitics.setGoogleAnalyticsScreen(getActivity(), GoogleAnalyitics.Profile_Screen);
        GoogleAnalyitics.setGAEventName(getActivity(), "My Preferences", "Personal", "");
        // This local Bundle shadows the field and only serves as an empty parameter set for the
        // analytics event.
        Bundle bundle = new Bundle();
        FirebaseEvent.hitEvent(context, "my_preferences_Personal",bundle);
        ((PcMyPreferencesActivity) context).setUpdateUserData(this);
        // The cast on the line above means the fragment must be hosted by PcMyPreferencesActivity,
        // otherwise it throws ClassCastException; registering first lets the activity call
        // status() later.
        bind(tmp);

        return tmp;
    }

    /**
     * Looks up every profile view, wires the edit row to onClick, then fills the views from the
     * current data.
     */
    public void bind(View view) {
        userNamePcTextView = (PCTextView) view.findViewById(R.id.user_name);
        userMemberPcTextView = (PCTextView) view.findViewById(R.id.user_member);
        userPhonePcTextView = (PCTextView) view.findViewById(R.id.user_phone_no);
        userEmailPcTextView = (PCTextView) view.findViewById(R.id.user_email);
        userGenderPcTextView = (PCTextView) view.findViewById(R.id.user_gender);
        userMaritalStatusView = (PCTextView) view.findViewById(R.id.user_marital_status);
        userDobPcTextView = (PCTextView) view.findViewById(R.id.user_dob);
        userAnniversaryPcTextView = (PCTextView) view.findViewById(R.id.user_anniversary);

        userSelectableRoundedImageView = (SelectableRoundedImageView) view.findViewById(R.id.user_pro_img);
        editProfileLinearLayout = (LinearLayout) view.findViewById(R.id.edit_profile_ll);
        editProfileLinearLayout.setOnClickListener(this);

        // On the first view creation the field is still null, so the arguments are used; if
        // status() already supplied a Bundle, that newer data wins when the view is rebuilt.
        if (bundle == null) {
            bundle = getArguments();
        }
        setData(bundle);
    }

    /**
     * A null bundle leaves every view unchanged.
     */
    private void setData(Bundle bundle) {
        if (bundle != null) {
            // Each field is shown only when the value is non-empty and not the literal text "null"
            // in any case; otherwise the view keeps whatever text it already had, so values are
            // not cleared.
            if (!TextUtils.isEmpty(bundle.getString("name")) && !bundle.getString("name").equalsIgnoreCase("null")) {
                userNamePcTextView.setText(bundle.getString("name"));
            }
            if (!TextUtils.isEmpty(bundle.getString("cd")) && !bundle.getString("cd").equalsIgnoreCase("null")) {
                userMemberPcTextView.setText(bundle.getString("cd"));
            }
            if (!TextUtils.isEmpty(bundle.getString("phone")) && !bundle.getString("phone").equalsIgnoreCase("null")) {
                userPhonePcTextView.setText(bundle.getString("phone"));
            }
            if (!TextUtils.isEmpty(bundle.getString("email")) && !bundle.getString("email").equalsIgnoreCase("null")) {
                userEmailPcTextView.setText(bundle.getString("email"));
            }
            if (!TextUtils.isEmpty(bundle.getString("gender")) && !bundle.getString("gender").equalsIgnoreCase("null")) {
                userGenderPcTextView.setText(bundle.getString("gender"));
            }

            if (!TextUtils.isEmpty(bundle.getString("status")) && !bundle.getString("status").equalsIgnoreCase("null")) {
                userMaritalStatusView.setText(bundle.getString("status"));
            }

            if (!TextUtils.isEmpty(bundle.getString("dob")) && !bundle.getString("dob").equalsIgnoreCase("null")) {
                userDobPcTextView.setText(bundle.getString("dob"));
            }

            // Unlike the other fields, the anniversary is actively blanked unless doa is usable
            // and status equals "Married" ignoring case; for example status "Single" clears it
            // even when doa is present.
            if (!TextUtils.isEmpty(bundle.getString("doa")) && !bundle.getString("doa").equalsIgnoreCase("null") &&
                    !TextUtils.isEmpty(bundle.getString("status")) && !bundle.getString("status").equalsIgnoreCase("null") &&
                    bundle.getString("status").equalsIgnoreCase("Married")) {
                userAnniversaryPcTextView.setText(bundle.getString("doa"));
            } else {
                userAnniversaryPcTextView.setText("");
            }
            // The user_png_img drawable is shown while loading and if the load fails; with no
            // usable image value no load starts and the image view is left as it was.
            if (!TextUtils.isEmpty(bundle.getString("image")) && !bundle.getString("image").equalsIgnoreCase("null")) {
                Picasso.with(getContext()).load(bundle.getString("image")).error(getResources().getDrawable(R.drawable.user_png_img)).placeholder(getResources().getDrawable(R.drawable.user_png_img))
                        .into(userSelectableRoundedImageView);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the edit-profile row is handled; clicks from any other view id are ignored.
        switch (view.getId()) {
            case R.id.edit_profile_ll:
                Intent intent = new Intent(getActivity(), EditProfileActivity.class);
                // Sends the field Bundle, which stays null if neither the arguments nor status()
                // ever supplied one.
                intent.putExtra("userData", bundle);
                startActivityForResult(intent, SECOND_ACTIVITY_REQUEST_CODE);
                break;
        }
    }


    @Override
    public void status(Bundle bundle) {
        this.bundle = bundle;
        setData(bundle);
    }

}
