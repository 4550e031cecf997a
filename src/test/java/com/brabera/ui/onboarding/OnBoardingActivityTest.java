/*
 * Clicks getStarted on the onboarding screen and checks three effects together: is_onboarding
 * becomes "done", the login screen is started, and the onboarding activity is finishing. The
 * preference is read through a new SharePreference on the same application, so it sees the value
 * the activity stored.
 */
package com.brabera.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brabera.R;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.util.SharePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest {

    @Test
    public void getStartedMarksOnboardingDoneAndOpensLogin() {
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        activity.findViewById(R.id.getStarted).performClick();
        assertEquals("done", new SharePreference(RuntimeEnvironment.getApplication()).getString("is_onboarding"));
        assertEquals(PCLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
