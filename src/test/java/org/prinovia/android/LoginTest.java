/*
 * Tests sign-in from Settings through LoginActivity for Google, Twitter and Facebook, standing in
 * for each SDK by completing the activity result or callback the screen is waiting on. setUp
 * starts and resets the stub server, stores the registration token the login request must carry,
 * opens Settings and taps its sign-in row, so login() only has to follow the activity that tap
 * started. Each success path then waits in posted() for the single /api/login request and the
 * screen closing. It also checks the profile kept in the "login" preferences and which platform id
 * was sent.
 */
package org.prinovia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginClient;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prinovia.android.activity.LoginActivity;
import org.prinovia.android.activity.SettingsActivity;
import org.prinovia.android.stub.StubServer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Sign-in from Settings. Nobody signs in by themselves here: each test answers the callback the
 * code hands the sign-in SDK, as the SDK would after the user signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Preferences written through this context are the same ones the screens read.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private SettingsActivity settings;

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        // commit writes synchronously, so the token "tok-8" is stored before Settings opens, and
        // the Google test expects it back as the "token" parameter.
        app.getSharedPreferences("registrationId", Context.MODE_PRIVATE).edit().putString("token", "tok-8").commit();
        settings = SettingsTest.settings();
        settings.loginLayout.performClick();
    }

    private LoginActivity login() {
        return AppDriver.follow(settings, LoginActivity.class);
    }

    /** Waits for the profile to reach the stub's /api/login and the sign-in screen to close. */
    private Map<String, String> posted(Activity login) {
        // The post and the screen closing may come in either order, so both are awaited; the size
        // must be exactly one, so a repeated post keeps the wait from passing.
        AppDriver.waitFor(() -> StubServer.received("/api/login").size() == 1 && login.isFinishing());
        return StubServer.received("/api/login").get(0).params;
    }

    private void assertProfile(String id, String name, String surname, String platform) {
        SharedPreferences stored = app.getSharedPreferences("login", Context.MODE_PRIVATE);
        // A missing key reads as "", so a field the screen never stored fails against any
        // non-empty expectation.
        assertEquals(id, stored.getString("id", ""));
        assertEquals(name, stored.getString("name", ""));
        assertEquals(surname, stored.getString("surName", ""));
        assertEquals(platform, stored.getString("platform", ""));
    }

    @Test
    public void googleSignInSavesTheProfileAndPostsIt() throws Exception {
        LoginActivity login = login();
        login.googleButton.performClick();
        // The Google button starts an activity for result; the test takes that intent and answers
        // it under "googleSignInAccount", as the sign-in activity would.
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        GoogleSignInAccount account = GoogleSignInAccount.zab(new JSONObject().put("id", "g-7").put("email", "grace@example.com").put("givenName", "grace")
                .put("familyName", "hopper").put("expirationTime", "0").put("grantedScopes", new org.json.JSONArray()).put("obfuscatedIdentifier", "g-7").toString());
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        Map<String, String> sent = posted(login);
        assertProfile("g-7", "grace", "hopper", "Google");
        assertEquals("g-7", sent.get("googleId"));
        // Concatenating both other ids checks that each was sent as an empty string: a missing one
        // would add "null" and fail.
        assertEquals("", sent.get("facebookId") + sent.get("twitterId"));
        assertEquals("tok-8", sent.get("token"));
        assertEquals("grace@example.com", sent.get("email"));

        // Back on Settings the profile shows instead of the sign-in row.
        settings.onResume();
        assertEquals(View.VISIBLE, settings.profileLayout.getVisibility());
        // The lower-case given and family names come back capitalised and joined with a space on
        // the profile row.
        assertEquals("Grace Hopper", settings.nameSurnameText.getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void twitterSignInSendsTheTwitterId() {
        LoginActivity login = login();
        login.twitterButton.performClick();
        ((TwitterAuthClient) LoginActivity.getTwitterAuthClient(login)).getPendingCallback().success(new Result<>(new TwitterSession()));
        User user = new User();
        user.idStr = "tw-3";
        user.name = "Alan Turing";
        user.email = "alan@example.com";
        user.profileImageUrl = "http://127.0.0.1:8089/images/news_red.png";
        ((Callback<User>) TwitterApiClient.PendingCall.lastCallback()).success(new Result<>(user));
        Map<String, String> sent = posted(login);
        // The user's single name field is split at the space into name and surname.
        assertProfile("tw-3", "Alan", "Turing", "Twitter");
        assertEquals("tw-3", sent.get("twitterId"));
        assertEquals("", sent.get("facebookId") + sent.get("googleId"));
    }

    @Test
    public void facebookSignInReadsTheProfileFromTheGraph() throws Exception {
        // The Graph API can't be reached here: its requests are kept instead of sent.
        List<Runnable> graph = new ArrayList<>();
        Executor before = FacebookSdk.getExecutor();
        // Graph requests are added to a list instead of run, so nothing goes over the network; the
        // old executor is put back in finally so later tests are not left with it.
        FacebookSdk.setExecutor(graph::add);
        try {
            LoginActivity login = login();
            login.facebookButton.performClick();
            ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
            LoginClient.Request request = new LoginClient.Request(LoginBehavior.NATIVE_WITH_FALLBACK, Set.of("email"), DefaultAudience.FRIENDS, "rerequest", app.getString(R.string.facebook_app_id), "auth-1");
            AccessToken token = new AccessToken("fb-token", app.getString(R.string.facebook_app_id), "fb-5", Set.of("email"), null, null, null, new Date(System.currentTimeMillis() + 3600000), null, null);
            // The token result travels under the extra key the Facebook login fragment uses, so
            // the SDK's result handling accepts it.
            Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.Companion.createTokenResult(request, token));
            shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, data);
            // Running the main looper lets the screen handle the result and queue its profile
            // request on the list.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            GraphRequest me = null;
            for (Runnable r : graph) {
                GraphRequestAsyncTask task = taskOf(r);
                if (task == null) continue;
                for (GraphRequest g : task.getRequests()) {
                    // Among the queued tasks, the profile request is the one for "me" whose fields
                    // include email; runnables that are not Graph tasks are skipped, and if none
                    // matches, me stays null and the test fails just below.
                    if ("me".equals(g.getGraphPath()) && g.getParameters().getString("fields", "").contains("email")) me = g;
                }
            }
            // The Graph API answers the fields asked for.
            JSONObject account = new JSONObject().put("id", "fb-5").put("name", "Ada Lovelace").put("email", "ada@example.com").put("gender", "female").put("birthday", "12/10/1815").put("link", "https://example.com/ada");
            JSONObject profile = new JSONObject();
            // The reply holds exactly the fields the request asked for, taken from the account
            // object; a field asked for but missing there throws JSONException.
            for (String field : me.getParameters().getString("fields").split(",")) {
                profile.put(field.trim(), account.get(field.trim()));
            }
            me.getCallback().onCompleted(new GraphResponse(me, null, profile.toString(), profile));
            Map<String, String> sent = posted(login);
            // A Facebook name is stored whole as the name, with a single space stored as the
            // surname.
            assertProfile("fb-5", "Ada Lovelace", " ", "Facebook");
            assertEquals("fb-5", sent.get("facebookId"));
            assertEquals("", sent.get("twitterId") + sent.get("googleId"));
        } finally {
            FacebookSdk.setExecutor(before);
        }
    }

    /** The Graph request task an AsyncTask hands its executor (the task's own FutureTask). */
    private static GraphRequestAsyncTask taskOf(Runnable future) throws Exception {
        // An AsyncTask hands its executor an inner-class runnable, whose synthetic this$0 field
        // points back to the task; runnables with no such field, or from another owner, give null.
        for (Field outer : future.getClass().getDeclaredFields()) {
            if (outer.getName().equals("this$0")) {
                outer.setAccessible(true);
                Object task = outer.get(future);
                return task instanceof GraphRequestAsyncTask ? (GraphRequestAsyncTask) task : null;
            }
        }
        return null;
    }

    @Test
    public void backLeavesTheSignInScreen() {
        LoginActivity login = login();
        login.backIcon.performClick();
        assertTrue(login.isFinishing());
        // Leaving by the back icon must post nothing to /api/login.
        assertTrue(StubServer.received("/api/login").isEmpty());
    }
}
