package com.brabera.food_feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RatingBar;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.util.SharePreference;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 42: rating a food order, once; a form without ratings is not sent. */
@RunWith(RobolectricTestRunner.class)
public class PCFeedbackActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private static String foodOrder() throws Exception {
        // The pipe-separated item string is URL-encoded because its pipes and spaces would
        // otherwise break the query.
        String items = URLEncoder.encode("Mineral Water|513|1|5000|BEV03", StandardCharsets.UTF_8.name());
        try (InputStream in = new URL(TestBackend.start() + "/api/food/savefoods?cinemacode=101&userid=100001"
                + "&fb_totalprice=5000&fb_itemStrDescription=" + items).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getString("bi");
        }
    }

    /**
     * Opens the feedback screen for the order, gives the same star count to all four rating bars
     * and presses submit. It does not wait for the answer; callers do that through
     * TestBackend.await.
     */
    private static PCFeedbackActivity rate(String order, float stars) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCFeedbackActivity.class).putExtra("bi", order);
        PCFeedbackActivity activity = Robolectric.buildActivity(PCFeedbackActivity.class, intent).setup().get();
        for (int id : new int[]{R.id.fos, R.id.cl, R.id.se, R.id.qf}) {
            ((RatingBar) activity.findViewById(id)).setRating(stars);
        }
        activity.findViewById(R.id.btnSubmit).performClick();
        return activity;
    }

    @Test
    public void ratingIsSentOnceAndThanked() throws Exception {
        new SharePreference(RuntimeEnvironment.getApplication()).putString("user_id", "100001");
        String order = foodOrder();
        rate(order, 4);
        TestBackend.await(() -> TestBackend.dialogText().contains("Thank you for rating your order!"));
        // The second rating of the same order is the one refused, so the two calls must stay in
        // this order.
        rate(order, 5);
        TestBackend.await(() -> TestBackend.dialogText().contains("You have already rated this order"));
    }

    @Test
    public void oneStarRatingsAreSent() throws Exception {
        new SharePreference(RuntimeEnvironment.getApplication()).putString("user_id", "100001");
        // One star, the lowest non-zero rating, must still count as a rating and be sent.
        rate(foodOrder(), 1);
        TestBackend.await(() -> TestBackend.dialogText().contains("Thank you for rating your order!"));
    }

    @Test
    public void formWithoutRatingsIsNotSent() {
        // Zero on every bar counts as no feedback. The toast appears and no dialog is shown, so
        // the order id F1 never has to exist on the server.
        rate("F1", 0);
        assertEquals("Please provide your feedback!", ShadowToast.getTextOfLatestToast());
        assertTrue(TestBackend.dialogText().isEmpty());
    }
}
