/*
 * Tests the landing activity and its home tab against the test backend. Every test starts with
 * city 1, Mumbai, saved in preferences. Each one opens the landing through openHome, which waits
 * until the home list has children. It then either compares the list with the catalogue or clicks
 * a view and inspects the next started intent. Two recursive view walkers do the lookups. titles
 * collects card titles depth-first in on-screen order, and card finds the card group tagged with a
 * given movie name. The filter helper drives the filter sheet. Static state such as
 * PCApplication.loadBanner is set by the test itself before the screen opens.
 */
package com.brabera.ui.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.ui.campaigndetail.PCCampaignDetailActivity;
import com.brabera.application.PCApplication;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.comingsoon.PCComingSoonActivity;
import com.brabera.ui.comingsoon.fragment.PCComingSoonFragmentNew2;
import com.brabera.ui.landing.fragments.HomeFragmentNew;
import com.brabera.ui.loyality.Members;
import com.brabera.ui.loyality.fragment.LoyalityMemberFragment;
import com.brabera.ui.moviedetails.activities.PCMovieDetailsActivity;
import com.brabera.ui.prebooking.PCPreBookActivity;
import com.brabera.ui.vkao.Privilege_Plus_Campaign;
import com.brabera.ui.vkao.VkaoActivity;
import com.brabera.util.SharePreference;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Catalogue;

/** Jobs 13-16: the landing, its home tab, the filter sheet, the drawer rows; the home cards that reach jobs 20, 26 and 27. */
@RunWith(RobolectricTestRunner.class)
public class PCLandingActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private final SharePreference prefs = new SharePreference(RuntimeEnvironment.getApplication());

    @Before
    public void savedCity() {
        // Every test starts from city 1. Tests that need a signed-in user add their own keys on
        // top.
        prefs.putString("selectedCityId", "1");
        prefs.putString("selectedCityName", "Mumbai");
    }

    /** The titles of the movie cards under a view. */
    static List<String> titles(View v) {
        List<String> out = new ArrayList<>();
        // A view with the title id contributes its text and is not walked further. Any other group
        // is walked child by child in index order, so the result follows layout order. A view that
        // is neither adds nothing, so a list with no cards gives an empty list.
        if (v.getId() == R.id.titleLandingScreen) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(titles(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The card (the view tagged with its movie) whose title reads name. */
    static View card(View v, String name) {
        // A match needs all four conditions: a Datum tag, an id other than tvBook, that movie's
        // name, and a ViewGroup. So only the enclosing card is returned, never its book button.
        // Calling equals on the argument means a Datum with a null name simply does not match.
        if (v.getTag() instanceof com.brabera.ui.landing.dao.Datum && v.getId() != R.id.tvBook
                && name.equals(((com.brabera.ui.landing.dao.Datum) v.getTag()).getName()) && v instanceof ViewGroup) {
            return v;
        }
        // The walk is depth-first and returns the first match, or null. Callers chain performClick
        // or findViewById directly, so a missing title ends in a NullPointerException.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = card(((ViewGroup) v).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static PCLandingActivity openHome() throws InterruptedException {
        // setup() runs the lifecycle through resume, but the list fills later from the backend.
        // The wait therefore needs llLayout to exist and to have at least one child.
        PCLandingActivity landing = Robolectric.buildActivity(PCLandingActivity.class).setup().get();
        TestBackend.await(() -> landing.findViewById(R.id.llLayout) != null
                && ((ViewGroup) landing.findViewById(R.id.llLayout)).getChildCount() > 0);
        return landing;
    }

    @Test
    public void homeTabListsTheMoviesOfTheSavedCity() throws Exception {
        PCLandingActivity landing = openHome();
        // After setup, FLFrame holds the home fragment without any tab being tapped.
        Fragment tab = landing.getSupportFragmentManager().findFragmentById(R.id.FLFrame);
        assertTrue(tab instanceof HomeFragmentNew);
        // All five bottom tabs must be visible on the home screen.
        for (int id : new int[]{R.id.llHomeTab, R.id.llOfferTab, R.id.llCinemaTab, R.id.llPrivilege, R.id.llMoreTab}) {
            assertEquals(View.VISIBLE, landing.findViewById(id).getVisibility());
        }
        // The four entries added after the catalogue movies are the coming movie and three
        // campaign cards. The filter test's +4 counts these same cards.
        List<String> expected = new ArrayList<>();
        for (Catalogue.Movie m : Catalogue.get().nowShowing("1")) {
            expected.add(m.name);
        }
        expected.add("Starfall Express"); // the pre-bookable coming movie ("PM")
        expected.addAll(java.util.Arrays.asList("Thriller Week", "Privilege Plus", "Theatre on demand")); // the campaign cards (home.json)
        assertEquals(expected, titles(landing.findViewById(R.id.llLayout)));
    }

    @Test
    public void campaignCardOpensTheCampaignSessions() throws Exception {
        PCLandingActivity landing = openHome();
        // The campaign card starts campaign detail with the campaign's id, 501, in the movieId
        // extra.
        card(landing.findViewById(R.id.llLayout), "Thriller Week").performClick();
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(PCCampaignDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("movieId"));
    }

    @Test
    public void theatreOnDemandAndPrivilegePlusCardsOpenTheirPages() throws Exception {
        PCLandingActivity landing = openHome();
        // Each getNextStartedActivity call consumes one intent, so the second click's intent is
        // read fresh. Theatre on demand must carry vkaoId 21.
        card(landing.findViewById(R.id.llLayout), "Theatre on demand").performClick();
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(VkaoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", next.getStringExtra("vkaoId"));
        card(landing.findViewById(R.id.llLayout), "Privilege Plus").performClick();
        assertEquals(Privilege_Plus_Campaign.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void preBookableMovieCardOpensPreBooking() throws Exception {
        // The test signs in before opening home. The book button's text is compared after
        // non-breaking spaces are removed.
        prefs.putBoolean("is_login", true);
        prefs.putString("user_id", "100001");
        PCLandingActivity landing = openHome();
        // card finds the Starfall Express group, and tvBook is then looked up inside it. This is
        // the button that card itself never returns.
        TextView preBook = card(landing.findViewById(R.id.llLayout), "Starfall Express").findViewById(R.id.tvBook);
        assertEquals("PREBOOK", preBook.getText().toString().replace("\u00A0", ""));
        preBook.performClick();
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(PCPreBookActivity.class.getName(), next.getComponent().getClassName());
        // The coming movie's id, 1005, must be passed on as movieId.
        assertEquals("1005", next.getStringExtra("movieId"));
    }

    @Test
    public void signedInHomeShowsTheUsersOffer() throws Exception {
        // The test signs in as 100001 and waits for the offer text to arrive. The offer block must
        // then be visible, and the saved useroffer preference must hold the offer.
        prefs.putBoolean("is_login", true);
        prefs.putString("user_id", "100001");
        PCLandingActivity landing = openHome();
        TextView offer = landing.findViewById(R.id.tvofferText);
        TestBackend.await(() -> offer.getText().length() > 0);
        assertEquals(View.VISIBLE, landing.findViewById(R.id.lloffer).getVisibility());
        assertTrue(prefs.getString("useroffer").contains("Free popcorn"));
    }

    @Test
    public void promotionStoriesOfTheCityAreShown() throws Exception {
        // The flag is set true before the activity is built. After the stories load, the test
        // expects two story children and the flag back to false.
        PCApplication.loadBanner = true;
        PCLandingActivity landing = openHome();
        TestBackend.await(() -> landing.storiesProgressView != null);
        assertEquals(2, landing.storiesProgressView.getChildCount());
        assertEquals(false, PCApplication.loadBanner);
    }

    /** Jobs 58 and 59: a member comes back to the landing on the Privilege tab (as the quiz ends) and it resumes there. */
    @Test
    public void aMemberReturnsToThePrivilegeTab() throws Exception {
        // Signs in a loyalty member and sets both is_LY and is_HL to true. The Tab_For extra value
        // Loyality asks for the privilege tab. The pause and resume after setup check that the tab
        // is still the member fragment when the screen resumes.
        Members.signInAsha();
        prefs.putString("is_LY", "true");
        prefs.putString("is_HL", "true");
        PCLandingActivity landing = Robolectric.buildActivity(PCLandingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PCLandingActivity.class).putExtra("Tab_For", "Loyality")).setup().pause().resume().get();
        assertTrue(landing.getSupportFragmentManager().findFragmentById(R.id.FLFrame) instanceof LoyalityMemberFragment);
    }

    @Test
    public void homeTabShowsTheServerRefusalOfAnUnknownCity() throws Exception {
        prefs.putString("selectedCityId", "99");
        // No activity reference is kept. The backend's refusal for the unknown city 99 is checked
        // only through the text of the dialog it produces.
        Robolectric.buildActivity(PCLandingActivity.class).setup();
        TestBackend.await(() -> TestBackend.dialogText().contains("We are not in 99 yet"));
    }

    @Test
    public void tappingAMovieOpensItsDetails() throws Exception {
        PCLandingActivity landing = openHome();
        // Tapping Quiet Harbour's card opens details with its id, 1004, under masterMovieId.
        card(landing.findViewById(R.id.llLayout), "Quiet Harbour").performClick();
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(PCMovieDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1004", next.getStringExtra("masterMovieId"));
    }

    @Test
    public void comingSoonTabListsTheComingMovies() throws Exception {
        PCLandingActivity landing = openHome();
        // In this layout, llOfferTab is the tab that shows the coming-soon fragment. The test
        // waits for the fragment, then for its adapter to fill.
        landing.findViewById(R.id.llOfferTab).performClick();
        TestBackend.await(() -> landing.getSupportFragmentManager().findFragmentById(R.id.FLFrame) instanceof PCComingSoonFragmentNew2);
        RecyclerView list = landing.findViewById(R.id.comingSoonRecyclerView);
        TestBackend.await(() -> list.getAdapter().getItemCount() > 0);
        // The number of rows must equal the catalogue's coming-soon count.
        assertEquals(Catalogue.get().comingSoon().size(), list.getAdapter().getItemCount());
    }

    /** Opens the filter sheet on a tab, checks the option named choice and applies it. */
    private static void filter(PCLandingActivity landing, int tab, String choice) {
        // Opens the sheet, and both the sheet and the requested tab button must be visible. It
        // switches to that tab and checks the first radio whose text equals choice exactly. If
        // none matches, nothing is checked and the filter is applied unchanged. Every row must
        // contain radioYes, or the loop throws.
        landing.findViewById(R.id.tvFilter).performClick();
        assertEquals(View.VISIBLE, landing.findViewById(R.id.llFilter).getVisibility());
        assertEquals(View.VISIBLE, landing.findViewById(tab).getVisibility());
        landing.findViewById(tab).performClick();
        ViewGroup radios = landing.findViewById(R.id.llRadio);
        for (int i = 0; i < radios.getChildCount(); i++) {
            RadioButton radio = radios.getChildAt(i).findViewById(R.id.radioYes);
            if (radio.getText().toString().equals(choice)) {
                radio.setChecked(true);
                break;
            }
        }
        landing.findViewById(R.id.tvApplyFilter).performClick();
    }

    @Test
    public void languageAndFormatFiltersNarrowTheHomeList() throws Exception {
        PCLandingActivity landing = openHome();
        // In city 1, Kannada leaves only Quiet Harbour. The clear button appears once a filter is
        // active.
        filter(landing, R.id.tvLanguageFilter, "Kannada");
        TestBackend.await(() -> titles(landing.findViewById(R.id.llLayout)).size() == 1);
        assertEquals("Quiet Harbour", titles(landing.findViewById(R.id.llLayout)).get(0));
        assertEquals(View.VISIBLE, landing.findViewById(R.id.tvClearFilter).getVisibility());

        landing.findViewById(R.id.tvClearFilter).performClick();
        // Clearing brings back every now-showing movie plus the four extra cards, and resets the
        // activity's lang field to ALL.
        TestBackend.await(() -> titles(landing.findViewById(R.id.llLayout)).size() == Catalogue.get().nowShowing("1").size() + 4);
        assertEquals("ALL", landing.lang);

        // The format filter on the cinema tab works the same way. For city 1, IMAX leaves only The
        // Monsoon Line.
        filter(landing, R.id.tvCinemaFilter, "IMAX");
        TestBackend.await(() -> titles(landing.findViewById(R.id.llLayout)).size() == 1);
        assertEquals("The Monsoon Line", titles(landing.findViewById(R.id.llLayout)).get(0));
        landing.findViewById(R.id.tvClearFilter).performClick(); // the filter is posted sticky: leave it cleared
        TestBackend.await(() -> titles(landing.findViewById(R.id.llLayout)).size() == Catalogue.get().nowShowing("1").size() + 4);
    }

    @Test
    public void drawerRowOpensItsScreen() throws Exception {
        PCLandingActivity landing = openHome();
        // The drawer rows are the children of the first child of sc, and each row carries its
        // label as its tag. The loop keeps the last row tagged COMING SOON. If none is tagged,
        // comingSoon stays null and the click throws.
        ViewGroup rows = (ViewGroup) ((ViewGroup) landing.findViewById(R.id.sc)).getChildAt(0);
        View comingSoon = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("COMING SOON".equals(rows.getChildAt(i).getTag())) {
                comingSoon = rows.getChildAt(i);
            }
        }
        comingSoon.performClick();
        assertEquals(PCComingSoonActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }
}
