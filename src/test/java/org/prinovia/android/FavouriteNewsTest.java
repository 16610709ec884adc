/*
 * Robolectric tests of the favourites screen, driven only through data written to the default
 * Realm and the activity's own views. Each test first writes rows with favourite() and then opens
 * the screen, because setup() runs the whole lifecycle and the list is read while the screen
 * opens. Tests check three things: the order and filtering of the list through the adapter's item
 * count and newsList; the list design kept in SharedPreferences across openings; and the dialog
 * shown when nothing is saved.
 */
package org.prinovia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prinovia.android.activity.FavouriteNewsActivity;
import org.prinovia.android.adapters.NewsListAdapter;
import org.prinovia.android.adapters.NewsMixedAdapters;
import org.prinovia.android.api.Request;
import org.prinovia.android.models.FavouriteNews;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The favourites screen, opened as the menu opens it, over the Realm FavouriteNews rows. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteNewsTest {

    /**
     * Commits one FavouriteNews row in its own transaction, so a screen opened afterwards reads
     * it; the flag set by setDetayVarMi is always true here.
     */
    private static void favourite(String id, String title, String date) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        FavouriteNews row = realm.createObject(FavouriteNews.class);
        row.setHaberID(id);
        row.setBaslik(title);
        row.setTarih(date);
        row.setDetayVarMi(true);
        realm.commitTransaction();
    }

    /**
     * Returns the controller rather than the activity, so a test can later drive pause and resume
     * on the same screen; setup() has already run create, start and resume.
     */
    private static ActivityController<FavouriteNewsActivity> opened() {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(FavouriteNewsActivity.class, new Intent(app, FavouriteNewsActivity.class)).setup();
    }

    private static FavouriteNewsActivity open() {
        return opened().get();
    }

    @Test
    public void theFavouritesShowNewestFirstAndTheSearchFiltersThemByTitle() {
        // The rows go in as 1001, 1010, 1003, with 1010 carrying the latest timestamp and 1003 the
        // earliest, so the expected order 1010 … 1003 can only come from sorting by date, not by
        // insertion order or by id.
        favourite("1001", "Leaders meet for climate summit", "2026-12-14 10:00");
        favourite("1010", "Northern rail line reopens", "2026-12-14 12:00");
        favourite("1003", "New phone chip promises two-day battery", "2026-12-13 09:00");
        ActivityController<FavouriteNewsActivity> controller = opened();
        FavouriteNewsActivity screen = controller.get();
        NewsMixedAdapters adapter = (NewsMixedAdapters) screen.recyclerView.getAdapter();
        assertEquals(3, adapter.getItemCount());
        assertEquals("1010", screen.newsList.get(0).getHaberID());
        assertEquals("1003", screen.newsList.get(2).getHaberID());

        // Only the "Northern rail line reopens" title contains "rail", and the query is upper
        // case, so one match means the filter ignores case; submit is false, so only the
        // text-change path is used.
        screen.searchView.setQuery("RAIL", false);
        assertEquals(1, adapter.getItemCount());
        // Clearing the query must bring back all three rows, not leave the last filtered result.
        screen.searchView.setQuery("", false);
        assertEquals(3, adapter.getItemCount());

        // the favourites removed elsewhere are gone on coming back, and the search finds none
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(FavouriteNews.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        // Pausing and resuming the same instance makes the screen read Realm again; the adapter is
        // fetched anew after this because the screen may have replaced it.
        controller.pause().resume();
        assertEquals(0, screen.recyclerView.getAdapter().getItemCount());
        // Filtering an empty list must give zero rows, not fail.
        screen.searchView.setQuery("RAIL", false);
        assertEquals(0, screen.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void theDesignButtonsCycleAndStoreTheDesign() {
        favourite("1001", "Leaders meet for climate summit", "2026-12-14 10:00");
        FavouriteNewsActivity screen = open();
        // With no design stored, the screen starts with a GridLayoutManager and shows the mixed
        // button.
        assertTrue(screen.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(View.VISIBLE, screen.mixedListButton.getVisibility());

        // One tap stores singleList under Request.design in the Request.favouriteNews preferences,
        // swaps which button shows, and switches to a one-span staggered list.
        screen.mixedListButton.performClick();
        assertEquals(Request.singleList, screen.getSharedPreferences(Request.favouriteNews, Context.MODE_PRIVATE).getString(Request.design, ""));
        assertEquals(View.VISIBLE, screen.singleListButton.getVisibility());
        assertEquals(View.GONE, screen.mixedListButton.getVisibility());
        assertEquals(1, ((StaggeredGridLayoutManager) screen.recyclerView.getLayoutManager()).getSpanCount());

        // The next step of the cycle gives two spans and a NewsListAdapter instead of the mixed
        // adapter.
        screen.singleListButton.performClick();
        assertEquals(2, ((StaggeredGridLayoutManager) screen.recyclerView.getLayoutManager()).getSpanCount());
        assertTrue(screen.recyclerView.getAdapter() instanceof NewsListAdapter);

        // the stored design is used on the next opening
        FavouriteNewsActivity again = open();
        // A fresh screen reads the design stored by the last tap and shows the double-list button,
        // with two spans.
        assertEquals(View.VISIBLE, again.doubleListButton.getVisibility());
        assertEquals(2, ((StaggeredGridLayoutManager) again.recyclerView.getLayoutManager()).getSpanCount());
    }

    @Test
    public void withNoFavouritesItSaysSoAndBackCloses() {
        // No rows are written in this test, so the list is empty and the latest dialog's message
        // must be the kayıtyok string.
        FavouriteNewsActivity screen = open();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.kayıtyok), shadowOf(dialog).getMessage().toString());
        screen.backIcon.performClick();
        assertTrue(screen.isFinishing());
    }
}
