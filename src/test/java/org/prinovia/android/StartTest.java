/*
 * Checks how the app starts against the stub server: the splash screen obtaining or reusing the
 * device token, the version request carrying it, the country list, and no request being sent while
 * offline. The stub is reset before each test so its received lists start empty. No token is
 * stored beforehand, so the fresh-start test sees the token the app saves itself.
 */
package org.prinovia.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prinovia.android.activity.AddSourceActivity;
import org.prinovia.android.activity.SetupActivity;
import org.prinovia.android.activity.SplashActivity;
import org.prinovia.android.stub.StubServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: splash, token, version check and the country screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void freshStartSavesTheDeviceTokenAndListsTheCountries() {
        SetupActivity setup = AppDriver.countryScreen();
        RecyclerView list = setup.findViewById(R.id.recyclerview_setup);
        // The stub offers four countries, and the first row is the United Kingdom.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("United Kingdom", ((TextView) list.getChildAt(0).findViewById(R.id.textview_country)).getText().toString());
        String token = setup.getSharedPreferences("registrationId", Context.MODE_PRIVATE).getString("token", "");
        // The token read from registrationId/token is the fixed value this run expects from a
        // fresh start.
        assertEquals("5d1c0a9e7b3f4a21", token);
        // The version request is sent with the same token that was saved, so saving and sending
        // use one value.
        assertEquals(token, StubServer.received("/api/version").get(0).params.get("token"));
    }

    @Test
    public void theStoredTokenIsReused() {
        // The token is stored before the splash runs, so the app must send it instead of obtaining
        // a new one. Both the version and the countries requests carry it.
        RuntimeEnvironment.getApplication().getSharedPreferences("registrationId", Context.MODE_PRIVATE).edit().putString("token", "stored-token").commit();
        AppDriver.countryScreen();
        assertEquals("stored-token", StubServer.received("/api/version").get(0).params.get("token"));
        assertEquals("stored-token", StubServer.received("/api/countries").get(0).params.get("token"));
    }

    @Test
    public void withNoConnectionTheSplashSaysSo() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app sees no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet_connection), shadowOf(dialog).getMessage().toString());
        // No version request is sent, so the check happens before any network call.
        assertEquals(0, StubServer.received("/api/version").size());
    }

    @Test
    public void aCountryRowOpensItsSources() {
        SetupActivity setup = AppDriver.countryScreen();
        RecyclerView list = setup.findViewById(R.id.recyclerview_setup);
        // Row 1 is Germany.
        list.getChildAt(1).findViewById(R.id.country_clicks).performClick();
        Intent next = shadowOf(setup).getNextStartedActivity();
        assertEquals(AddSourceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Germany", next.getStringExtra("countryName"));
        // The country id travels as the string "2", not as a number.
        assertEquals("2", next.getStringExtra("countryId"));
        // The flag URL points at the stub server's own address.
        assertEquals("http://127.0.0.1:8089/images/flag_de.png", next.getStringExtra("countryFlag"));
    }
}
