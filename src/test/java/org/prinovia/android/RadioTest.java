/*
 * Drives the radio screen against the local stub server: the station list for the stored or chosen
 * country, search, favourites kept in Realm, and playback through MusicService with its foreground
 * notification. setUp starts and clears the stub server and stores the registration token that
 * appears in request paths. It also creates one MusicService so that the activity's bindService
 * reaches it, registers each stream URL with the shadow media player, and resets the app's static
 * fields. The helpers open the screen through MainActivity, wait for the station adapter, read the
 * row names and deliver notification actions to the service. The station names and country order
 * asserted here are the stub server's data.
 */
package org.prinovia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.realm.Realm;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prinovia.android.activity.MainActivity;
import org.prinovia.android.activity.RadioActivity;
import org.prinovia.android.adapters.FavouriteRadioAdapters;
import org.prinovia.android.adapters.RadioListAdapter;
import org.prinovia.android.fragment.AllradioFragment;
import org.prinovia.android.fragment.FavouriteRadioFragment;
import org.prinovia.android.models.FavouriteRadio;
import org.prinovia.android.service.MusicService;
import org.prinovia.android.stub.StubServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The radio: stations by country, search, favourites, playback and its notification. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    /**
     * Each station's stream is this prefix plus its id, for example STREAM + "101" for Thames FM.
     * The same strings are registered with the shadow player in setUp and compared with
     * MainActivity.getDataSource().
     */
    private static final String STREAM = "http://127.0.0.1:8089/stream/";
    private Application app;
    /**
     * The single service instance for the test: binding returns its binder, notifications are read
     * from its shadow, and tap delivers notification commands to it directly.
     */
    private MusicService service;

    @Before
    public void setUp() {
        StubServer.start();
        // Clears requests recorded by earlier tests, so received(...) lists only this test's
        // requests.
        StubServer.reset();
        app = RuntimeEnvironment.getApplication();
        // The token becomes a path segment of the station request, as in /radio/<country
        // id>/5d1c0a9e7b3f4a21/android/Gather.
        app.getSharedPreferences("registrationId", Context.MODE_PRIVATE).edit().putString("token", "5d1c0a9e7b3f4a21").commit();
        // What a device does and Robolectric doesn't: start Picasso's provider, create the bound
        // service, and play the streams (the shadow player needs each source named).
        service = Robolectric.buildService(MusicService.class).create().get();
        // Any bindService call for MusicService now returns this instance's binder, so the
        // activity and the test control the same service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(null));
        // The four stations of the first country (101 to 104) and the two of the second (201,
        // 202). The shadow player needs a MediaInfo for every source it is given.
        for (String id : new String[] {"101", "102", "103", "104", "201", "202"}) {
            // MediaInfo takes a duration in milliseconds (one hour here) and a preparation delay
            // (none), so prepare completes without waiting.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM + id), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        }
        // The app's statics outlive an activity, as in one process; each test is a new process.
        AllradioFragment.arrayList = null;
        AllradioFragment.radioListAdapter = null;
        FavouriteRadioFragment.favourites = null;
        RadioListAdapter.index = -1;
        FavouriteRadioAdapters.indexPlayer = -1;
        MainActivity.mediaPlayer = null;
        MainActivity.dataSource = null;
    }

    /** The main screen, then the radio screen with the intent its menu entry sends. */
    private RadioActivity radioScreen() {
        return openedRadioScreen().get();
    }

    /** The radio screen opened from the main screen, as its controller. */
    private ActivityController<RadioActivity> openedRadioScreen() {
        AppDriver.followSources("1");
        // The radio intent is built from the main screen, as its menu entry builds it; setup takes
        // the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<RadioActivity> controller = Robolectric.buildActivity(RadioActivity.class, new Intent(main, RadioActivity.class)).setup();
        AppDriver.layout(controller.get(), 800);
        return controller;
    }

    /** Waits for the station rows and lays them out. */
    private static RecyclerView stations(RadioActivity radio) {
        RecyclerView list = radio.findViewById(R.id.radio_list_recyclerview);
        // Three conditions are checked together. The list must use the fragment's current static
        // adapter rather than an older one. The adapter must not be null, because the first check
        // alone passes while both are null. The progress view must be gone.
        AppDriver.waitFor(() -> list.getAdapter() == AllradioFragment.radioListAdapter && list.getAdapter() != null && radio.findViewById(R.id.progres_radio_list).getVisibility() == View.GONE);
        AppDriver.layout(radio, 800);
        return list;
    }

    /**
     * Only rows that are laid out count as children, so a laid-out list of four stations gives
     * "Thames FM;Albion Talk;Northern Jazz;Coastline Classics;", and an empty list gives "".
     */
    private static String names(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(((TextView) list.getChildAt(i).findViewById(R.id.txt_radio_name)).getText()).append(';');
        }
        return out.toString();
    }

    private static View row(RecyclerView list, int i, int id) {
        return list.getChildAt(i).findViewById(id);
    }

    private static int icon(View button) {
        // Returns the resource id the button's drawable was created from, so the tests can compare
        // it with R.drawable ids.
        return shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId();
    }

    private Notification playing(String title) {
        // Waits until the player exists and is playing, and the service's latest foreground
        // notification has the station as its title and R.string.playing as its text.
        // String.valueOf turns missing text into "null" instead of throwing.
        AppDriver.waitFor(() -> MainActivity.mediaPlayer != null && MainActivity.mediaPlayer.isPlaying()
                && shadowOf(service).getLastForegroundNotification() != null
                && title.equals(shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE))
                && app.getString(R.string.playing).equals(String.valueOf(shadowOf(service).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TEXT))));
        return shadowOf(service).getLastForegroundNotification();
    }

    /** Taps a notification button: its PendingIntent starts the service with the action. */
    private void tap(Notification.Action action) throws Exception {
        // The action must start a service, not a broadcast or an activity, and must name
        // MusicService. The saved intent is then delivered by hand to the test's instance, with a
        // fixed startId of 1.
        assertTrue(shadowOf(action.actionIntent).isServiceIntent());
        Intent command = shadowOf(action.actionIntent).getSavedIntent();
        assertEquals(MusicService.class.getName(), command.getComponent().getClassName());
        service.onStartCommand(command, 0, 1);
    }

    @Test
    public void stationsOfTheStoredCountryThenOfTheChosenOne() {
        RadioActivity radio = radioScreen();
        TabLayout tabs = radio.findViewById(R.id.tabs_radio);
        assertEquals("Favourites", tabs.getTabAt(0).getText());
        assertEquals("All radios", tabs.getTabAt(1).getText());
        // The pager opens on item 1, the all-radios tab, not on favourites.
        assertEquals(1, ((ViewPager) radio.findViewById(R.id.viewpager_radio)).getCurrentItem());
        RecyclerView list = stations(radio);
        // No country chosen yet: the fallback id, the United Kingdom's.
        assertEquals("Thames FM;Albion Talk;Northern Jazz;Coastline Classics;", names(list));
        // The first station request carries the fallback country id and then the token stored in
        // setUp.
        assertEquals("/radio/f226406b23c8459fa21ae06bacd38241/5d1c0a9e7b3f4a21/android/Gather", StubServer.received("/radio/").get(0).path);

        // The latest dialog is kept so that the wait below ends only when a new dialog appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        radio.findViewById(R.id.rlv_radio_country).performClick();
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The country request sends the language as the dil query parameter.
        assertEquals("en", StubServer.received("/radiocountry/").get(0).query.get("dil"));
        assertEquals("United Kingdom", shadowOf(picker).getItems()[0].toString());
        // Item 1 is the second country in the stub's list; choosing it reloads the stations and
        // changes the country label.
        shadowOf(picker).clickOnItem(1);
        list = stations(radio);
        assertEquals("Rhein Welle;Berlin Beats;", names(list));
        assertEquals("Germany", ((TextView) radio.findViewById(R.id.rlv_radio_country).findViewById(R.id.radios_names)).getText().toString());

        // The picker, its countries cached, opens on the choice without asking again; the next
        // radio screen asks for Germany's stations.
        StubServer.reset();
        radio.findViewById(R.id.rlv_radio_country).performClick();
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != picker);
        // After reset, no new country request was made and the picker reopens with item 1 still
        // checked, so the countries and the choice are cached.
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
        assertEquals(0, StubServer.received("/radiocountry/").size());
        // A new radio screen reads the stored choice, so its request path carries the second
        // country's id.
        radio = Robolectric.buildActivity(RadioActivity.class, new Intent(radio, RadioActivity.class)).setup().get();
        AppDriver.layout(radio, 800);
        assertEquals("Rhein Welle;Berlin Beats;", names(stations(radio)));
        assertEquals("/radio/5d2c8e1a7b3f4c0d9e6a1b2c3d4e5f60/5d1c0a9e7b3f4a21/android/Gather", StubServer.received("/radio/").get(0).path);
    }

    @Test
    public void theSearchBarFiltersTheStationsByName() {
        RadioActivity radio = radioScreen();
        RecyclerView list = stations(radio);
        radio.findViewById(R.id.search_Radio).performClick();
        assertEquals(View.VISIBLE, radio.findViewById(R.id.relativelayout_topmenu).getVisibility());
        assertEquals(View.GONE, radio.findViewById(R.id.statüs_bar_radio).getVisibility());
        TextView search = radio.findViewById(R.id.search_text);
        // Matching ignores case. "TH" keeps Thames FM and Northern Jazz, which contains "th", and
        // drops Albion Talk and Coastline Classics.
        search.setText("TH");
        AppDriver.layout(radio, 800);
        assertEquals("Thames FM;Northern Jazz;", names(list));
        search.setText("");
        AppDriver.layout(radio, 800);
        // Empty search text brings back all four stations.
        assertEquals(4, list.getAdapter().getItemCount());
        radio.findViewById(R.id.rlv_exit_search).performClick();
        assertEquals(View.GONE, radio.findViewById(R.id.relativelayout_topmenu).getVisibility());
        radio.findViewById(R.id.mostread_back_icon).performClick();
        // The back icon finishes the activity.
        assertTrue(radio.isFinishing());
    }

    @Test
    public void aFavouriteComesAndGoesInBothTabs() {
        RadioActivity radio = radioScreen();
        RecyclerView list = stations(radio);
        // Row 1 is Albion Talk, id 102. Its button stores a FavouriteRadio with that id and name,
        // and the icon changes from plus_icon to interest.
        row(list, 1, R.id.button_select_radio).performClick();
        Realm realm = Realm.getDefaultInstance();
        assertEquals("Albion Talk", realm.where(FavouriteRadio.class).equalTo("id", "102").findAll().get(0).getName());
        assertEquals(R.drawable.interest, icon(row(list, 1, R.id.button_select_radio)));

        ((ViewPager) radio.findViewById(R.id.viewpager_radio)).setCurrentItem(0);
        AppDriver.layout(radio, 800);
        RecyclerView favourites = radio.findViewById(R.id.recycler_favourite_radio);
        assertEquals("Albion Talk;", names(favourites));
        // Removing the favourite from the favourites tab deletes it from Realm, empties that list
        // and resets the plus icon on the all-radios row, so both tabs stay in step.
        row(favourites, 0, R.id.button_select_radio).performClick();
        AppDriver.layout(radio, 800);
        assertEquals(0, realm.where(FavouriteRadio.class).findAll().size());
        assertEquals(0, favourites.getAdapter().getItemCount());
        assertEquals(R.drawable.plus_icon, icon(row(list, 1, R.id.button_select_radio)));
    }

    @Test
    public void deletingAllFavouritesEmptiesThem() {
        RadioActivity radio = radioScreen();
        RecyclerView list = stations(radio);
        row(list, 0, R.id.button_select_radio).performClick();
        row(list, 2, R.id.button_select_radio).performClick();
        assertEquals(2, Realm.getDefaultInstance().where(FavouriteRadio.class).findAll().size());
        // The delete-all control clears every stored favourite, and both rows that were marked
        // return to plus_icon.
        radio.findViewById(R.id.relative_delete_radios).performClick();
        AppDriver.layout(radio, 800);
        assertEquals(0, Realm.getDefaultInstance().where(FavouriteRadio.class).findAll().size());
        assertEquals(R.drawable.plus_icon, icon(row(list, 0, R.id.button_select_radio)));
        assertEquals(R.drawable.plus_icon, icon(row(list, 2, R.id.button_select_radio)));
    }

    @Test
    public void theTutorialShowsOnceOverTheRadioScreen() {
        RadioActivity radio = radioScreen();
        stations(radio);
        String hint = app.getString(R.string.bilgilendirme);
        // Idling 500 ms lets the tutorial overlay, which is shown after a delay, appear before its
        // text is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(AppDriver.texts(radio.getWindow().getDecorView()).contains(hint));
        // Three "got it" taps step through the tutorial's hints; after them the search hint and
        // its button are gone.
        for (int i = 0; i < 3; i++) {
            AppDriver.clickText(radio.getWindow().getDecorView(), app.getString(R.string.got_ıt));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertFalse(AppDriver.texts(radio.getWindow().getDecorView()).contains(app.getString(R.string.search_radio) + "\n" + app.getString(R.string.got_ıt)));
        RadioActivity again = Robolectric.buildActivity(RadioActivity.class, new Intent(radio, RadioActivity.class)).setup().get();
        stations(again);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // On a second radio screen the tutorial does not appear, so it has been recorded as seen.
        assertFalse(AppDriver.texts(again.getWindow().getDecorView()).contains(hint));
    }

    @Test
    public void playAndPauseWithThePlayerAndTheNotification() {
        RadioActivity radio = radioScreen();
        RecyclerView list = stations(radio);
        // Play on row 0 shows that row's progress view while the stream prepares, and the view
        // goes away once playback starts.
        row(list, 0, R.id.pause_icon).performClick();
        assertEquals(View.VISIBLE, row(list, 0, R.id.play_progress).getVisibility());
        Notification shown = playing("Thames FM");
        assertEquals(STREAM + "101", MainActivity.getDataSource());
        // The playing station's name is also stored under kaynakAdi in the play preferences.
        assertEquals("Thames FM", app.getSharedPreferences("play", Context.MODE_PRIVATE).getString("kaynakAdi", ""));
        assertEquals("Thames FM", RadioActivity.radios_names.getText().toString());
        assertEquals("Playing", RadioActivity.txt_select_list.getText().toString());
        assertEquals(R.drawable.pause, icon(radio.findViewById(R.id.pause_icon)));
        // Three actions, used below in order as back, play/pause and next.
        assertEquals(3, shown.actions.length);
        assertTrue(shown.getLargeIcon() != null);
        AppDriver.layout(radio, 800);
        assertEquals(R.drawable.pause, icon(row(list, 0, R.id.pause_icon)));
        assertEquals(View.GONE, row(list, 0, R.id.play_progress).getVisibility());
        // A screen unbinding while the radio plays leaves the service and its notification.
        service.onUnbind(new Intent(app, MusicService.class));
        // Neither stopSelf nor stopForeground has run, so unbinding while playing leaves the
        // service and its notification in place.
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertFalse(shadowOf(service).isForegroundStopped());

        // The screen's button pauses and plays again, under the name kept for the station.
        radio.findViewById(R.id.pause_icon).performClick();
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        assertEquals("Stopped", RadioActivity.txt_select_list.getText().toString());
        assertEquals(R.drawable.play, icon(radio.findViewById(R.id.pause_icon)));
        // Clearing the label shows that resuming writes the stored station name back, instead of
        // keeping whatever the label held.
        RadioActivity.radios_names.setText("");
        radio.findViewById(R.id.pause_icon).performClick();
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertEquals("Thames FM", RadioActivity.radios_names.getText().toString());

        // The row's button on the loaded stream pauses it, the notification showing so.
        row(list, 0, R.id.pause_icon).performClick();
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        // Pausing from a row updates the service's notification text to "Stopped" without removing
        // it.
        assertEquals("Stopped", shadowOf(service).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void theNotificationStepsThroughAllRadios() throws Exception {
        RadioActivity radio = radioScreen();
        RecyclerView list = stations(radio);
        row(list, 1, R.id.pause_icon).performClick();
        Notification shown = playing("Albion Talk");
        // Next from Albion Talk (102) moves to Northern Jazz (103); back twice then goes through
        // Albion Talk to Thames FM.
        tap(shown.actions[2]);
        shown = playing("Northern Jazz");
        assertEquals(STREAM + "103", MainActivity.getDataSource());
        tap(shown.actions[0]);
        tap(playing("Albion Talk").actions[0]);
        shown = playing("Thames FM");
        // Back from the first station pauses and stays there.
        tap(shown.actions[0]);
        AppDriver.waitFor(() -> true);
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        assertEquals(STREAM + "101", MainActivity.getDataSource());
        // Play resumes it; pause stops it and takes the notification away.
        tap(shadowOf(service).getLastForegroundNotification().actions[1]);
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        // Pause works while focus is denied too, as during a phone call.
        shadowOf(app.getSystemService(AudioManager.class)).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        tap(shadowOf(service).getLastForegroundNotification().actions[1]);
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void withNoStationListTheNotificationStepsThroughTheFavourites() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Insertion order is the order the favourites list shows and the order the notification
        // steps through.
        String[][] kept = {{"201", "Rhein Welle"}, {"202", "Berlin Beats"}, {"104", "Coastline Classics"}};
        for (String[] k : kept) {
            FavouriteRadio f = realm.createObject(FavouriteRadio.class);
            f.setId(k[0]);
            f.setName(k[1]);
            f.setStreamLink(STREAM + k[0]);
            f.setImageLink("http://127.0.0.1:8089/images/station_1.png");
        }
        realm.commitTransaction();
        // Offline the all-radios tab loads nothing, so the favourites are the list to step.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RadioActivity radio = radioScreen();
        assertNull(AllradioFragment.arrayList);
        ((ViewPager) radio.findViewById(R.id.viewpager_radio)).setCurrentItem(0);
        AppDriver.layout(radio, 800);
        RecyclerView favourites = radio.findViewById(R.id.recycler_favourite_radio);
        assertEquals("Rhein Welle;Berlin Beats;Coastline Classics;", names(favourites));
        // Row 1 is Berlin Beats (202). Next moves to Coastline Classics in favourites order, and
        // back returns to Berlin Beats.
        row(favourites, 1, R.id.pause_icon).performClick();
        tap(playing("Berlin Beats").actions[2]);
        tap(playing("Coastline Classics").actions[0]);
        playing("Berlin Beats");
        assertEquals(STREAM + "202", MainActivity.getDataSource());
    }

    @Test
    public void leavingTheRadioScreenWhileItsRequestsFailClosesTheFavouritesDatabase() throws Exception {
        ActivityController<RadioActivity> controller = openedRadioScreen();
        RadioActivity radio = controller.get();
        stations(radio);
        // The tab fragments are captured while the screen is still open, before leaving it removes
        // them from the manager.
        List<Fragment> tabs = radio.getSupportFragmentManager().getFragments();
        // With the server stopped, the pull and the country request can only fail. The finally
        // block restarts the server even if leaving throws, so later tests find it running.
        StubServer.stop();
        try {
            // The stations again (a pull) and the countries (the picker), and the screen is left
            // before either has failed.
            AppDriver.pull(radio.findViewById(R.id.radio_list_refresh));
            radio.findViewById(R.id.rlv_radio_country).performClick();
            AppDriver.leave(controller);
        } finally {
            StubServer.start();
        }
        for (Fragment tab : tabs) {
            if (tab instanceof FavouriteRadioFragment) {
                // Each favourites fragment's Realm is closed, even though the failing requests
                // ended after the screen was left.
                assertTrue(((FavouriteRadioFragment) tab).realm.isClosed());
            }
        }
    }

    @Test
    public void favouritesMadeVisibleBeforeTheirViewIsThereShowOnceItIs() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        FavouriteRadio kept = realm.createObject(FavouriteRadio.class);
        kept.setId("201");
        kept.setName("Rhein Welle");
        realm.commitTransaction();
        FavouriteRadioFragment favourites = new FavouriteRadioFragment();
        // Visibility is set before the fragment is attached and before it has a view. The test
        // checks that the favourites still fill the list once the view exists.
        favourites.setUserVisibleHint(true);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class);
        // The theme must be set before setup inflates any views, or the fragment's layout would
        // not get it.
        host.get().setTheme(R.style.AppRadioThemeLight);
        host.setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, favourites).commitNow();
        AppDriver.layout(host.get(), 800);
        assertEquals("Rhein Welle;", names(favourites.recyclerView));
    }
}
