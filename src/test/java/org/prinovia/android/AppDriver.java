/*
 * Helpers shared by the Robolectric tests that drive the app against a local stub server. Answers
 * arrive on OkHttp's threads, so waitFor repeatedly drains the main looper and polls a condition
 * until it holds or 15 seconds pass; most other helpers build on it. follow and following wait for
 * the next started intent and build that activity, and countryScreen and mainScreen chain these to
 * reach the setup and main screens. Several helpers reach private fields of library classes by
 * reflection, and withMessaging swaps a static singleton and restores it in a finally block.
 */
package org.prinovia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.messaging.FirebaseMessaging;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.prinovia.android.activity.MainActivity;
import org.prinovia.android.activity.SetupActivity;
import org.prinovia.android.activity.SplashActivity;
import org.prinovia.android.api.Request;
import org.prinovia.android.models.RegisteredResource;
import org.prinovia.android.stub.Received;
import org.prinovia.android.stub.StubServer;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What the tests share: the stub server's start, waiting on its answers, following screens. */
public class AppDriver {

    /** The requests to the path that carry this token (the stub may be shared with other test runs). */
    public static List<Received> received(String path, String token) {
        // A request counts if its token parameter equals the token, or if the token occurs
        // anywhere in its body text.
        List<Received> mine = new ArrayList<>();
        for (Received r : StubServer.received(path)) {
            if (token.equals(r.params.get("token")) || r.body.contains(token)) {
                mine.add(r);
            }
        }
        return mine;
    }

    /** Runs the main looper until the condition holds; the API answers on OkHttp's threads. */
    public static void waitFor(BooleanSupplier condition) {
        // Each round idles the main looper, checks, then sleeps 20 ms; a condition already true
        // returns after one idle with no sleep, and anything else fails after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Pulls the list down, as a user does to reload it. */
    public static void pull(SwipeRefreshLayout swipe) throws Exception {
        // Calls the private refresh listener directly, as a finished pull would; with no listener
        // set, calling onRefresh on null throws NullPointerException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** How many scroll listeners the list has (the load-more one among them). */
    public static int scrollListeners(RecyclerView list) throws Exception {
        // The count covers every listener added to the list, not only the app's load-more one.
        Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        return ((List<?>) listeners.get(list)).size();
    }

    /** Leaves the screen at once, then lets the answers to what it asked for come in. */
    public static void leave(ActivityController<?> screen) {
        // Destroy is synchronous; the wait that follows is purely time-based, so it always takes
        // about a second while running the looper for late callbacks.
        screen.pause().stop().destroy();
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    /** Waits until the activity starts another one, and starts it as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return following(from, expected).get();
    }

    /** As follow, handing back the started activity's controller, to end it as Android would. */
    public static <T extends Activity> ActivityController<T> following(Activity from, Class<T> expected) {
        // A one-element array lets the lambda hand the intent out of the wait.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so a later call sees the start
        // after this one.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // A start of any other activity fails the test, naming the one that was started.
        if (!next[0].getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + next[0].getComponent().getClassName());
        }
        // setup runs create, start and resume, so the returned screen is ready to use.
        return Robolectric.buildActivity(expected, next[0]).setup();
    }

    /** Runs the steps with this messaging in place of the app's (as one whose calls fail), then puts it back. */
    public static void withMessaging(FirebaseMessaging messaging, Runnable steps) throws Exception {
        Field instance = FirebaseMessaging.class.getDeclaredField("instance");
        // Reflection on the static field means the swap affects only code that reads that field
        // while the steps run; the old value is restored even if the steps throw.
        instance.setAccessible(true);
        Object kept = instance.get(null);
        instance.set(null, messaging);
        try {
            steps.run();
        } finally {
            instance.set(null, kept);
        }
    }

    /** The country screen, as the splash leaves a fresh install on it, once its rows show. */
    public static SetupActivity countryScreen() {
        // The splash must start SetupActivity, or follow fails; the wait then ends once the list
        // has an adapter and at least one row.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SetupActivity setup = follow(splash, SetupActivity.class);
        RecyclerView list = setup.findViewById(R.id.recyclerview_setup);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return setup;
    }

    /** Stores the sources as followed, as the source screens' toggles do. */
    public static void followSources(String... ids) {
        // Writes directly into the default Realm in a single transaction, one new
        // RegisteredResource row per id.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (String id : ids) {
            realm.createObject(RegisteredResource.class).setKaynakID(id);
        }
        realm.commitTransaction();
    }

    /**
     * The main screen as Request.getListItem opens it (with the stored token) once the user
     * follows these sources and goes on, laid out 480x800.
     */
    public static MainActivity mainScreen(String... sources) {
        followSources(sources);
        // A bare activity stands in for the calling screen; the token is read from the
        // registrationId preferences, or is empty if none was stored.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String token = from.getSharedPreferences("registrationId", 0).getString("token", "");
        Request.getListItem(from, "en", token, Realm.getDefaultInstance(), true);
        // A first start in a cold JVM can take longer than one wait.
        for (int i = 0; i < 3 && shadowOf(from).peekNextStartedActivity() == null; i++) {
            // Up to three waits of 15 seconds each, stopping once a start is queued; peek leaves
            // the intent in place for follow to take.
            try {
                waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
            } catch (AssertionError slow) {
                // wait once more
            }
        }
        MainActivity main = follow(from, MainActivity.class);
        // Layout is done by hand because Robolectric does not lay views out to a real size on its
        // own.
        layout(main, 800);
        return main;
    }

    /** Lays the screen out 480 pixels wide and this high, as a device would, so lists and pagers make their rows and pages. */
    public static void layout(Activity activity, int height) {
        View screen = activity.getWindow().getDecorView();
        // EXACTLY specs force 480 by the given height whatever the content asks for.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, height);
        // Idling runs anything layout posted to the main thread, such as adapter updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks each shown TextView (or button) under the view that reads text, topmost first. */
    public static void clickText(View view, String text) {
        // Matches on exact text among shown views; a match does not stop the walk, so every
        // matching view is clicked.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            // Children are walked last to first, so views drawn on top are clicked first.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The texts of the shown TextViews under the view, in tree order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Each non-empty text is followed by a newline; two views reading A and B give "A\nB\n".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
