/*
 * Drives the app's news screens under Robolectric against a local stub HTTP server, checking both
 * what each screen shows and which requests it sent. The @Before method starts and resets
 * StubServer and stores a registration token, so every test can compare outgoing requests against
 * TOKEN. Screens are reached in one of two ways: by tapping through a main screen built with
 * AppDriver.mainScreen, or by building the activity directly from an Intent. List checks go
 * through listed, and requests are read back with StubServer.received and the params helper.
 * Failure paths use StubServer.stop or answerWithStatus, and a finally block restarts the server
 * so that later tests find it running.
 */
package org.prinovia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prinovia.android.activity.DetailActivity;
import org.prinovia.android.activity.DiscoverYourselfActivity;
import org.prinovia.android.activity.MainActivity;
import org.prinovia.android.activity.MostReadActivity;
import org.prinovia.android.activity.NotificationDetailActivity;
import org.prinovia.android.activity.NotificationListActivity;
import org.prinovia.android.activity.SearchActivity;
import org.prinovia.android.activity.SourceListActivity;
import org.prinovia.android.adapters.NewsListAdapter;
import org.prinovia.android.models.NewsList;
import org.prinovia.android.api.Request;
import org.prinovia.android.fragment.DiscoverYourselfFragment;
import org.prinovia.android.fragment.SourceFragment;
import org.prinovia.android.fragment.WeekFragment;
import org.prinovia.android.fragment.YesterdayFragment;
import org.prinovia.android.models.CategorysSource;
import org.prinovia.android.models.Display;
import org.prinovia.android.models.FavouriteNews;
import org.prinovia.android.stub.Received;
import org.prinovia.android.stub.StubServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Search, notifications, a pushed article, most read, discover and the per-source lists. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

    /**
     * Token written during setup; tests expect it back in the notifications form body, the
     * /api/version query and the discover path.
     */
    private static final String TOKEN = "5d1c0a9e7b3f4a21";

    @Before
    public void server() {
        // Starting and then resetting the server matters because tests read received lists from
        // index 0 and assert exact sizes, so each test needs a record of only its own requests.
        StubServer.start();
        StubServer.reset();
        // commit() writes synchronously, unlike apply(), so the token is already stored when the
        // first screen reads the "registrationId" preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("registrationId", Context.MODE_PRIVATE).edit().putString("token", TOKEN).commit();
    }

    /** The list once it has rows, laid out. */
    private static RecyclerView listed(Activity activity, View list) {
        // The view passed in must be a RecyclerView, or the cast throws.
        RecyclerView rv = (RecyclerView) list;
        // Waits for an adapter with at least one row, then lays the activity out, so rows exist as
        // child views for getChildAt and AppDriver.texts.
        AppDriver.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        AppDriver.layout(activity, 800);
        return rv;
    }

    /**
     * Collects one named parameter from every recorded request to path, in received order, keeping
     * null where a request lacks it. Index i therefore matches index i of
     * StubServer.received(path): with pages 0 then 1 asked, params(path, "pagenumber") is ["0",
     * "1"].
     */
    private static List<String> params(String path, String name) {
        List<String> out = new ArrayList<>();
        for (Received r : StubServer.received(path)) {
            out.add(r.params.get(name));
        }
        return out;
    }

    /**
     * Returns the first attached fragment of the type. If the pager has not created one yet, the
     * test fails with an AssertionError such as "no WeekFragment".
     */
    private static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Types a keyword into the main screen's box and fires IME_ACTION_SEARCH the way the
     * keyboard's search key does, then follows the SearchActivity that main started.
     */
    private static SearchActivity search(String typed) {
        MainActivity main = AppDriver.mainScreen("11");
        TextView box = main.findViewById(R.id.search_text);
        box.setText(typed);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return AppDriver.follow(main, SearchActivity.class);
    }

    @Test
    public void searchFromTheMainScreenListsTheKeywordsNews() {
        SearchActivity screen = search("london");
        RecyclerView list = listed(screen, screen.findViewById(R.id.recyclerview_search));
        // The header shows the keyword upper-cased, so "london" becomes "LONDON", and the search
        // parameter carries the same form.
        assertEquals("LONDON", ((TextView) screen.findViewById(R.id.txt_search)).getText().toString());
        // indexOf on the aligned params list picks the first request that searched LONDON, which
        // must ask for page 0.
        Received asked = StubServer.received("/api/newsnew").get(params("/api/newsnew", "search").indexOf("LONDON"));
        assertEquals("0", asked.params.get("pagenumber"));
        // Once a page-1 request for LONDON has been seen, the list is still expected to hold
        // exactly one row.
        AppDriver.waitFor(() -> StubServer.received("/api/newsnew").stream().anyMatch(r -> "LONDON".equals(r.params.get("search")) && "1".equals(r.params.get("pagenumber"))));
        assertEquals(1, list.getAdapter().getItemCount());
        // AppDriver.texts joins a row's text lines with newlines, so the title comes first, then
        // the source name.
        assertTrue(AppDriver.texts(list).startsWith("Leaders meet for climate summit in London\nThames Courier\n"));
        screen.findViewById(R.id.search_back_icon).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSearchWithNoResultSaysSoAndReportsIt() {
        SearchActivity screen = search("zeppelin");
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.aramaSonuc), shadowOf(dialog).getTitle().toString());
        AppDriver.waitFor(() -> StubServer.received("/api/error").size() == 1);
        assertTrue(StubServer.received("/api/error").get(0).params.get("data").contains("search=ZEPPELIN"));
    }

    @Test
    public void theDesignButtonStoresTheNextDesignAndRebuildsTheListWithEveryLoadedRow() {
        SearchActivity screen = search("the");
        RecyclerView list = listed(screen, screen.findViewById(R.id.recyclerview_search));
        // Scrolling to the last loaded row triggers the next page, and the wait confirms that more
        // rows arrived.
        int first = list.getAdapter().getItemCount();
        list.scrollToPosition(first - 1);
        AppDriver.layout(screen, 800);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > first);
        int loaded = list.getAdapter().getItemCount();
        // In the starting design only the mixed button is visible; tapping it flips which button
        // shows.
        View mixed = screen.findViewById(R.id.img_mixed_search_list);
        assertEquals(View.VISIBLE, mixed.getVisibility());
        mixed.performClick();
        AppDriver.layout(screen, 800);
        // The choice is kept under Request.design in the Request.searchList preferences file, as
        // Request.singleList.
        assertEquals(Request.singleList, screen.getSharedPreferences(Request.searchList, Context.MODE_PRIVATE).getString(Request.design, ""));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_single_search_list).getVisibility());
        assertEquals(View.GONE, mixed.getVisibility());
        assertTrue(list.getAdapter() instanceof NewsListAdapter);
        // The rebuilt list holds no fewer rows than were loaded before the switch, and it starts
        // with the first item of screen.newsList.
        assertTrue(list.getAdapter().getItemCount() >= loaded);
        assertTrue(AppDriver.texts(list).startsWith(screen.newsList.get(0).getBaslik() + "\n"));
        // After the switch, paging must continue. If the rebuilt list restarted at page 0, a page
        // would be asked twice and assertNothingTwice would fail.
        int shown = list.getAdapter().getItemCount();
        list.scrollToPosition(shown - 1);
        AppDriver.layout(screen, 800);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > shown);
        assertNothingTwice(StubServer.received("/api/newsnew").stream().filter(r -> "THE".equals(r.params.get("search"))).map(r -> r.params.get("pagenumber")).collect(Collectors.toList()), screen.newsList);
    }

    /** Fails when a page is asked for twice, or a news id (ad and sponsored rows have negative ones) is listed twice. */
    private static void assertNothingTwice(List<String> pages, List<NewsList> rows) {
        // Comparing the list size with the set size finds repeats: ["0", "1", "1"] has size 3 but
        // a set of 2, so the check fails and prints the list.
        assertEquals(pages.toString(), pages.size(), new HashSet<>(pages).size());
        Set<String> ids = new HashSet<>();
        for (NewsList row : rows) {
            // Ids starting with "-" skip the set. For any other id, add returns false on a repeat,
            // and the test fails with that id as the message.
            assertTrue(row.getHaberID(), row.getHaberID().startsWith("-") || ids.add(row.getHaberID()));
        }
    }

    @Test
    public void notificationsListWithTheirSecondPageAndOpenWithTheirDate() {
        MainActivity main = AppDriver.mainScreen("11");
        // The bell on the main screen opens NotificationListActivity.
        main.findViewById(R.id.notifications_main).performClick();
        NotificationListActivity screen = AppDriver.follow(main, NotificationListActivity.class);
        RecyclerView list = listed(screen, screen.findViewById(R.id.notification_recyclerview));
        assertTrue(AppDriver.texts(list).startsWith("Leaders meet for climate summit in London\n"));
        // The first masthead ad parsed from the page-0 reply has id 701.
        assertEquals(Integer.valueOf(701), screen.mastedAdsList.get(0).getId());
        // Scrolling to row 9 asks for page 1, and the list grows to 12 rows. The first two
        // notification requests must be pages 0 and 1.
        list.scrollToPosition(9);
        AppDriver.layout(screen, 800);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(List.of("0", "1"), params("/api/notificationsnew", "pagenumber").subList(0, 2));
        // The token travels in the form body of the page-1 request, not its query string.
        assertEquals(TOKEN, StubServer.received("/api/notificationsnew").get(1).form.get("token"));
        // Switching design keeps all 12 loaded rows.
        screen.findViewById(R.id.img_mixed_notification_list).performClick();
        AppDriver.layout(screen, 800);
        assertEquals(12, list.getAdapter().getItemCount());
        // Counting requests first lets the wait below see a new one, instead of passing on
        // requests already recorded.
        int asked = StubServer.received("/api/notificationsnew").size();
        list.scrollToPosition(11);
        AppDriver.layout(screen, 800);
        AppDriver.waitFor(() -> StubServer.received("/api/notificationsnew").size() > asked);
        AppDriver.layout(screen, 800);
        assertNothingTwice(params("/api/notificationsnew", "pagenumber"), screen.newsList);
        // Scrolls back to the top so that child 0 is the first row, then taps its clickable area.
        list.scrollToPosition(0);
        AppDriver.layout(screen, 800);
        list.getChildAt(0).findViewById(R.id.linear_clicks).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the news id and tarih2, formatted as two digits, dot, two
        // digits, dot, four digits, then hh:mm.
        assertEquals("1001", detail.getStringExtra("haberID"));
        assertTrue(detail.getStringExtra("tarih2").matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));
    }

    @Test
    public void whenTheServiceCantBeReachedTheNotificationListAndTheSearchSaySo() {
        // With the server stopped, the notification list shows the servisHatası dialog and hides
        // its spinner.
        StubServer.stop();
        try {
            NotificationListActivity screen = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
            AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            assertEquals(screen.getString(R.string.servisHatası), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
            assertEquals(View.GONE, screen.progressBar.getVisibility());

            // Keeps the list's dialog so the wait below returns only once the search screen has
            // shown a dialog of its own.
            Dialog listed = ShadowDialog.getLatestDialog();
            Intent intent = new Intent(screen, SearchActivity.class).putExtra(MainActivity.KEYWORD, "LONDON");
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
            AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != listed);
            // An unreachable service on the search screen shows the same aramaSonuc title as an
            // empty result.
            assertEquals(search.getString(R.string.aramaSonuc), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
            assertEquals(View.GONE, search.progressBar.getVisibility());
        } finally {
            // Restarting in finally keeps the server up for later tests even when an assertion
            // above fails.
            StubServer.start();
        }
    }

    @Test
    public void whenTheFirstPageIsRefusedTheListsSaySoAndTheirDesignButtonsStillSwitch() {
        // From here on every stub reply has status 500, so page 0 of each list fails.
        StubServer.answerWithStatus(500);
        Context app = RuntimeEnvironment.getApplication();
        NotificationListActivity notifications = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        // Tapped before page 0 answers: only the choice is stored, and the next tap still counts.
        notifications.mixedListButton.performClick();
        // Once the spinner is gone, the page-0 failure has been handled, and the single button
        // must still store Request.thebigList.
        AppDriver.waitFor(() -> notifications.progressBar.getVisibility() == View.GONE);
        notifications.singleListButton.performClick();
        assertEquals(Request.thebigList, app.getSharedPreferences(Request.notificationList, Context.MODE_PRIVATE).getString(Request.design, ""));

        Intent intent = new Intent(app, SearchActivity.class).putExtra(MainActivity.KEYWORD, "LONDON");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // The search screen follows the same pattern: a tap before the reply, then the aramaSonuc
        // dialog, then the single button storing thebigList in the searchList preferences.
        search.mixedListButton.performClick();
        AppDriver.waitFor(() -> search.progressBar.getVisibility() == View.GONE);
        assertEquals(search.getString(R.string.aramaSonuc), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        search.singleListButton.performClick();
        assertEquals(Request.thebigList, app.getSharedPreferences(Request.searchList, Context.MODE_PRIVATE).getString(Request.design, ""));
    }

    @Test
    public void whenTheServiceCantBeReachedAPushedArticleSaysSo() {
        // With no server, the pushed article shows servisHatası and hides its spinner.
        StubServer.stop();
        try {
            NotificationDetailActivity screen = pushed("1002");
            AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            assertEquals(screen.getString(R.string.servisHatası), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
            assertEquals(View.GONE, screen.progressBar.getVisibility());
        } finally {
            StubServer.start();
        }
        // an error reply says so too, its spinner stopped
        Dialog failed = ShadowDialog.getLatestDialog();
        // The server is back but refuses every request, so the second article must end with a new
        // dialog and a hidden spinner.
        StubServer.answerWithStatus(500);
        NotificationDetailActivity refused = pushed("1002");
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != failed);
        assertEquals(View.GONE, refused.progressBar.getVisibility());
    }

    /**
     * Opens the article the way a notification tap would: the id goes in the "newsId" extra, with
     * new-task and clear flags, and setup() runs the activity through to resumed.
     */
    private static NotificationDetailActivity pushed(String newsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationDetailActivity.class);
        intent.putExtra("newsId", newsId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return Robolectric.buildActivity(NotificationDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aPushedArticleShowsWithItsBannerAndRelatedNewsAndCanBeKeptSharedAndLeft() {
        NotificationDetailActivity screen = pushed("1002");
        // The title being filled is the sign that the detail reply has been applied.
        AppDriver.waitFor(() -> screen.titleText.getText().length() > 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.detail_linear_native).getVisibility());
        assertEquals("Late goal sends Rovers into cup final", screen.titleText.getText().toString());
        assertEquals("Albion Sports Wire", screen.sourceText.getText().toString());
        ViewGroup related = screen.findViewById(R.id.ll_add_related_news);
        // Three related stories are added as child views of ll_add_related_news.
        assertEquals(3, related.getChildCount());
        assertEquals(View.VISIBLE, screen.nativeBannerImage.getVisibility());
        screen.nativeBannerImage.performClick();
        // Tapping the banner opens the ad's URL on the stub host and raises click_Count of Display
        // 802 in Realm to 1.
        assertEquals("http://127.0.0.1:8089/web/ad/802", shadowOf(screen).getNextStartedActivity().getDataString());
        assertEquals(1, Realm.getDefaultInstance().where(Display.class).equalTo("id", 802).findAll().get(0).getClick_Count());
        screen.favouriteButton.performClick();
        // Favouriting stores a FavouriteNews row with the article's id.
        assertEquals("1002", Realm.getDefaultInstance().where(FavouriteNews.class).findAll().get(0).getHaberID());
        screen.shareButton.performClick();
        // Sharing starts a chooser, whose wrapped intent's text is the title, " - ", then the
        // article URL.
        Intent shared = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Late goal sends Rovers into cup final - http://127.0.0.1:8089/web/news/1002", shared.getStringExtra(Intent.EXTRA_TEXT));
        screen.sourceClickLayout.performClick();
        // The source area loads the article URL into the detail WebView.
        assertEquals("http://127.0.0.1:8089/web/news/1002", shadowOf(screen.detailWebView).getLastLoadedUrl());
        // The first related row's text is read before the tap, because the tap swaps the page to
        // that story and the wait compares titles.
        String next = AppDriver.texts(related.getChildAt(0)).trim();
        related.getChildAt(0).findViewById(R.id.linear_related_news).performClick();
        AppDriver.waitFor(() -> screen.titleText.getText().toString().equals(next));
        // Back is sent through onKeyDown. It must trigger one /api/version request carrying the
        // token as a query parameter.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.waitFor(() -> StubServer.received("/api/version").size() == 1);
        assertEquals(TOKEN, StubServer.received("/api/version").get(0).params.get("token"));
    }

    @Test
    public void aPushedArticleWithoutItsOwnPageOpensTheSourcesPage() {
        // Article 1009 has no own page, so the WebView section appears and loads its news URL.
        NotificationDetailActivity screen = pushed("1009");
        AppDriver.waitFor(() -> screen.findViewById(R.id.detail_linear_webview).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.detail_linear_webview).getVisibility());
        assertEquals("http://127.0.0.1:8089/web/news/1009", shadowOf((WebView) screen.findViewById(R.id.detail_webview)).getLastLoadedUrl());
    }

    @Test
    public void mostReadTabsAskForTodayYesterdayAndTheWeek() {
        MainActivity main = AppDriver.mainScreen("11");
        main.findViewById(R.id.rlv_most_read).performClick();
        MostReadActivity screen = AppDriver.follow(main, MostReadActivity.class);
        AppDriver.layout(screen, 800);
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals("Today", tabs.getTabAt(0).getText().toString());
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // Today's list is read from the pager's first child.
        RecyclerView today = listed(screen, pager.getChildAt(0).findViewById(R.id.recyclerview_read));
        assertTrue(AppDriver.texts(today).startsWith("Late goal sends Rovers into cup final\n"));
        // Yesterday's fragment already exists beside the current page, so it is looked up
        // directly, without selecting its tab.
        RecyclerView yesterday = listed(screen, fragment(screen, YesterdayFragment.class).recyclerView);
        assertTrue(AppDriver.texts(yesterday).startsWith("Prairie team clinches hockey playoff spot\n"));
        // Selecting the week tab leads to a daterange 3 request. For each range 1, 2 and 3, the
        // first request asked for page 0.
        tabs.getTabAt(2).select();
        AppDriver.layout(screen, 800);
        AppDriver.waitFor(() -> params("/api/mostReadNew", "daterange").contains("3"));
        List<String> ranges = params("/api/mostReadNew", "daterange");
        List<String> pages = params("/api/mostReadNew", "pagenumber");
        for (String range : new String[]{"1", "2", "3"}) {
            assertEquals("0", pages.get(ranges.indexOf(range)));
        }
        RecyclerView weekList = listed(screen, fragment(screen, WeekFragment.class).recyclerView);
        // Scrolling the week list to row 9 fetches its next page, bringing it to 20 rows.
        weekList.scrollToPosition(9);
        AppDriver.layout(screen, 800);
        AppDriver.waitFor(() -> weekList.getAdapter().getItemCount() == 20);
    }

    @Test
    public void mostReadListsLeftBeforeTheyAnswerOrFailCloseTheirDatabases() {
        // The first pass leaves while the requests can be answered; the second stops the server so
        // the rebuilt lists' requests fail.
        for (boolean answering : new boolean[] {true, false}) {
            // The static design flag outlives each activity, so it is reset before every build to
            // keep both passes starting alike.
            MostReadActivity.mostReadDesign = false;
            ActivityController<MostReadActivity> controller = Robolectric.buildActivity(MostReadActivity.class).setup();
            MostReadActivity screen = controller.get();
            AppDriver.layout(screen, 800);
            if (!answering) {
                StubServer.stop();
            }
            // A design button makes the lists again, each asking for its first page; going to the
            // week makes the week's list and takes today's view away.
            screen.findViewById(R.id.img_mixed_mostread_list).performClick();
            // Lays the whole window out at 480 by 800 by hand so the rebuilt pager creates its
            // pages before the week is selected.
            View shown = screen.getWindow().getDecorView();
            shown.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            shown.layout(0, 0, 480, 800);
            ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2, false);
            // Fragments are fetched before leaving, since the fragment manager drops them on
            // destroy.
            YesterdayFragment yesterday = fragment(screen, YesterdayFragment.class);
            WeekFragment week = fragment(screen, WeekFragment.class);
            try {
                // Leaving inside try, with the restart in finally, brings the server back even if
                // leaving throws. Both fragments' Realms must then be closed.
                AppDriver.leave(controller);
            } finally {
                StubServer.start();
            }
            assertTrue(yesterday.realm.isClosed());
            assertTrue(week.realm.isClosed());
        }
    }

    @Test
    public void anErrorReplyLeavesYesterdaysListEmptyWithItsSpinnerHidden() {
        // When every reply is refused, yesterday's fragment hides its spinner and never sets an
        // adapter.
        StubServer.answerWithStatus(500);
        MostReadActivity screen = Robolectric.buildActivity(MostReadActivity.class).setup().get();
        AppDriver.layout(screen, 800);
        YesterdayFragment yesterday = fragment(screen, YesterdayFragment.class);
        AppDriver.waitFor(() -> yesterday.progressBar.getVisibility() == View.GONE);
        assertNull(yesterday.recyclerView.getAdapter());
    }

    @Test
    public void discoverHasATabPerFollowedCategoryAskingForOtherSources() {
        // The main screen is built following sources 11 and 14.
        MainActivity main = AppDriver.mainScreen("11", "14");
        main.findViewById(R.id.rlv_keşfet).performClick();
        DiscoverYourselfActivity screen = AppDriver.follow(main, DiscoverYourselfActivity.class);
        AppDriver.layout(screen, 800);
        TabLayout tabs = screen.findViewById(R.id.tabs__discover);
        // Three tabs appear, World first and Culture third.
        assertEquals(3, tabs.getTabCount());
        assertEquals("World", tabs.getTabAt(0).getText().toString());
        assertEquals("Culture", tabs.getTabAt(2).getText().toString());
        RecyclerView world = listed(screen, screen.findViewById(R.id.viewpager_discover).findViewById(R.id.recyclerview_discover_));
        String shown = AppDriver.texts(world);
        // The World tab lists other sources, such as Rhine Ledger, and neither followed source
        // name.
        assertTrue(shown.contains("Rhine Ledger") && !shown.contains("Thames Courier") && !shown.contains("Northgate Herald"));
        tabs.getTabAt(2).select();
        AppDriver.layout(screen, 800);
        // The discover path embeds the token, so requests are read from that exact path.
        AppDriver.waitFor(() -> params("/api/discovernew/" + TOKEN, "categoryId").contains("5"));
        List<String> categories = params("/api/discovernew/" + TOKEN, "categoryId");
        List<String> sources = params("/api/discovernew/" + TOKEN, "sources");
        // Category 1 sends "11,14", category 2 sends "11", and category 5 sends "14" as its
        // sources.
        assertEquals("11,14", sources.get(categories.indexOf("1")));
        assertEquals("11", sources.get(categories.indexOf("2")));
        assertEquals("14", sources.get(categories.indexOf("5")));
    }

    @Test
    public void aPullReloadsDiscoverWithOnePagingListenerAndTheScreenCanBeLeftBeforeItAnswers() throws Exception {
        MainActivity main = AppDriver.mainScreen("11", "14");
        main.findViewById(R.id.rlv_keşfet).performClick();
        ActivityController<DiscoverYourselfActivity> controller = AppDriver.following(main, DiscoverYourselfActivity.class);
        DiscoverYourselfActivity screen = controller.get();
        AppDriver.layout(screen, 800);
        RecyclerView world = listed(screen, screen.findViewById(R.id.viewpager_discover).findViewById(R.id.recyclerview_discover_));
        // Every attached fragment is cast to DiscoverYourselfFragment; the one whose list is on
        // screen is kept.
        DiscoverYourselfFragment shown = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (((DiscoverYourselfFragment) f).recyclerView == world) shown = (DiscoverYourselfFragment) f;
        }
        // The scroll-listener count must be the same after a reload, or each pull would stack
        // another paging listener.
        int listening = AppDriver.scrollListeners(world);
        RecyclerView.Adapter before = world.getAdapter();
        AppDriver.pull(shown.swipeRefreshLayout);
        // A new adapter object marks the reload as done.
        AppDriver.waitFor(() -> world.getAdapter() != before);
        assertEquals(listening, AppDriver.scrollListeners(world));
        // A second pull starts a reload that is still pending when the screen is left.
        AppDriver.pull(shown.swipeRefreshLayout);
        AppDriver.leave(controller);
        // once left, the screen is held by neither its static mastheads nor an open Realm
        assertTrue(shown.realm.isClosed());
        // After leaving, the static masthead field is cleared, and both the fragment's and the
        // activity's Realms are closed.
        assertNull(DiscoverYourselfActivity.img_masted_discover);
        assertTrue(screen.realm.isClosed());
    }

    @Test
    public void aSourceOfTheMenuOpensTheCategorysSourceTabsAtThatSource() {
        MainActivity main = AppDriver.mainScreen("11", "14");
        // Menu row 1 is the World category.
        View world = MainActivity.slidingMenuRecyclerView.getChildAt(1);
        ViewGroup sourceRows = world.findViewById(R.id.ll_sliding_source_);
        // The menu's generated layout starts with the (empty) source area shown, so the first tap
        // folds it; tap until the sources show.
        while (sourceRows.getChildCount() == 0) {
            world.findViewById(R.id.rlv_category_clicck).performClick();
        }
        // Source row 1 is Northgate Herald, id 14. Tapping it opens SourceListActivity with that
        // tab selected.
        sourceRows.getChildAt(1).findViewById(R.id.relative_click_kaynak).performClick();
        SourceListActivity screen = AppDriver.follow(main, SourceListActivity.class);
        AppDriver.layout(screen, 800);
        assertEquals("World", screen.newsTitle.getText().toString());
        assertEquals(1, screen.tabLayout.getSelectedTabPosition());
        assertEquals("Northgate Herald", screen.tabLayout.getTabAt(1).getText().toString());
        // The list for source 14 asks for page 0 of category 1.
        AppDriver.waitFor(() -> params("/api/newsnew", "sources").contains("14"));
        Received asked = StubServer.received("/api/newsnew").get(params("/api/newsnew", "sources").indexOf("14"));
        assertEquals("1", asked.params.get("categoryId"));
        assertEquals("0", asked.params.get("pagenumber"));
        SourceFragment shown = null;
        // Every fragment is cast to SourceFragment, and the one whose sourceId is "14" is picked.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if ("14".equals(((SourceFragment) f).sourceId)) shown = (SourceFragment) f;
        }
        RecyclerView list = listed(screen, shown.recyclerView);
        // Its rows show the title, then the source name.
        assertTrue(AppDriver.texts(list).startsWith("Northern rail line reopens after storm repairs\nNorthgate Herald\n"));
    }

    @Test
    public void aPullReloadsASourcesListWithOnePagingListenerAndItCanBeLeftWhileAReloadFails() throws Exception {
        // Opened from the main screen, which sets up what the list's rows show.
        AppDriver.mainScreen("14");
        // A single source, id 14 in category 1, is passed in the extras under the names
        // SourceListActivity reads.
        CategorysSource.Source herald = new CategorysSource.Source();
        herald.setKaynakID("14");
        herald.setKategoriID("1");
        herald.setKaynakAdi("Northgate Herald");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SourceListActivity.class)
                .putExtra("sourceArrayList", new ArrayList<>(List.of(herald))).putExtra("categoryName", "World");
        ActivityController<SourceListActivity> controller = Robolectric.buildActivity(SourceListActivity.class, intent).setup();
        AppDriver.layout(controller.get(), 800);
        SourceFragment shown = fragment(controller.get(), SourceFragment.class);
        RecyclerView list = listed(controller.get(), shown.recyclerView);
        // The scroll-listener count is compared across the reload, as in the discover test.
        int listening = AppDriver.scrollListeners(list);
        RecyclerView.Adapter before = list.getAdapter();
        AppDriver.pull(shown.swipeRefreshLayout);
        AppDriver.waitFor(() -> list.getAdapter() != before);
        assertEquals(listening, AppDriver.scrollListeners(list));
        // With the server stopped, the second pull's reload fails while the screen is left.
        StubServer.stop();
        try {
            AppDriver.pull(shown.swipeRefreshLayout);
            AppDriver.leave(controller);
        } finally {
            StubServer.start();
        }
        // Leaving during a failing reload must not show any dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
