/*
 * Robolectric tests of MainActivity against the local stub server, on a fixed tall screen so that
 * enough list rows get laid out to be checked. MainActivity, Request and SlidingMenuAdapter keep
 * state in static fields that outlive a single test in the same process, so server() clears them
 * and resets the stub before each test. The helpers find the shown tab's fragment, read an
 * adapter's rows by reflection, read the next started intent, lay out the sliding menu and pick
 * the stub's requests for the "All" tab. The tests check the requests the screen sends, what it
 * shows, and which screens it starts.
 */
package org.prinovia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import io.realm.Realm;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prinovia.android.activity.DetailActivity;
import org.prinovia.android.activity.DiscoverYourselfActivity;
import org.prinovia.android.activity.FavouriteNewsActivity;
import org.prinovia.android.activity.MainActivity;
import org.prinovia.android.activity.MostReadActivity;
import org.prinovia.android.activity.NotificationListActivity;
import org.prinovia.android.activity.RadioActivity;
import org.prinovia.android.activity.SearchActivity;
import org.prinovia.android.activity.SettingsActivity;
import org.prinovia.android.activity.SetupActivity;
import org.prinovia.android.activity.SourceListActivity;
import org.prinovia.android.activity.SponsoredDetailActivity;
import org.prinovia.android.adapters.NewsListAdapter;
import org.prinovia.android.adapters.NewsMixedAdapters;
import org.prinovia.android.adapters.SlidingMenuAdapter;
import org.prinovia.android.api.Request;
import org.prinovia.android.fragment.NewsListFragment;
import org.prinovia.android.models.Display;
import org.prinovia.android.models.NewsList;
import org.prinovia.android.models.RegisteredResource;
import org.prinovia.android.stub.Received;
import org.prinovia.android.stub.StubServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The main screen: category tabs of news, list designs, the sliding menu and its rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h900dp-mdpi")
public class MainScreenTest {

    /**
     * The registration token stored before each test; stub requests are looked up together with
     * it, and the tests expect it back in the request parameters.
     */
    static final String TOKEN = "main-screen-token";

    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
        // What the process keeps between screens starts empty, as in a new process.
        Request.categorysSourceArrayList = new ArrayList<>();
        MainActivity.newsListDesign = false;
        SlidingMenuAdapter.clickIcon = false;
        // Mode 0 is MODE_PRIVATE, the same preferences file the app reads its token from.
        RuntimeEnvironment.getApplication().getSharedPreferences("registrationId", 0).edit().putString("token", TOKEN).commit();
    }

    /**
     * Joins the tab titles with commas, adding the separator only before the second and later
     * titles; four tabs give "All,World,Business,Sports".
     */
    static String tabs() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < MainActivity.tabs__main.getTabCount(); i++) {
            out.append(i > 0 ? "," : "").append(MainActivity.tabs__main.getTabAt(i).getText());
        }
        return out.toString();
    }

    /** The shown tab's fragment, once its first page is in its list. */
    static NewsListFragment shownList(MainActivity main) {
        // A one-element array lets the lambda hand out the fragment it finds.
        final NewsListFragment[] shown = new NewsListFragment[1];
        AppDriver.waitFor(() -> {
            // Each poll lays the screen out again, so rows that have just arrived get child views.
            AppDriver.layout(main, 900);
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // The cast takes every fragment in the manager to be a NewsListFragment; any other
                // kind would throw ClassCastException.
                NewsListFragment list = (NewsListFragment) f;
                // The pager also keeps neighbouring pages resumed, so the position must match the
                // current item, and the list must have an adapter and at least one laid-out row.
                if (list.isResumed() && list.position == MainActivity.viewpager_main.getCurrentItem()
                        && list.recyclerView.getAdapter() != null && list.recyclerView.getChildCount() > 0) {
                    shown[0] = list;
                    return true;
                }
            }
            return false;
        });
        return shown[0];
    }

    /** The rows an adapter of the news lists holds. */
    @SuppressWarnings("unchecked")
    static List<NewsList> items(RecyclerView list) throws Exception {
        // getDeclaredField looks only at the adapter's own class, so each news adapter must
        // declare a field named arrayList itself.
        Field items = list.getAdapter().getClass().getDeclaredField("arrayList");
        items.setAccessible(true);
        return (List<NewsList>) items.get(list.getAdapter());
    }

    static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    static String started(Activity from) {
        // Throws NullPointerException when nothing was started, so callers use it only where a
        // start is expected.
        return next(from).getComponent().getClassName();
    }

    static View menuRow(MainActivity main, int position) {
        RecyclerView menu = MainActivity.slidingMenuRecyclerView;
        AppDriver.layout(main, 900);
        // The menu is laid out first so the row exists; a row that is still off screen gives null.
        return menu.getLayoutManager().findViewByPosition(position);
    }

    /** The list requests of the "All" tab. */
    static List<Received> newsRequests() {
        List<Received> all = new ArrayList<>();
        for (Received r : AppDriver.received("/api/newsnew", TOKEN)) {
            // categoryId "-1" marks the "All" tab, as the first request's parameters show.
            if ("-1".equals(r.params.get("categoryId"))) {
                all.add(r);
            }
        }
        return all;
    }

    @Test
    public void theTabsAreTheStubsCategoriesOfTheFollowedSources() {
        AppDriver.mainScreen("11", "12");
        // Following sources 11 and 12 gives "All" followed by the stub's three categories for
        // them.
        assertEquals("All,World,Business,Sports", tabs());

        // With no categories kept in the process, the screen asks for them itself, not saving.
        Request.categorysSourceArrayList = new ArrayList<>();
        StubServer.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Both the rebuilt tabs and a recorded request are waited for, so the request's parameters
        // can be read safely.
        AppDriver.waitFor(() -> MainActivity.tabs__main.getTabCount() == 4 && AppDriver.received("/api/categories", TOKEN).size() > 0);
        assertEquals("All,World,Business,Sports", tabs());
        Received asked = AppDriver.received("/api/categories", TOKEN).get(0);
        assertEquals("11,12", asked.params.get("sources"));
        // The followed sources are sent comma-joined, and isSave "false" marks a lookup that does
        // not save the followed list.
        assertEquals("false", asked.params.get("isSave"));
    }

    @Test
    public void aTabShowsItsFirstPageThenTheNextOnScrollAndAgainOnRefresh() throws Exception {
        MainActivity main = AppDriver.mainScreen("11", "12", "13", "14");
        NewsListFragment all = shownList(main);
        RecyclerView list = all.recyclerView;
        // The first page is page 0 of the "All" tab, asked for all four followed sources in one
        // comma-joined parameter.
        Received first = newsRequests().get(0);
        assertEquals("-1", first.params.get("categoryId"));
        assertEquals("11,12,13,14", first.params.get("sources"));
        assertEquals("0", first.params.get("pagenumber"));
        assertEquals(TOKEN, first.params.get("token"));
        NewsList top = items(list).get(0);
        // The first row's text begins with the title, then the source name on the next line.
        assertTrue(AppDriver.texts(list).startsWith(top.getBaslik() + "\n" + top.getKaynakAdi()));

        // Near the end of the list the next page is asked for and added: the first page's 10 news,
        // sponsored row and two ad rows (which show nothing without ads), then 4 more news and a
        // sponsored row.
        list.scrollToPosition(12);
        AppDriver.waitFor(() -> {
            AppDriver.layout(main, 900);
            // The 13 rows of the first page plus the 5 of the second make 18.
            return list.getAdapter().getItemCount() == 18;
        });
        Received second = newsRequests().get(1);
        assertEquals("1", second.params.get("pagenumber"));
        assertEquals("-1", second.params.get("categoryId"));
        // The second page repeats the first page's date, so paging stays pinned to the moment the
        // list was first loaded.
        assertEquals(first.params.get("date"), second.params.get("date"));

        // The reload's load-more listener takes the place of the first one.
        int listening = AppDriver.scrollListeners(list);
        int sent = newsRequests().size();
        AppDriver.pull(all.swipeRefreshLayout);
        RecyclerView.Adapter before = list.getAdapter();
        // The reload installs a new adapter instance, which shows its reply has arrived.
        AppDriver.waitFor(() -> list.getAdapter() != before);
        // Only requests sent after the pull are searched, and one of them must ask for page 0
        // again.
        assertTrue(newsRequests().subList(sent, newsRequests().size()).stream().anyMatch(r -> "0".equals(r.params.get("pagenumber"))));
        assertEquals(listening, AppDriver.scrollListeners(list));
    }

    @Test
    public void aTabLeftBeforeAnErrorReplyToItsReloadAsksNoMore() throws Exception {
        AppDriver.followSources("11", "12");
        // The controller is kept so the screen can be taken through leaving while its reload is
        // still pending.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        NewsListFragment all = shownList(controller.get());
        // The reply has no news, so a shown list would ask once more; this screen is gone by then.
        StubServer.answerWithStatus(500);
        int sent = newsRequests().size();
        AppDriver.pull(all.swipeRefreshLayout);
        AppDriver.leave(controller);
        AppDriver.waitFor(() -> newsRequests().size() > sent);
        // Exactly one request, the reload, is sent after the pull; no further request may follow
        // it once the screen is gone.
        assertEquals(sent + 1, newsRequests().size());
    }

    @Test
    public void aRowOpensItsArticleAndTheSponsoredRowItsPage() throws Exception {
        MainActivity main = AppDriver.mainScreen("11", "12");
        RecyclerView list = shownList(main).recyclerView;
        NewsList top = items(list).get(0);
        // A tap on a news row's linear_clicks view starts DetailActivity, carrying the row's
        // haberID and title.
        list.getChildAt(0).findViewById(R.id.linear_clicks).performClick();
        Intent article = next(main);
        assertEquals(DetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(top.getHaberID(), article.getStringExtra("haberID"));
        assertEquals(top.getBaslik(), article.getStringExtra("baslik"));

        // The stub puts its sponsored row, one with a page of its own, after the second news.
        NewsList sponsored = items(list).get(2);
        assertEquals("-3", sponsored.getHaberID());
        list.getLayoutManager().findViewByPosition(2).findViewById(R.id.linear_clicks).performClick();
        Intent page = next(main);
        assertEquals(SponsoredDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(sponsored.getReklamId(), page.getStringExtra("reklamId"));
        // The tap is counted in the Realm Display row whose id is the reklamId read as an integer,
        // so one tap gives a count of 1.
        Display counted = Realm.getDefaultInstance().where(Display.class).equalTo("id", Integer.parseInt(sponsored.getReklamId())).findAll().get(0);
        assertEquals(1, counted.getClick_Count());
        String shown = AppDriver.texts(Robolectric.buildActivity(SponsoredDetailActivity.class, page).setup().get().getWindow().getDecorView());
        // The sponsored page shows the row's detail text with no markup left: no "<" anywhere on
        // the screen.
        assertTrue(shown.contains(sponsored.getDetay()) && !shown.contains("<"));
    }

    @Test
    public void eachDesignButtonSwitchesTheListAndIsKept() throws Exception {
        MainActivity main = AppDriver.mainScreen("11", "12");
        assertTrue(shownList(main).recyclerView.getAdapter() instanceof NewsMixedAdapters);
        // The cycle: mixed → single → the big list → grid → mixed, one button showing at a time.
        int[] buttons = {R.id.img_mixed, R.id.img_single, R.id.img_double, R.id.img_grid};
        String[] designs = {Request.singleList, Request.thebigList, Request.gridList, Request.mixedList};
        for (int i = 0; i < 4; i++) {
            main.findViewById(buttons[i]).performClick();
            // A second tap while the new list loads is ignored.
            main.findViewById(buttons[(i + 1) % 4]).performClick();
            assertEquals(designs[i], main.getSharedPreferences(Request.mainNewsList, 0).getString(Request.design, ""));
            assertEquals(View.VISIBLE, main.findViewById(buttons[(i + 1) % 4]).getVisibility());
            assertEquals(View.GONE, main.findViewById(buttons[i]).getVisibility());
            RecyclerView list = shownList(main).recyclerView;
            RecyclerView.LayoutManager manager = list.getLayoutManager();
            if (designs[i].equals(Request.mixedList)) {
                assertTrue(list.getAdapter() instanceof NewsMixedAdapters);
                // One wide row, then half-width cells two to a row.
                assertEquals(2, ((GridLayoutManager) manager).getSpanSizeLookup().getSpanSize(0));
                assertEquals(1, ((GridLayoutManager) manager).getSpanSizeLookup().getSpanSize(1));
            } else {
                assertTrue(list.getAdapter() instanceof NewsListAdapter);
                // Of the three single-column designs, only the big list uses a
                // StaggeredGridLayoutManager.
                assertEquals(designs[i].equals(Request.thebigList), manager instanceof StaggeredGridLayoutManager);
                // In these designs the first row's haber_detay view shows the title.
                assertEquals(items(list).get(0).getBaslik(), ((TextView) list.getChildAt(0).findViewById(R.id.haber_detay)).getText().toString());
            }
        }
        // A new main screen shows the button of the kept design.
        main.findViewById(R.id.img_mixed).performClick();
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, later.findViewById(R.id.img_single).getVisibility());
        assertEquals(View.GONE, later.findViewById(R.id.img_mixed).getVisibility());
    }

    @Test
    public void aRowRecycledFromAnAdSlotShowsItsNews() throws Exception {
        MainActivity main = AppDriver.mainScreen("11", "12", "13", "14");
        shownList(main);
        // The single, the big and the grid list: scrolled to an ad slot (shown empty) and back.
        for (int button : new int[] {R.id.img_mixed, R.id.img_single, R.id.img_double}) {
            // Starting from the mixed design, the three taps give the single, big and grid lists
            // in turn.
            main.findViewById(button).performClick();
            RecyclerView list = shownList(main).recyclerView;
            List<NewsList> rows = items(list);
            int slot = 0;
            // Finds the first ad slot, id "-1"; a page with no ad slot would run past the end and
            // fail.
            while (!rows.get(slot).getHaberID().equals("-1")) {
                slot++;
            }
            // Scrolling one row past the slot makes sure the slot itself is laid out.
            list.scrollToPosition(slot + 1);
            AppDriver.layout(main, 900);
            assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(slot).findViewById(R.id.linear_clicks).getVisibility());
            list.scrollToPosition(0);
            // Twenty steps of 300 pixels take the list past the slot and reuse its views; every
            // row whose id does not start with "-", so a news row and not an ad or sponsored row,
            // must show its clickable area again rather than keep the slot's GONE.
            for (int step = 0; step < 20; step++) {
                list.scrollBy(0, 300);
                AppDriver.layout(main, 900);
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    if (!rows.get(list.getChildAdapterPosition(row)).getHaberID().startsWith("-")) {
                        assertEquals(View.VISIBLE, row.findViewById(R.id.linear_clicks).getVisibility());
                    }
                }
            }
        }
    }

    @Test
    public void theMenuSlidesInAndEachRowStartsItsScreen() {
        MainActivity main = AppDriver.mainScreen("11", "12");
        main.findViewById(R.id.menu_icon).performClick();
        AppDriver.layout(main, 900);
        // The open menu shows as the pager's parent pushed to the right.
        assertTrue(((View) main.findViewById(R.id.rlv_viewpager).getParent()).getTranslationX() > 0);
        assertEquals(View.VISIBLE, ((View) MainActivity.slidingMenuRecyclerView.getParent()).getVisibility());

        // Row 0, the "All" row, carries the fixed menu entries.
        View first = menuRow(main, 0);
        Object[][] entries = {{R.id.rlv_add_source, SetupActivity.class}, {R.id.rlv_keşfet, DiscoverYourselfActivity.class},
                {R.id.rlv_radios, RadioActivity.class}, {R.id.rlv_settings, SettingsActivity.class},
                {R.id.rlv_favourites, FavouriteNewsActivity.class}, {R.id.rlv_most_read, MostReadActivity.class}};
        for (Object[] entry : entries) {
            // next() takes each started intent off the queue, so each check sees only the screen
            // this tap started.
            first.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), started(main));
        }
        // The "All" row carries only those entries; each category row opens into its sources.
        assertEquals(View.GONE, first.findViewById(R.id.linearlayout_category_ıtems).getVisibility());
        // Row 1 is the World category, which hides the fixed entries.
        View world = menuRow(main, 1);
        assertEquals(View.GONE, world.findViewById(R.id.slidingmenu_first_items).getVisibility());
        world.findViewById(R.id.rlv_category_clicck).performClick();
        ViewGroup sources = world.findViewById(R.id.ll_sliding_source_);
        assertEquals(View.VISIBLE, sources.getVisibility());
        assertEquals("Thames Courier\n", AppDriver.texts(sources));
        sources.getChildAt(0).findViewById(R.id.relative_click_kaynak).performClick();
        Intent sourceList = next(main);
        assertEquals(SourceListActivity.class.getName(), sourceList.getComponent().getClassName());
        assertEquals("World", sourceList.getStringExtra("categoryName"));
        // The source list opens on the category's name and the tapped source's position, 0 for the
        // first.
        assertEquals(0, sourceList.getIntExtra("position", -1));

        main.findViewById(R.id.menu_icon).performClick();
        // A second tap on the menu icon slides the pager back to 0.
        assertEquals(0f, ((View) main.findViewById(R.id.rlv_viewpager).getParent()).getTranslationX(), 0f);
    }

    @Test
    public void deletingASourceFromTheMenuSavesTheRestAndRebuildsTheTabs() {
        MainActivity main = AppDriver.mainScreen("11", "12");
        main.findViewById(R.id.menu_icon).performClick();
        // Row 3 is Sports, whose only source is the one deleted here.
        View sports = menuRow(main, 3);
        sports.findViewById(R.id.rlv_category_clicck).performClick();
        View source = ((ViewGroup) sports.findViewById(R.id.ll_sliding_source_)).getChildAt(0);
        // The options button must reveal the delete view before it can be tapped.
        source.findViewById(R.id.items_left_menu_options).performClick();
        assertEquals(View.VISIBLE, source.findViewById(R.id.relative_delete).getVisibility());
        source.findViewById(R.id.relative_delete).performClick();
        // The old pages go with the cleared categories; the rebuilt tabs make new ones.
        assertTrue(main.getSupportFragmentManager().getFragments().isEmpty());

        // Removing source 12 drops the Sports tab; the wait also lasts until the menu adapter's
        // clickIcon flag is back to false.
        AppDriver.waitFor(() -> "All,World,Business".equals(tabs()) && !SlidingMenuAdapter.clickIcon);
        assertEquals(1, Realm.getDefaultInstance().where(RegisteredResource.class).findAll().size());
        List<Received> asked = AppDriver.received("/api/categories", TOKEN);
        Received saved = asked.get(asked.size() - 1);
        assertEquals("11", saved.params.get("sources"));
        // The last categories request sends the source that remains, with isSave "true", so the
        // followed list is saved.
        assertEquals("true", saved.params.get("isSave"));
        // The menu has one row per remaining tab, three in all, and its progress bar is hidden
        // again.
        assertEquals(3, MainActivity.slidingMenuRecyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, MainActivity.progressBar_main_left.getVisibility());

        // Deleting the last followed source leads to choosing sources again.
        View business = menuRow(main, 2);
        business.findViewById(R.id.rlv_category_clicck).performClick();
        View last = ((ViewGroup) business.findViewById(R.id.ll_sliding_source_)).getChildAt(0);
        last.findViewById(R.id.items_left_menu_options).performClick();
        last.findViewById(R.id.relative_delete).performClick();
        assertEquals(SetupActivity.class.getName(), started(main));
    }

    @Test
    public void searchNotificationsAndBack() {
        MainActivity main = AppDriver.mainScreen("11", "12");
        main.findViewById(R.id.search_main).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.relativelayout_topmenu).getVisibility());
        TextView search = main.findViewById(R.id.search_text);
        // An empty search goes nowhere.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(next(main));
        search.setText("courier");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = next(main);
        assertEquals(SearchActivity.class.getName(), results.getComponent().getClassName());
        // The keyword is passed on in upper case: "courier" becomes "COURIER", and the search bar
        // closes.
        assertEquals("COURIER", results.getStringExtra(MainActivity.KEYWORD));
        assertEquals(View.GONE, main.findViewById(R.id.relativelayout_topmenu).getVisibility());

        main.findViewById(R.id.notifications_main).performClick();
        assertEquals(NotificationListActivity.class.getName(), started(main));

        // Back sends the app home with a CATEGORY_HOME intent rather than finishing the main
        // screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(next(main).hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void thePushTokenIsSavedAndTheAdCountsAreReported() {
        // Turning "spor" off in the Notifications preferences must keep its tag out of the saved
        // tags and its topic unsubscribed, while "gundem", never turned off, is still sent.
        RuntimeEnvironment.getApplication().getSharedPreferences("Notifications", 0).edit().putString("spor", "false").commit();
        MainActivity main = AppDriver.mainScreen("11", "12");
        AppDriver.waitFor(() -> AppDriver.received("/api/savefirebase", TOKEN).size() > 0);
        Received token = AppDriver.received("/api/savefirebase", TOKEN).get(0);
        assertEquals(TOKEN, token.params.get("token"));
        // The firebaseToken sent must be the one the messaging instance gives.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), token.params.get("firebaseToken"));
        assertFalse(token.params.get("tags").contains("spor"));
        assertTrue(token.params.get("tags").contains("gundem"));
        assertFalse(FirebaseMessaging.getInstance().subscribedTopics().contains(Request.spor_topic));

        // The first tab's masthead is counted as shown, and the counts go to the stub on pause.
        shownList(main);
        assertEquals(View.VISIBLE, MainActivity.img_masted.getVisibility());
        // The first Display row in Realm is taken as the masthead's record.
        Display masthead = Realm.getDefaultInstance().where(Display.class).findAll().get(0);
        // Pausing through the instrumentation sends the counts; the report body must carry the
        // masthead's id and the token.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        AppDriver.waitFor(() -> AppDriver.received("/api/showads", TOKEN).size() > 0);
        String report = AppDriver.received("/api/showads", TOKEN).get(0).body;
        assertTrue(report, report.contains("\"id\":" + masthead.getId()));
        assertTrue(report, report.contains(TOKEN));
    }

    @Test
    public void withNoPushTokenTheMainScreenStillStartsAndSavesNoToken() throws Exception {
        // As on a device without network or messaging services: the token task fails.
        AppDriver.withMessaging(new FirebaseMessaging() {
            @Override
            public Task<String> getToken() {
                // The failed task stands in for a device without messaging services.
                return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
            }
        }, () -> {
            MainActivity main = AppDriver.mainScreen("11");
            // Running the main looper lets the failed token task's listeners run before the
            // checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(main.isFinishing());
            assertEquals(0, AppDriver.received("/api/savefirebase", TOKEN).size());
        });
    }

    @Test
    public void theTutorialShowsEachHintOnceAcrossStarts() {
        MainActivity main = AppDriver.mainScreen("11", "12");
        // The hint appears after a delay, so the main looper runs for a second first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = main.getWindow().getDecorView();
        assertTrue(AppDriver.texts(screen).contains(main.getString(R.string.hamburger_info)));
        // Tapping the got_ıt text dismisses the first hint and records it as seen.
        AppDriver.clickText(screen, main.getString(R.string.got_ıt));

        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second start must skip the hamburger hint and move on to the notification hint.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String shown = AppDriver.texts(later.getWindow().getDecorView());
        assertFalse(shown.contains(main.getString(R.string.hamburger_info)));
        assertTrue(shown.contains(main.getString(R.string.notification_ınfo)));
    }
}
