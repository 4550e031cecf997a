/*
 * Fragment that inflates the nonloyalitymember layout and makes its ivprivilege image open
 * LoyalityNonMemberActivity. The extra "activity_name" is set to "landingActivity" on that launch.
 * The host activity is cached in a field for building the Intent.
 */
package com.brabera.ui.landing.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabera.R;
import com.brabera.ui.loyality.LoyalityNonMemberActivity;

public class NonLoyalityMember extends Fragment {

/**
 * Host activity, taken in onCreate and again in onCreateView; it is null until the fragment is
 * attached.
 */
Activity context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity();
    }

@Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    // Read again here so the click listener below captures the activity current when the view is
    // built.
    context=getActivity();
    // Inflating with a null parent means the root view's layout_ attributes from XML are not
    // applied against any container.
    View v=inflater.inflate(R.layout.nonloyalitymember,null);
    ImageView ivprivilege=v.findViewById(R.id.ivprivilege);

        ivprivilege.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent is built from the cached activity, not the view's context.
                Intent intentPrivilege = new Intent(context, LoyalityNonMemberActivity.class);
                intentPrivilege.putExtra("activity_name", "landingActivity");
                // Uses the fragment's startActivity, so the fragment must still be attached when
                // the image is tapped.
                startActivity(intentPrivilege);
            }
        });
    return v;
    }
}
