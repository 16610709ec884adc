/*
 * Exercises the settings screen and what it opens: night mode and appearance preferences, the
 * about and terms pages, outgoing link, share and mail intents, notification topic switches, and
 * sign-out. Topic switches are backed by FirebaseMessaging topic subscriptions and by the
 * Notifications preferences. setUp clears the stub server, stores the app token and zeroes
 * SettingsActivity's static counters, which decide whether back or resume restarts screens. The
 * helpers open settings as the menu does, report which activity or view intent started next, and
 * read a view's colour background. Topic tests wait for preferences that are written after a
 * subscription completes; the offline test swaps in a FirebaseMessaging whose calls always fail.
 */
package org.prinovia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.facebook.AccessToken;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prinovia.android.activity.AboutActivity;
import org.prinovia.android.activity.AppearanceSettingsActivity;
import org.prinovia.android.activity.LoginActivity;
import org.prinovia.android.activity.MainActivity;
import org.prinovia.android.activity.NotificationSelectActivity;
import org.prinovia.android.activity.SettingsActivity;
import org.prinovia.android.api.Request;
import org.prinovia.android.stub.Received;
import org.prinovia.android.stub.StubServer;
import org.prinovia.android.util.SharedPreferencesUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

/** Settings (opened from the menu), appearance, about and notification topics. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The nine topic names that must all be unsubscribed once the master switch is off.
     */
    private static final List<String> TOPICS = Arrays.asList("sondakika", "gundem", "spor", "siyaset", "tekneloji", "ekonomi", "yasam", "dunya", "magazin");
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        // What the start and the main screen leave behind: the app's token, counters reset.
        app.getSharedPreferences("registrationId", Context.MODE_PRIVATE).edit().putString("token", "tok-8").commit();
        // The counters are static, so they are set to 0 here; otherwise counts left by an earlier
        // test would change what back and resume do.
        SettingsActivity.switchControls = 0;
        SettingsActivity.spaceControls = 0;
    }

    /** Settings as the menu opens it. */
    static SettingsActivity settings() {
        Context context = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(SettingsActivity.class, new Intent(context, SettingsActivity.class)).setup().get();
    }

    private static String next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Removes and describes the next started activity: null if nothing started, the class name
        // for an explicit intent, and otherwise "action data", as in Intent.ACTION_VIEW + " " + a
        // link.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getDataString();
    }

    private static int background(View view) {
        // Throws ClassCastException if the background is not a ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void nightModeShowsOnSettingsAndOnTheNextScreens() {
        SettingsActivity settings = settings();
        settings.nightModeSwitch.performClick();
        assertTrue(SharedPreferencesUtil.getNightMode(app));
        int dark = app.getColor(R.color.blackBackground);
        // The first child of the content view is the screen's root layout, which night mode paints
        // with blackBackground.
        assertEquals(dark, background(((android.view.ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0)));
        assertTrue(settings.nightModeSwitch.isChecked());
        settings.aboutLayout.performClick();
        AboutActivity about = AppDriver.follow(settings, AboutActivity.class);
        assertEquals(dark, background(about.rlv_background));
        // Something was switched: back opens a new main screen.
        settings.backButton.performClick();
        // Because the night switch raised the switch counter, back starts a new MainActivity and
        // does not finish settings.
        assertEquals(MainActivity.class.getName(), next(settings));
        assertFalse(settings.isFinishing());
    }

    @Test
    public void backWithNothingSwitchedLeavesSettings() {
        SettingsActivity settings = settings();
        settings.backButton.performClick();
        // With nothing switched, back starts nothing and only finishes.
        assertNull(next(settings));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutAndTermsLoadTheirLinks() {
        SettingsActivity settings = settings();
        settings.aboutLayout.performClick();
        AboutActivity about = AppDriver.follow(settings, AboutActivity.class);
        // The about page loads the URL held in the settings activity's aboutUrl field, and the
        // terms row loads termsUrl in the same WebView screen.
        assertEquals(settings.aboutUrl, shadowOf(about.about_webview).getLastLoadedUrl());
        settings.termsLayout.performClick();
        about = AppDriver.follow(settings, AboutActivity.class);
        assertEquals(settings.termsUrl, shadowOf(about.about_webview).getLastLoadedUrl());
    }

    @Test
    public void theOtherRowsOpenTheirScreensAndLinks() {
        SettingsActivity s = settings();
        s.notificationLayout.performClick();
        assertEquals(NotificationSelectActivity.class.getName(), next(s));
        s.loginLayout.performClick();
        assertEquals(LoginActivity.class.getName(), next(s));
        s.appearanceLayout.performClick();
        assertEquals(AppearanceSettingsActivity.class.getName(), next(s));
        s.ratingLayout.performClick();
        // The rating row opens the store URL with a view intent.
        assertEquals(Intent.ACTION_VIEW + " " + s.playStoreUrl, next(s));
        s.twitterLayout.performClick();
        assertEquals(Intent.ACTION_VIEW + " " + app.getString(R.string.twitterurl), next(s));
        s.instagramLayout.performClick();
        Intent instagram = shadowOf(s).getNextStartedActivity();
        // This intent is tied to the app's package rather than being a plain link.
        assertEquals("com.instagram.android", instagram.getPackage());
        s.shareLayout.performClick();
        // The share intent is wrapped in a chooser, and the real share intent travels as its
        // EXTRA_INTENT.
        Intent share = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(s.playStoreUrl));
        s.complaintLayout.performClick();
        Intent mail = shadowOf(s).getNextStartedActivity();
        // The complaint row addresses a mail intent to R.string.email.
        assertEquals(app.getString(R.string.email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // No app takes the Facebook page here, so the tap does nothing.
        s.facebookLayout.performClick();
        assertNull(next(s));
    }

    @Test
    public void appearanceSettingsAreKept() {
        SettingsActivity settings = settings();
        settings.appearanceLayout.performClick();
        AppearanceSettingsActivity appearance = AppDriver.follow(settings, AppearanceSettingsActivity.class);
        appearance.newsImageSwitch.performClick();
        appearance.socialMediaSwitch.performClick();
        appearance.findViewById(R.id.rlv_text_size).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView sizes = dialog.getListView();
        // Size index 1 is checked by default. Choosing position 2 stores that size's label under
        // id and "2" under select in the lettersize preferences.
        assertEquals(1, sizes.getCheckedItemPosition());
        sizes.performItemClick(null, 2, 2);
        SharedPreferences letters = app.getSharedPreferences("lettersize", Context.MODE_PRIVATE);
        assertEquals(app.getString(R.string.büyük), letters.getString("id", ""));
        assertEquals("2", letters.getString("select", ""));
        appearance.findViewById(R.id.rlv_text_size).performClick();
        // The reopened dialog reads select back, so position 2 is checked.
        assertEquals(2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
        // These are the preferences the article screen reads (ArticleTest).
        assertTrue(SharedPreferencesUtil.getNewsImage(app) && SharedPreferencesUtil.getSocialIcon(app));
    }

    @Test
    public void theSpacingSwitchRestartsAppearanceAndThenSettingsOnce() {
        SettingsActivity settings = settings();
        settings.appearanceLayout.performClick();
        AppearanceSettingsActivity appearance = AppDriver.follow(settings, AppearanceSettingsActivity.class);
        // The spacing switch saves the setting, finishes the appearance screen and starts it
        // again.
        appearance.spaceSwitch.performClick();
        assertTrue(SharedPreferencesUtil.getSpace(app));
        assertTrue(appearance.isFinishing());
        assertEquals(AppearanceSettingsActivity.class.getName(), next(appearance));
        // On its next resume, settings sees the spacing change: it restarts itself once and sets
        // spaceControls back to 0. switchControls stays above 0, so a later back goes to the main
        // screen.
        settings.onResume();
        assertTrue(settings.isFinishing());
        assertEquals(SettingsActivity.class.getName(), next(settings));
        assertEquals(0, SettingsActivity.spaceControls);
        assertTrue(SettingsActivity.switchControls > 0);
    }

    private static SharedPreferences notifications(Context context) {
        return context.getSharedPreferences("Notifications", Context.MODE_PRIVATE);
    }

    @Test
    public void aTopicSwitchSubscribesAndUnsubscribesItsTopic() {
        SettingsActivity settings = settings();
        settings.notificationLayout.performClick();
        NotificationSelectActivity select = AppDriver.follow(settings, NotificationSelectActivity.class);
        // Every topic switch starts on when no preference has been stored yet.
        for (Switch sw : new Switch[]{select.notificationSwitch, select.sondakikaSwitch, select.gundemSwitch, select.sporSwitch, select.magazinSwitch}) {
            assertTrue(sw.isChecked());
        }
        select.sporSwitch.performClick();
        // The preference is written only after the subscribe call succeeds; the offline test sees
        // it stay empty. Hence the wait.
        AppDriver.waitFor(() -> "false".equals(notifications(select).getString("spor", "")));
        assertFalse(FirebaseMessaging.getInstance().subscribedTopics().contains(Request.spor_topic));
        select.sporSwitch.performClick();
        AppDriver.waitFor(() -> "true".equals(notifications(select).getString("spor", "")));
        assertTrue(FirebaseMessaging.getInstance().subscribedTopics().contains(Request.spor_topic));
    }

    @Test
    public void theMasterSwitchTurnsEveryTopicOffAndATopicTurnsItBackOn() {
        SettingsActivity settings = settings();
        settings.notificationLayout.performClick();
        NotificationSelectActivity select = AppDriver.follow(settings, NotificationSelectActivity.class);
        select.notificationSwitch.performClick();
        // The wait uses one topic's value; the other preferences and switches are read once it has
        // turned false.
        AppDriver.waitFor(() -> "false".equals(notifications(select).getString("magazin", "")));
        assertEquals("false", notifications(select).getString("bildirim", ""));
        assertFalse(select.dunyaSwitch.isChecked());
        Set<String> subscribed = FirebaseMessaging.getInstance().subscribedTopics();
        for (String topic : TOPICS) {
            assertFalse(topic, subscribed.contains(topic));
        }
        // Back sends the push token with no topics.
        MainActivity.firebaseToken = "push-token-8";
        select.backButton.performClick();
        AppDriver.waitFor(() -> StubServer.received("/api/savefirebase").size() == 1);
        Received saved = StubServer.received("/api/savefirebase").get(0);
        assertEquals("tok-8", saved.params.get("token"));
        // No topic is subscribed, so tags is sent empty, together with the stored app token and
        // the push token.
        assertEquals("", saved.params.get("tags"));
        assertEquals("push-token-8", saved.params.get("firebaseToken"));

        // Reopened, it shows them off; a topic turned on turns notifications on again.
        NotificationSelectActivity again = Robolectric.buildActivity(NotificationSelectActivity.class).setup().get();
        // A new screen reads the stored values, so both switches start off.
        assertFalse(again.notificationSwitch.isChecked() || again.yasamSwitch.isChecked());
        again.yasamSwitch.performClick();
        AppDriver.waitFor(() -> "true".equals(notifications(again).getString("yasam", "")));
        assertTrue(again.notificationSwitch.isChecked());
        assertEquals("true", notifications(again).getString("bildirim", ""));
        // Turning on one topic subscribes exactly that topic and switches the master back on.
        assertEquals(Set.of(Request.yasam_topic), FirebaseMessaging.getInstance().subscribedTopics());
    }

    @Test
    public void offlineATopicSwitchTurnedOffGoesBackOnOnce() throws Exception {
        // A one-element array, so the overridden methods can count calls from inside the anonymous
        // class.
        int[] calls = new int[1];
        // Offline, every subscribe and unsubscribe fails.
        AppDriver.withMessaging(new FirebaseMessaging() {
            @Override
            public synchronized Task<Void> subscribeToTopic(String topic) {
                calls[0]++;
                return Tasks.forException(new IOException("offline"));
            }

            @Override
            public synchronized Task<Void> unsubscribeFromTopic(String topic) {
                calls[0]++;
                return Tasks.forException(new IOException("offline"));
            }
        }, () -> {
            NotificationSelectActivity select = Robolectric.buildActivity(NotificationSelectActivity.class).setup().get();
            select.sporSwitch.performClick();
            // A bounded number of main-thread tasks: a revert that asks again never runs out of them.
            for (int i = 0; i < 20 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertTrue(select.sporSwitch.isChecked());
            // One call only: the failed unsubscribe turns the switch back on without asking again,
            // and the spor preference is never written.
            assertEquals(1, calls[0]);
            assertEquals("", notifications(select).getString("spor", ""));
        });
    }

    @Test
    public void signOutLogsOutOfTheStoredPlatformAndClearsTheProfile() {
        // The token is valid for an hour, so sign-out has a current token to clear.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", app.getString(R.string.facebook_app_id), "fb-1", null, null, null, null, new Date(System.currentTimeMillis() + 3600000), null, null));
        // The stored platform, Facebook here, decides which sign-in sign-out ends; the whole login
        // preference file must be emptied.
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("id", "fb-1").putString("name", "ada").putString("surName", "lovelace")
                .putString("email", "ada@example.com").putString("profilPhoto", "").putString("platform", "Facebook").commit();
        SettingsActivity settings = settings();
        assertEquals(View.VISIBLE, settings.profileLayout.getVisibility());
        assertEquals(View.GONE, settings.loginLayout.getVisibility());
        // The name and surname are stored in lower case, and the profile row shows each
        // capitalised and joined by a space.
        assertEquals("Ada Lovelace", settings.nameSurnameText.getText().toString());
        settings.signOutText.performClick();
        assertNull(AccessToken.getCurrentAccessToken());
        assertTrue(app.getSharedPreferences("login", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(View.GONE, settings.profileLayout.getVisibility());
        assertEquals(View.VISIBLE, settings.loginLayout.getVisibility());
    }

    @Test
    public void aProfileWithoutASurnameShowsTheSignInRow() {
        // settings() serves here only as a Context for writing the login. With an empty surname,
        // the next settings screen shows the sign-in row rather than the profile.
        SharedPreferencesUtil.setLogin(settings(), "tw-1", "jack", "", "jack@example.com", "", "Twitter");
        SettingsActivity settings = settings();
        assertEquals(View.VISIBLE, settings.loginLayout.getVisibility());
        assertEquals(View.GONE, settings.profileLayout.getVisibility());
    }
}
