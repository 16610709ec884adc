/*
 * Drives the country, category and search screens against the stub server by clicking rows and
 * follow buttons, then checks three things: the sources stored as followed in Realm, the text of
 * the bottom bar, and which screen opens next. Before each test the stub server is reset and a
 * device token unique to this run is stored. The app's requests therefore carry TOKEN, and
 * AppDriver.received can pick them out. Most tests start with ukSources, which keeps the source
 * screen's controller so the test can later pause, resume or destroy that screen. The row helpers
 * work by child position, so they only see rows that loaded has laid out.
 */
package org.prinovia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prinovia.android.activity.AddSourceActivity;
import org.prinovia.android.activity.CategoryActivity;
import org.prinovia.android.activity.MainActivity;
import org.prinovia.android.activity.SearchSourceActivity;
import org.prinovia.android.activity.SetupActivity;
import org.prinovia.android.api.Request;
import org.prinovia.android.models.RegisteredResource;
import org.prinovia.android.stub.StubServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Following sources (country, category and search screens) and going on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SourcesTest {

    /**
     * Set by ukSources, so it only holds the current test's screen after that helper has run.
     */
    private ActivityController<AddSourceActivity> addController;
    /** A token of this test's own, so its requests are told from those of other runs on the same server. */
    private static final String TOKEN = "sources-" + System.nanoTime();

    @Before
    public void server() {
        // Start comes before reset, so each test sees the stub in its starting state rather than
        // whatever an earlier test left behind.
        StubServer.start();
        StubServer.reset();
        // The token is written before any screen is built, so every request in the test carries
        // TOKEN. commit() writes it synchronously, so it is stored before the splash or source
        // screens read it.
        RuntimeEnvironment.getApplication().getSharedPreferences("registrationId", 0).edit().putString("token", TOKEN).commit();
    }

    /** The United Kingdom's sources, opened from its row on the country screen. */
    private AddSourceActivity ukSources() {
        // Row 0 of the country list is the United Kingdom, as StartTest checks.
        SetupActivity setup = AppDriver.countryScreen();
        ((RecyclerView) setup.findViewById(R.id.recyclerview_setup)).getChildAt(0).findViewById(R.id.country_clicks).performClick();
        // The click only records the started intent on the setup screen's shadow. Building
        // AddSourceActivity from that same intent gives it the country extras, and setup() takes
        // it through create, start and resume.
        addController = Robolectric.buildActivity(AddSourceActivity.class, shadowOf(setup).getNextStartedActivity()).setup();
        return loaded(addController.get());
    }

    /** Waits for the screen's list and lays the screen out so its rows exist. */
    private static <T extends Activity> T loaded(T activity) {
        RecyclerView list = activity.findViewById(R.id.addsource_recyclerview);
        // The adapter only appears once the stub's categories have arrived, so waiting for it is
        // the signal that the data has loaded.
        AppDriver.waitFor(() -> list.getAdapter() != null);
        // Until it is laid out, the RecyclerView has no child views, and getChildAt in rows and
        // toggle would find nothing. A height of 1600 lets the tests' category rows be attached.
        AppDriver.layout(activity, 1600);
        return activity;
    }

    /** Each category row as "name: source, source". */
    private static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.addsource_recyclerview);
        List<String> out = new ArrayList<>();
        // Only attached children are read, so a row outside the laid-out height would be missing
        // from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            StringBuilder text = new StringBuilder(((TextView) row.findViewById(R.id.txt_source_category)).getText() + ":");
            ViewGroup sources = row.findViewById(R.id.linearlayout_source_adapter);
            for (int j = 0; j < sources.getChildCount(); j++) {
                // Example: category World with two sources gives "World: Thames Courier, Northgate
                // Herald". The first name follows the colon after a space, and each later name
                // after a comma and space.
                text.append(j == 0 ? " " : ", ").append(((TextView) sources.getChildAt(j).findViewById(R.id.textview_source_name)).getText());
            }
            out.add(text.toString());
        }
        return out;
    }

    /**
     * Clicks the follow button of the given source inside the given category row. Both are indexes
     * into laid-out children, and the effect is read back through followed.
     */
    private static void toggle(Activity activity, int row, int source) {
        RecyclerView list = activity.findViewById(R.id.addsource_recyclerview);
        ViewGroup sources = list.getChildAt(row).findViewById(R.id.linearlayout_source_adapter);
        sources.getChildAt(source).findViewById(R.id.button_ekle).performClick();
    }

    private static List<String> followed() {
        List<String> ids = new ArrayList<>();
        // Reads every stored RegisteredResource in findAll order, which is why tests compare
        // against ordered lists of ids.
        for (RegisteredResource r : Realm.getDefaultInstance().where(RegisteredResource.class).findAll()) ids.add(r.getKaynakID());
        return ids;
    }

    /**
     * The bar shows the kaynak string when nothing is followed, otherwise "<count> " followed by
     * the letsgo string.
     */
    private static String bar(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txt_addsource_kynkseç)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String dialogMessage() {
        // Only the most recent dialog is read, so a later dialog hides any earlier one.
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void aCountryListsItsCategoriesAndTheToggleFollowsAndUnfollows() {
        AddSourceActivity add = ukSources();
        // A source can sit in several rows: Northgate Herald appears under both World and Culture,
        // and Thames Courier under World and Business.
        assertEquals(List.of("World: Thames Courier, Northgate Herald", "Business: Thames Courier", "Sports: Albion Sports Wire",
                "Technology: Circuit Review", "Culture: Northgate Herald"), rows(add));
        assertEquals(string(R.string.kaynak), bar(add));
        toggle(add, 0, 0);
        toggle(add, 0, 1);
        // The two World sources are stored as ids 11 and 14, in the order they were clicked.
        assertEquals(List.of("11", "14"), followed());
        assertEquals("2 " + string(R.string.letsgo), bar(add));
        // Row 1's first source is Thames Courier again, so this click unfollows 11. A toggle goes
        // by source id, not by the row it was clicked in.
        toggle(add, 1, 0);
        assertEquals(List.of("14"), followed());
        assertEquals("1 " + string(R.string.letsgo), bar(add));
    }

    @Test
    public void noMoreThanOneHundredFiftySourcesAreFollowed() {
        AddSourceActivity add = ukSources();
        String[] ids = new String[149];
        // 149 made-up ids plus one real follow reach exactly 150.
        for (int i = 0; i < ids.length; i++) ids[i] = "x" + i;
        AppDriver.followSources(ids);
        toggle(add, 0, 0);
        assertEquals(150, followed().size());
        // The 151st follow, Albion Sports Wire, is refused: the count stays at 150 and the limit
        // dialog is shown.
        toggle(add, 2, 0);
        assertEquals(150, followed().size());
        assertEquals(string(R.string.en_cok_yüz), dialogMessage());
    }

    @Test
    public void deleteUnfollowsEverySourceAndTheCountIsShownOnResume() {
        AddSourceActivity add = ukSources();
        // followSources writes to Realm directly, without the screen knowing.
        AppDriver.followSources("11", "12", "20");
        // The bar only shows 3 once pause and resume let the screen count the followed sources
        // again.
        addController.pause().resume();
        assertEquals("3 " + string(R.string.letsgo), bar(add));
        // The delete button removes all three follows, whichever rows they belong to.
        add.findViewById(R.id.relative_delete).performClick();
        assertEquals(List.of(), followed());
        assertEquals(string(R.string.kaynak), bar(add));
        // Destroying the screen must close the Realm it opened, which the test reads through its
        // realm field.
        addController.pause().stop().destroy();
        assertTrue(add.realm.isClosed());
    }

    @Test
    public void aCategoryRowOpensThatCategorysSources() {
        AddSourceActivity add = ukSources();
        ((RecyclerView) add.findViewById(R.id.addsource_recyclerview)).getChildAt(0).findViewById(R.id.iv_category_click).performClick();
        Intent intent = shadowOf(add).getNextStartedActivity();
        // The extra is a string holding the number of sources in row 0, which is two for World.
        assertEquals("2", intent.getStringExtra("categoryCount"));
        ActivityController<CategoryActivity> categoryController = Robolectric.buildActivity(CategoryActivity.class, intent).setup();
        // CategoryActivity uses the same list id, so loaded, rows and toggle work on it unchanged.
        CategoryActivity category = loaded(categoryController.get());
        assertEquals(List.of("World: Thames Courier, Northgate Herald"), rows(category));
        toggle(category, 0, 1);
        assertEquals(List.of("14"), followed());
        assertEquals("1 " + string(R.string.letsgo), bar(category));
        category.findViewById(R.id.relative_delete).performClick();
        assertEquals(List.of(), followed());
        assertEquals(string(R.string.kaynak), bar(category));
        category.findViewById(R.id.rlv_add_source_go).performClick();
        // Go with nothing followed shows the kaynak message in a dialog instead of opening the
        // main screen.
        assertEquals(string(R.string.kaynak), dialogMessage());
        toggle(category, 0, 0);
        category.findViewById(R.id.rlv_add_source_go).performClick();
        AppDriver.follow(category, MainActivity.class);
        // Reaching MainActivity fills the static Request.categorysSourceArrayList, whose first
        // group here starts with the one source followed, Thames Courier.
        assertEquals("Thames Courier", Request.categorysSourceArrayList.get(0).getKaynaklar().get(0).getKaynakAdi());
        categoryController.pause().stop().destroy();
        assertTrue(category.realm.isClosed());
    }

    @Test
    public void aShortOrEmptySearchOnlySaysSo() {
        AddSourceActivity add = ukSources();
        add.findViewById(R.id.search_).performClick();
        // An empty search text gives the search toast.
        assertEquals(string(R.string.search), ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.search_text)).setText(" ab ");
        // " ab " is refused with searchC, so two letters padded with spaces still count as too
        // short.
        add.findViewById(R.id.search_).performClick();
        assertEquals(string(R.string.searchC), ShadowToast.getTextOfLatestToast());
        // Neither refused search starts the search screen.
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void aSearchListsTheCountrysMatchingSources() {
        AddSourceActivity add = ukSources();
        ((TextView) add.findViewById(R.id.search_text)).setText("sport");
        add.findViewById(R.id.search_).performClick();
        // AppDriver.follow builds the activity the click started.
        SearchSourceActivity search = loaded(AppDriver.follow(add, SearchSourceActivity.class));
        assertEquals(List.of("Sports: Albion Sports Wire"), rows(search));
        assertEquals(View.GONE, search.findViewById(R.id.rlv_search_source).getVisibility());
        toggle(search, 0, 0);
        // Albion Sports Wire, found on the search screen, is stored as id 12.
        assertEquals(List.of("12"), followed());
        assertEquals("1 " + string(R.string.letsgo), bar(search));
        search.findViewById(R.id.relative_delete).performClick();
        assertEquals(List.of(), followed());
        assertEquals(string(R.string.kaynak), bar(search));
        // The source is followed again before Go; with nothing followed, Go would show the dialog
        // instead of opening MainActivity.
        toggle(search, 0, 0);
        search.findViewById(R.id.rlv_add_source_go).performClick();
        AppDriver.follow(search, MainActivity.class);
    }

    @Test
    public void aSearchTheServiceRefusesSaysSo() {
        AddSourceActivity add = ukSources();
        ((TextView) add.findViewById(R.id.search_text)).setText("sport");
        // The 500 status is set before the click, so the search request itself fails.
        StubServer.answerWithStatus(500);
        add.findViewById(R.id.search_).performClick();
        SearchSourceActivity search = AppDriver.follow(add, SearchSourceActivity.class);
        // The failure dialog arrives asynchronously, hence the wait before reading its title.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(string(R.string.servisHatası), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        // Even after the failure, the search screen's progress bar is hidden.
        assertEquals(View.GONE, search.progressBar.getVisibility());
    }

    @Test
    public void goReachesTheMainScreenWithTheFollowedSourcesCategoriesAsTabs() {
        AddSourceActivity add = ukSources();
        add.findViewById(R.id.rlv_add_source_go).performClick();
        assertEquals(string(R.string.kaynak), dialogMessage());
        // While nothing is followed, Go sends no categories request.
        assertEquals(0, AppDriver.received("/api/categories", TOKEN).size());
        // This follows Northgate Herald (World and Culture) and Albion Sports Wire (Sports).
        toggle(add, 0, 1);
        toggle(add, 2, 0);
        add.findViewById(R.id.rlv_add_source_go).performClick();
        MainActivity main = AppDriver.follow(add, MainActivity.class);
        // The four groups match the four tabs. Group 1 is World, whose first source is Northgate
        // Herald.
        assertEquals(4, Request.categorysSourceArrayList.size());
        assertEquals("Northgate Herald", Request.categorysSourceArrayList.get(1).getKaynaklar().get(0).getKaynakAdi());
        TabLayout tabs = main.findViewById(R.id.tabs__main);
        List<String> names = new ArrayList<>();
        // String.valueOf is used because getText gives a CharSequence.
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(String.valueOf(tabs.getTabAt(i).getText()));
        assertEquals(List.of("All", "World", "Sports", "Culture"), names);
    }

    @Test
    public void theCountryScreensStartNeedsAFollowedSource() {
        SetupActivity setup = AppDriver.countryScreen();
        setup.findViewById(R.id.relative_start).performClick();
        // With nothing followed, Start on the country screen shows the same kaynak dialog as Go.
        assertEquals(string(R.string.kaynak), dialogMessage());
        // Source 16 is followed directly in Realm without opening any source screen, and it then
        // appears as the first source on the main screen.
        AppDriver.followSources("16");
        setup.findViewById(R.id.relative_start).performClick();
        AppDriver.follow(setup, MainActivity.class);
        assertEquals("Berlin Tech Post", Request.categorysSourceArrayList.get(0).getKaynaklar().get(0).getKaynakAdi());
    }
}
