/*
 * Opens the cinema information screen for two cinemas and checks the name, the address and the
 * wheelchair seat card, which shows for cinema 101 and is hidden for 102. The GPS provider is
 * disabled on the shadow location manager first, so no GPS fix is available while the screens
 * load. Each check waits for the cinema name to be filled before reading the other fields.
 */
package com.brabera.ui.showbookingdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.showbookingdetail.activity.PCCinemaInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 31: a cinema's information page. */
@RunWith(RobolectricTestRunner.class)
public class PCCinemaInfoActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void showsTheCinemasAddressAndAccessibleSeats() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Disabled before either activity is built, so both screens start without GPS.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        PCCinemaInfoActivity info = Robolectric.buildActivity(PCCinemaInfoActivity.class,
                new Intent(app, PCCinemaInfoActivity.class).putExtra("cinemaid", "101")).setup().get();
        TextView name = info.findViewById(R.id.cinemaName);
        // A filled name is the sign that the cinema answer arrived; the other fields are read only
        // after it.
        TestBackend.await(() -> name.getText().length() > 0);
        assertEquals("Harbour Lights: Andheri", name.getText().toString());
        assertEquals("Link Road, Andheri West, Mumbai 400053", ((TextView) info.findViewById(R.id.cinemaAdd)).getText().toString());
        // Cinema 101 is expected to list four wheelchair seats, and the card holding them must be
        // visible.
        assertEquals("4 Wheelchair Seats", ((TextView) info.findViewById(R.id.hcText)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.hcView).getVisibility());

        // Bayview (102) has no wheelchair access: no wheelchair seats card.
        PCCinemaInfoActivity noAccess = Robolectric.buildActivity(PCCinemaInfoActivity.class,
                new Intent(app, PCCinemaInfoActivity.class).putExtra("cinemaid", "102")).setup().get();
        TextView noAccessName = noAccess.findViewById(R.id.cinemaName);
        // Same readiness wait; for this cinema only the card's GONE state is checked.
        TestBackend.await(() -> noAccessName.getText().length() > 0);
        assertEquals(View.GONE, noAccess.findViewById(R.id.hcView).getVisibility());
    }
}
