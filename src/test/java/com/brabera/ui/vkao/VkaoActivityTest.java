/*
 * Robolectric test of the content page opened with a page id and a title in its extras. After the
 * backend answer fills the text view, the text must start with the expected heading and the link
 * button must be hidden. The backend is started once for the class.
 */
package com.brabera.ui.vkao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 20: a content page opened from a home item. */
@RunWith(RobolectricTestRunner.class)
public class VkaoActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void showsThePageTextAndHidesAnEmptyLink() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VkaoActivity.class)
                .putExtra("vkaoId", "21").putExtra("movieName", "On demand");
        VkaoActivity page = Robolectric.buildActivity(VkaoActivity.class, intent).setup().get();
        TextView text = page.findViewById(R.id.tv_vkaoo);
        // The text arrives asynchronously, so the test waits until the view is non-empty before
        // checking it.
        TestBackend.await(() -> text.getText().length() > 0);
        assertTrue(text.getText().toString().startsWith("Theatre on demand"));
        // The check is for GONE rather than INVISIBLE, so the button also takes no layout space
        // when the page has no link.
        assertEquals(View.GONE, page.findViewById(R.id.bt_vkaoo).getVisibility());
    }
}
