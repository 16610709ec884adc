/*
 * Checks, under Robolectric, that a push message handed to the app's messaging service becomes a
 * posted notification, and that tapping it opens the news detail screen with the message's newsId.
 * push builds the raw message bundle, finds the service class the manifest registers for the
 * messaging event, and calls onMessageReceived on a newly created instance of it. tap fires a
 * notification's content intent and reads back the activity that was started. The
 * NotificationManager shadow collects every notification posted during a test, so list indices
 * follow posting order.
 */
package org.prinovia.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prinovia.android.activity.NotificationDetailActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages: the messaging service turns each into a notification that opens its news. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read only through its shadow, whose getAllNotifications lists what the service posted during
     * this test.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Delivers a message as Google Play services does: to the manifest's messaging service. */
    private void push(String newsId, String text, boolean withNotification) throws Exception {
        Bundle message = new Bundle();
        message.putString("from", "/topics/news");
        message.putString("newsId", newsId);
        message.putString("Message", text);
        // Only a message with the gcm.notification keys carries a notification part; without them
        // the message is data only, and the second test expects such a message to post nothing.
        if (withNotification) {
            message.putString("gcm.notification.title", "Prinovia");
            message.putString("gcm.notification.body", text);
        }
        // The service is resolved from the manifest rather than named, so the test follows
        // whichever service is registered for the messaging event; if none is registered,
        // resolveService returns null and this line throws.
        String service = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).serviceInfo.name;
        // Each message gets a new service instance, so nothing kept in a service field carries
        // over between pushes.
        Robolectric.buildService(Class.forName(service).asSubclass(FirebaseMessagingService.class)).create().get()
                .onMessageReceived(new RemoteMessage(message));
    }

    private static Intent tap(Notification notification) throws Exception {
        // Sending the PendingIntent records the started activity on the application's shadow;
        // getNextStartedActivity removes it, so each tap reads exactly one intent.
        notification.contentIntent.send();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aPushMessagePostsANotificationThatOpensItsNews() throws Exception {
        push("1004", "Storm closes coastal roads", true);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        // The notification must use the channel named by default_notification_channel_id, and that
        // channel must exist with default importance.
        assertEquals(app.getString(R.string.default_notification_channel_id), posted.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, notifications.getNotificationChannel(posted.getChannelId()).getImportance());
        assertEquals("Storm closes coastal roads", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.app_name), posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        Intent opened = tap(posted);
        assertEquals(NotificationDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1004", opened.getStringExtra("newsId"));
    }

    @Test
    public void eachMessageKeepsItsOwnNewsAndADataOnlyMessagePostsNothing() throws Exception {
        push("1001", "first", true);
        push("1002", "second", true);
        push("1003", "data only", false);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Three messages but two notifications, because the third had no notification keys.
        assertEquals(2, posted.size());
        // Each tap must return its own id. If both notifications shared one PendingIntent whose
        // extras were updated, both taps would return 1002.
        assertEquals("1001", tap(posted.get(0)).getStringExtra("newsId"));
        assertEquals("1002", tap(posted.get(1)).getStringExtra("newsId"));
    }
}
