package com.brabera.ui.otherpaymentoptions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brabera.testsupport.TestBackend;
import com.brabera.util.PaymentIntentData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @BeforeClass
    public static void backend() { TestBackend.start(); }

    @Test
    public void each() throws Exception {
        for (String id : new String[]{"102", "103", "115", "113", "112", "114", "110", "105", "118", "119", "107", "o101", "o103", "o107", "o108"}) {
            PaymentIntentData booking = Bookings.reserve(1);
            PCOtherPaymentOptionsActivity a = PCOtherPaymentOptionsActivityTest.open(booking);
            try {
                a.onGateWayClickListner(id, "Name " + id, "", id, false, "", "");
                Thread.sleep(1500);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Intent next = shadowOf(a).getNextStartedActivity();
                System.out.println("### " + id + " -> " + (next == null ? null : next.getComponent() == null ? next : next.getComponent().getShortClassName()) + " dialog=" + TestBackend.dialogText().replace('\n', '|'));
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    Activity b = Robolectric.buildActivity(c, next).setup().get();
                    Thread.sleep(1500);
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                    Intent n2 = shadowOf(b).getNextStartedActivity();
                    System.out.println("###    then " + (n2 == null ? null : n2.getComponent()) + " dialog=" + TestBackend.dialogText().replace('\n', '|'));
                }
            } catch (Throwable t) {
                System.out.println("### " + id + " FAILED " + t);
                t.printStackTrace(System.out);
            }
        }
    }
}
