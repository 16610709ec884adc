/*
 * Tests the home-screen widget: CollectionAppWidgetProvider's update and click handlers, the
 * refresh that fetches news for followed sources, and the rows MyWidgetRemoteViewsFactory builds
 * from it. The factory's static mNewsList holds the fetched rows, so tests read it directly and
 * can seed it with stale items. Each test starts from a reset stub with TOKEN stored. After each
 * test, the cached list factories are dropped so that no state carries over. Two helpers add the
 * widget: one with Robolectric's host, which binds no list, and one with an AppWidgetHostView,
 * which binds the list to its service.
 */
package org.prinovia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prinovia.android.activity.NotificationDetailActivity;
import org.prinovia.android.activity.SplashActivity;
import org.prinovia.android.stub.Received;
import org.prinovia.android.stub.StubServer;
import org.prinovia.android.widget.CollectionAppWidgetProvider;
import org.prinovia.android.widget.ListItem;
import org.prinovia.android.widget.MyWidgetRemoteViewsFactory;
import org.prinovia.android.widget.MyWidgetRemoteViewsService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The home-screen widget: its update, the refresh button and the rows of its list. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * A fixed token stored before every test, used to pick out this class's news requests.
     */
    private static final String TOKEN = "widget-test-token";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clearing the map makes a later test's onBind create its own factory rather than reuse one
     * cached by an earlier test.
     */
    @After
    public void dropFactories() {
        // Android drops a list service's factories with its process; Robolectric keeps them between tests.
        ReflectionHelpers.<Map<?, ?>>getStaticField(RemoteViewsService.class, "sRemoteViewFactories").clear();
    }

    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
        // The widget's news requests read this token, so AppDriver.received can find them.
        app.getSharedPreferences("registrationId", 0).edit().putString("token", TOKEN).commit();
    }

    /** Adds the widget; Robolectric's own widget host shows its views but binds no list. */
    private View addWidget() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // createWidget runs the provider's update and returns the new id, and getViewFor gives the
        // views it produced.
        return shadowOf(manager).getViewFor(shadowOf(manager).createWidget(CollectionAppWidgetProvider.class, R.layout.layout_widget_news_list));
    }

    /** Adds the widget and shows its views as a launcher's host does, binding the list to its service. */
    private View addWidgetToLauncher() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(CollectionAppWidgetProvider.class, R.layout.layout_widget_news_list);
        AppWidgetHostView host = new AppWidgetHostView(app);
        // Null provider info is enough here, since the host is only used as the parent the
        // RemoteViews are applied into.
        host.setAppWidget(id, null);
        // The provider's views field holds the RemoteViews its update built. Applying them inside
        // the host inflates the layout and binds the list to its remote adapter.
        host.addView(((CollectionAppWidgetProvider) shadowOf(manager).getAppWidgetProviderFor(id)).views.apply(app, host));
        return host;
    }

    @Test
    public void theWidgetOpensTheAppAndItsRefreshFillsTheListFromTheFollowedSources() {
        // The sources are followed before the widget is added, so both its update and its refresh
        // see them.
        AppDriver.followSources("11", "13");
        View widget = addWidget();
        widget.findViewById(R.id.widget_logo).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // While no refresh runs, the loading indicator is hidden.
        assertEquals(View.GONE, widget.findViewById(R.id.widget_loading).getVisibility());

        widget.findViewById(R.id.widget_refresh).performClick();
        // A refresh ends by broadcasting APPWIDGET_UPDATE, so the test waits for that broadcast
        // rather than for the request.
        AppDriver.waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction())));
        Received request = AppDriver.received("/api/newsnew", TOKEN).get(0);
        // categoryId -1 asks for news across all categories.
        assertEquals("-1", request.params.get("categoryId"));
        // The followed ids are joined with commas in the order they were stored.
        assertEquals("11,13", request.params.get("sources"));
        // the stub's seven news of sources 11 and 13, without its sponsored and ad rows
        List<ListItem> rows = MyWidgetRemoteViewsFactory.mNewsList;
        assertEquals(7, rows.size());
        // Every row comes from a followed source.
        assertTrue(rows.stream().allMatch(r -> r.getKaynakID().equals("11") || r.getKaynakID().equals("13")));
    }

    @Test
    public void theFactorysRowsShowTheNewsAndOpenIt() {
        AppDriver.followSources("13");
        ListView list = addWidget().findViewById(R.id.listView);
        // the launcher binds the list's service as onUpdate names it and asks its factory for rows
        Intent intent = new Intent(app, MyWidgetRemoteViewsService.class);
        // The manifest declares the service with BIND_REMOTEVIEWS, which the launcher needs in
        // order to bind it.
        assertEquals(android.Manifest.permission.BIND_REMOTEVIEWS, app.getPackageManager().resolveService(intent, 0).serviceInfo.permission);
        // onBind returns the factory's binder, which the test then calls the way a launcher would.
        IBinder factory = Robolectric.buildService(MyWidgetRemoteViewsService.class, intent).create().get().onBind(intent);
        // getCount is called reflectively on the binder, and the wait ends once the factory has
        // loaded the three news items of source 13.
        AppDriver.waitFor(() -> (int) ReflectionHelpers.callInstanceMethod(factory, "getCount") == 3);
        assertEquals("-1", AppDriver.received("/api/newsnew", TOKEN).get(0).params.get("categoryId"));
        assertEquals("13", AppDriver.received("/api/newsnew", TOKEN).get(0).params.get("sources"));

        // the host shows the rows the factory gives, in the list that onUpdate gave the row template
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            shown.add(row(factory, list, i));
        }
        // Resource 0 is never inflated, because getView returns the views already built.
        list.setAdapter(new ArrayAdapter<View>(app, 0, shown) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getItem(position);
            }
        });
        // Laying the list out at 480×800 makes it create the child views that are checked below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        String texts = AppDriver.texts(list.getChildAt(0));
        // The first row's text starts with the headline, then the source name.
        assertTrue(texts, texts.startsWith("New phone chip promises two-day battery\nCircuit Review\n"));
        // The row's image holds a loaded bitmap, not just a placeholder.
        assertNotNull(((BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.img_widget)).getDrawable()).getBitmap());

        String[] newsIds = {"1003", "1014", "1028"};
        for (int i : new int[] {0, 2}) {
            // Clicking rows 0 and 2 fires the list's click template together with each row's own
            // news id, which starts NotificationDetailActivity.
            list.performItemClick(list.getChildAt(i), i, i);
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(NotificationDetailActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(newsIds[i], opened.getStringExtra("newsId"));
        }
    }

    /** A row as the host gets it: from the factory on the service's binder thread (where Glide may wait), shown in the list. */
    private View row(IBinder factory, ListView list, int position) {
        // A one-element array lets the lambda hand its result back, since it cannot assign a local
        // variable.
        RemoteViews[] views = new RemoteViews[1];
        // getViewAt runs on its own thread, as on a binder thread, while the test thread polls
        // until that thread has ended.
        Thread binder = new Thread(() -> views[0] = ReflectionHelpers.callInstanceMethod(factory, "getViewAt", ReflectionHelpers.ClassParameter.from(int.class, position)));
        binder.start();
        AppDriver.waitFor(() -> !binder.isAlive());
        // The row is applied with the list as its parent, as a host would inflate it.
        return views[0].apply(app, list);
    }

    @Test
    public void withNoFollowedSourcesNothingIsAskedAndTheListStaysEmpty() {
        // A stale item is put into the shared list before the widget exists.
        MyWidgetRemoteViewsFactory.mNewsList.add(new ListItem());
        View widget = addWidgetToLauncher();
        ListView list = widget.findViewById(R.id.listView);
        // With nothing followed, the list shows no rows, even though a stale item was already
        // there.
        assertEquals(0, list.getAdapter().getCount());
        // A second stale item is added before the refresh.
        MyWidgetRemoteViewsFactory.mNewsList.add(new ListItem());
        widget.findViewById(R.id.widget_refresh).performClick();
        AppDriver.waitFor(() -> true);
        assertEquals(0, list.getAdapter().getCount());
        // No news request is sent when nothing is followed.
        assertEquals(0, AppDriver.received("/api/newsnew", TOKEN).size());
    }
}
