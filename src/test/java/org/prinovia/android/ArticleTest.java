/*
 * Robolectric tests of the article screens against the local stub server. Each test starts and
 * resets the stub and stores the token "tok" before any screen reads it. Articles are opened the
 * way a list row opens them, through Navigation.clickDetails, and the started DetailActivity is
 * built from that intent; nativeArticle also waits until the title has loaded. The checks cover
 * native versus web display, preference effects, favourites stored in Realm, share intents, ad
 * show and click counts kept in Display rows and reported to the server, a screen destroyed before
 * its answer arrives, and the offline dialog.
 */
package org.prinovia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.android.gms.ads.AdView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prinovia.android.activity.DetailActivity;
import org.prinovia.android.activity.SponsoredDetailActivity;
import org.prinovia.android.models.Display;
import org.prinovia.android.models.FavouriteNews;
import org.prinovia.android.stub.StubServer;
import org.prinovia.android.util.Navigation;
import org.prinovia.android.util.SharedPreferencesUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Articles: a list row opens DetailActivity, natively or in the web view; sponsored articles. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    private static final String LINK = "http://127.0.0.1:8089/web/news/";

    @Before
    public void server() {
        // Started before reset, so the reset acts on the running stub.
        StubServer.start();
        StubServer.reset();
        // commit is synchronous, so the token is in place before the screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("registrationId", Context.MODE_PRIVATE).edit().putString("token", "tok").commit();
    }

    /** Opens the article as a list row does (Navigation.clickDetails). */
    static DetailActivity open(String id, boolean hasDetail) {
        // The test fails unless the tap started DetailActivity.
        return AppDriver.follow(tapped(id, hasDetail), DetailActivity.class);
    }

    /** A list whose row of the article was tapped. */
    private static Activity tapped(String id, boolean hasDetail) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The arguments a list row passes; the link is LINK plus the id, which the web-view checks
        // compare against, and hasDetail chooses a native or web article.
        Navigation.clickDetails(list, id, "row title " + id, "spot", "http://127.0.0.1:8089/images/news_red.png", "content", null,
                "Source", LINK + id, 1, 11, "12 min ago", "01.01.2026 10:00", 0, 0, "World", 1, "#212121", hasDetail);
        return list;
    }

    static DetailActivity nativeArticle(String id) {
        DetailActivity detail = open(id, true);
        // The title is filled only once the stub's answer arrives, so waiting on it means the
        // article has loaded.
        AppDriver.waitFor(() -> detail.titleTextView.getText().length() > 0);
        return detail;
    }

    private static Intent next(Activity activity) {
        // Each call takes the next started intent, so successive calls see successive starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static List<Display> displays() {
        // Copied into a list so its size and order can be checked directly.
        return new ArrayList<>(Realm.getDefaultInstance().where(Display.class).findAll());
    }

    private static int favourites(String id) {
        return Realm.getDefaultInstance().where(FavouriteNews.class).equalTo("haberID", id).findAll().size();
    }

    @Test
    public void aNativeArticleComesFromTheStubAsThePreferencesSay() {
        Context app = RuntimeEnvironment.getApplication();
        // Stores the letter-size preference as the string resource named büyük; with it, the
        // assertions expect a 23 sp title and a 19 web font size.
        app.getSharedPreferences("lettersize", Context.MODE_PRIVATE).edit().putString("id", app.getString(R.string.büyük)).commit();
        // Both flags are set true, and the assertions below tie them to the social tabs, the
        // article image and the related rows' card views all being hidden.
        SharedPreferencesUtil.setSocialIcon(app, true);
        SharedPreferencesUtil.setNewsImage(app, true);
        DetailActivity detail = nativeArticle("1001");
        assertEquals("Leaders meet for climate summit in London", detail.titleTextView.getText().toString());
        assertEquals(View.VISIBLE, detail.nativeLayout.getVisibility());
        assertEquals(View.GONE, detail.webViewLayout.getVisibility());
        // getTextSize is in pixels, so dividing by density gives sp.
        assertEquals(23f, detail.titleTextView.getTextSize() / detail.getResources().getDisplayMetrics().density, 0.01);
        assertEquals(19, detail.newsWebView.getSettings().getDefaultFontSize());
        // The article body goes to the web view as data rather than as a URL.
        assertTrue(shadowOf(detail.newsWebView).getLastLoadDataWithBaseURL().data.contains("Organisers hope for a joint statement"));
        assertEquals(3, detail.relatedNewsContainer.getChildCount());
        assertEquals(View.GONE, detail.socialTabLayout.getVisibility());
        assertEquals(View.GONE, detail.newsImageView.getVisibility());
        assertEquals(View.GONE, detail.relatedNewsContainer.getChildAt(0).findViewById(R.id.grid_cardview).getVisibility());
        // The stored token reaches the stub as a request parameter.
        assertEquals("tok", StubServer.received("/api/newsnew/1001").get(0).params.get("token"));
        // no banner for this category: ReklamID -1 puts the AdMob view in its place
        assertTrue(detail.admobContainer.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, detail.nativeBannerImageView.getVisibility());
    }

    @Test
    public void aWebArticleAndTheSourceRowOpenTheLinkAndMarkTheRead() {
        // Without a native view, the link loads in the web view, the read mark is sent, and no
        // article request is made.
        DetailActivity web = open("1009", false);
        AppDriver.waitFor(() -> StubServer.received("/api/setNewsRead/1009").size() == 1);
        assertEquals(LINK + "1009", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.webViewLayout.getVisibility());
        assertEquals(0, StubServer.received("/api/newsnew/1009").size());

        DetailActivity detail = nativeArticle("1001");
        // The source row switches a native article to its link in the web view, sending the read
        // mark as well.
        detail.sourceClickLayout.performClick();
        AppDriver.waitFor(() -> StubServer.received("/api/setNewsRead/1001").size() == 1);
        assertEquals(LINK + "1001", shadowOf(detail.webView).getLastLoadedUrl());
        assertEquals(View.GONE, detail.nativeLayout.getVisibility());
        assertEquals(View.VISIBLE, detail.webViewLayout.getVisibility());
    }

    @Test
    public void theFavouriteButtonAddsAndRemovesTheArticle() {
        DetailActivity detail = nativeArticle("1001");
        // The first click stores a FavouriteNews row with the stub's title; the second removes it.
        detail.favouriteButton.performClick();
        FavouriteNews row = Realm.getDefaultInstance().where(FavouriteNews.class).findAll().get(0);
        assertEquals("1001", row.getHaberID());
        assertEquals("Leaders meet for climate summit in London", row.getBaslik());
        detail.favouriteButton.performClick();
        assertEquals(0, favourites("1001"));

        // a web article keeps the row's own values
        DetailActivity web = open("1009", false);
        web.favouriteButton.performClick();
        // The title tapped passed in, not a stub value, since a web article never asks the stub
        // for its article.
        assertEquals("row title 1009", Realm.getDefaultInstance().where(FavouriteNews.class).equalTo("haberID", "1009").findAll().get(0).getBaslik());
    }

    @Test
    public void aRelatedArticleReplacesTheShownOneAtNight() {
        // Set before opening, so the screen builds itself in night mode.
        SharedPreferencesUtil.setNightMode(RuntimeEnvironment.getApplication(), true);
        DetailActivity detail = nativeArticle("1001");
        // A related row loads that article into the same activity rather than starting a new one.
        detail.relatedNewsContainer.getChildAt(0).findViewById(R.id.linear_related_news).performClick();
        AppDriver.waitFor(() -> detail.titleTextView.getText().toString().equals("Northern rail line reopens after storm repairs"));
        assertEquals(1, StubServer.received("/api/newsnew/1010").size());
        assertEquals(3, detail.relatedNewsContainer.getChildCount());
        // its own AdMob banner in place of the first one's
        assertEquals(1, detail.admobContainer.getChildCount());
        detail.favouriteButton.performClick();
        assertEquals(1, favourites("1010"));
        // its source row marks the shown article read, not the first one
        detail.sourceClickLayout.performClick();
        // Waits for any read mark and then checks that it names 1010, so none went to 1001.
        AppDriver.waitFor(() -> StubServer.received("/api/setNewsRead/").size() == 1);
        assertEquals(1, StubServer.received("/api/setNewsRead/1010").size());
    }

    @Test
    public void shareStartsAChooserAndEachSocialButtonItsApp() {
        DetailActivity detail = nativeArticle("1001");
        detail.shareButton.performClick();
        // The chooser wraps the share intent, whose text is the title, " - ", then the link.
        Intent chooser = next(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Leaders meet for climate summit in London - " + LINK + "1001", share.getStringExtra(Intent.EXTRA_TEXT));
        View[] buttons = {detail.whatsappButton, detail.messengerButton, detail.twitterButton, detail.facebookButton};
        String[] apps = {"com.whatsapp", "com.facebook.orca", "com.twitter.android", "com.facebook.katana"};
        for (int i = 0; i < buttons.length; i++) {
            // Each button starts an intent aimed at its app's package, with the title and link
            // joined by three spaces.
            buttons[i].performClick();
            Intent sent = next(detail);
            assertEquals(apps[i], sent.getPackage());
            assertEquals("Leaders meet for climate summit in London   " + LINK + "1001", sent.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void theBannerAndMastheadCountInDisplayAndAreReported() {
        DetailActivity detail = nativeArticle("1003");
        // Article 1003 has both a banner and a masthead ad, so two Display rows are written when
        // it is shown.
        assertEquals(View.VISIBLE, detail.nativeBannerImageView.getVisibility());
        assertEquals(View.VISIBLE, detail.mastedAdImageView.getVisibility());
        assertEquals(2, displays().size());
        Display banner = Realm.getDefaultInstance().where(Display.class).equalTo("id", 801).findAll().get(0);
        // Showing the banner counts one show for id 801.
        assertEquals(1, banner.getShow_Count());
        detail.nativeBannerImageView.performClick();
        // A click counts as another show as well as a click, and opens the ad's link.
        assertEquals(2, banner.getShow_Count());
        assertEquals(1, banner.getClick_Count());
        assertEquals("http://127.0.0.1:8089/web/ad/801", next(detail).getDataString());

        // the next article reports the counts on open
        nativeArticle("1001");
        // Opening another article sends the stored counts, and the report body names the banner's
        // id.
        AppDriver.waitFor(() -> StubServer.received("/api/showads").size() == 1);
        assertTrue(StubServer.received("/api/showads").get(0).body.contains("801"));
    }

    @Test
    public void anArticleLeftBeforeItsAnswerLoadsNothingAndReleasesItsRealm() {
        // Only create runs, so the request goes out but the screen is destroyed before its answer
        // arrives.
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, shadowOf(tapped("1003", true)).getNextStartedActivity()).create();
        controller.destroy();
        // Destroy closes the screen's Realm.
        assertTrue(controller.get().realm.isClosed());
        // The answer, with its banner, comes to the closed screen.
        AppDriver.waitFor(() -> StubServer.received("/api/newsnew/1003").size() == 1);
        // A further second after the request lets the answer arrive; no Display row afterwards
        // shows the late answer was dropped.
        long answered = System.currentTimeMillis() + 1000;
        AppDriver.waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals(0, displays().size());
    }

    @Test
    public void withNoConnectionTheDialogShowsAndBackCloses() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen shows the offline dialog and makes no article request.
        shadowOf(manager).setActiveNetworkInfo(null);
        DetailActivity detail = open("1001", true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.no_internet_connection), shadowOf(dialog).getMessage().toString());
        assertEquals(0, StubServer.received("/api/newsnew").size());
        // The back button still finishes the screen while the dialog is up.
        detail.backButton.performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aSponsoredArticleCountsAShowAndAClick() {
        // The extras a sponsored row passes: ad link, ad id, image, title, spot, detail, colour
        // and brand.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SponsoredDetailActivity.class)
                .putExtra("url", "http://127.0.0.1:8089/web/ad/901").putExtra("reklamId", "901")
                .putExtra("imageUrl", "http://127.0.0.1:8089/images/sponsor_1_rect.png").putExtra("title", "Start your morning")
                .putExtra("spot", "Single-origin beans").putExtra("detay", "Small batches").putExtra("renk", "#FF9800").putExtra("brandName", "Sunrise Coffee");
        SponsoredDetailActivity ad = Robolectric.buildActivity(SponsoredDetailActivity.class, intent).setup().get();
        // The visible texts in tree order: brand, title, spot, then detail.
        assertEquals("Sunrise Coffee\nStart your morning\nSingle-origin beans\nSmall batches\n", AppDriver.texts(ad.getWindow().getDecorView()));
        // Opening a sponsored article alone counts one show and one click for its id, and the
        // counts are reported to the server.
        Display display = displays().get(0);
        assertEquals(901, display.getId());
        assertEquals(1, display.getShow_Count());
        assertEquals(1, display.getClick_Count());
        AppDriver.waitFor(() -> StubServer.received("/api/showads").size() == 1);

        ad.sourceClicksLayout.performClick();
        // The source row opens the ad's link.
        assertEquals("http://127.0.0.1:8089/web/ad/901", next(ad).getDataString());
        ad.shareButton.performClick();
        Intent share = next(ad).getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the title and the ad link joined by " - ".
        assertEquals("Start your morning - http://127.0.0.1:8089/web/ad/901", share.getStringExtra(Intent.EXTRA_TEXT));
        ad.backButton.performClick();
        assertTrue(ad.isFinishing());

        Robolectric.buildActivity(SponsoredDetailActivity.class, intent).setup();
        // A second opening updates the same row, and the Display read earlier is a live Realm
        // object, so its counts now read 2.
        assertEquals(2, display.getShow_Count());
        assertEquals(2, display.getClick_Count());
    }
}
