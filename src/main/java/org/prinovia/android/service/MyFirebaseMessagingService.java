/*
 * Receives Firebase Cloud Messaging messages. When one has a notification payload, it reads newsId
 * and Message from the data map and posts a notification that opens NotificationDetailActivity
 * with that news id. Token refreshes are only logged. NotificationID supplies increasing ids, so
 * each message gets its own notification and PendingIntent instead of replacing earlier ones.
 */
package org.prinovia.android.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.concurrent.atomic.AtomicInteger;

import org.prinovia.android.R;
import org.prinovia.android.activity.NotificationDetailActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

  private static final String TAG = "MyFirebaseMsgService";

  public static class NotificationID {
    /**
     * Atomic, so ids stay unique when messages arrive on different threads; it starts at 0, so the
     * first id handed out is 1.
     */
    private final static AtomicInteger idCounter = new AtomicInteger(0);

    public static int getID() {
      return idCounter.incrementAndGet();
    }
  }

  @Override
  public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
    Log.d(TAG, "From: " + remoteMessage.getFrom());

    // Check if message contains a data payload.
    if (remoteMessage.getData().size() > 0) {
    }

    // Check if message contains a notification payload.
    if (remoteMessage.getNotification() != null) {

      // Text and id come from the data map, not from the notification payload; a missing key gives
      // null, which is passed on as is.
      String newsId = remoteMessage.getData().get("newsId");
      String message = remoteMessage.getData().get("Message");
      sendNotification(message, newsId);
    }
  }

  /**
   * Called when the registration token is refreshed.
   */
  @Override
  public void onNewToken(@NonNull String refreshedToken) {
    // The token itself is not written to the log, only the fact that one arrived.
    Log.d(TAG, "Refreshed token received");

    sendRegistrationToServer(refreshedToken);

  }

  /**
   * Schedule async work using WorkManager.
   */
  private void scheduleJob() {
    // Enqueues one run of MyWorker with no constraints or input data.
    OneTimeWorkRequest work =
        new OneTimeWorkRequest.Builder(MyWorker.class)
            .build();
    WorkManager.getInstance().beginWith(work).enqueue();
  }

  /**
   * Handle time allotted to BroadcastReceivers.
   */
  private void handleNow() {
    Log.d(TAG, "Short lived task is done.");
  }

  /**
   * Logs that a new token is available.
   *
   * @param token The new token.
   */
  private void sendRegistrationToServer(String token) {
    Log.d("TOKEN ", "token available");
  }

  /**
   * Create and show a notification containing the received FCM message.
   *
   * @param messageBody FCM message body received.
   * @param _id news id passed to the detail screen.
   */
  private void sendNotification(String messageBody, String _id) {
    Intent intent = new Intent(this, NotificationDetailActivity.class);
    intent.putExtra("newsId", _id);
    // Together these start the detail screen in a fresh task, clearing any activities already in
    // it.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // Each call takes a new counter value. For the first message, the PendingIntent gets request
    // code 1 and the notification below gets id 2, because getID is called twice per message.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, NotificationID.getID(), intent,
        PendingIntent.FLAG_UPDATE_CURRENT);

    // Both the builder and the channel created below use this resource id, so they stay in step.
    String channelId = getString(R.string.default_notification_channel_id);
    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    NotificationCompat.Builder notificationBuilder =
        new NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.notification_icon)
            .setContentTitle(getString(R.string.app_name))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setStyle(new NotificationCompat.BigTextStyle()
                .bigText(messageBody))

            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent);

    NotificationManager notificationManager =
        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    // Since android Oreo notification channel is needed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Creating a channel that already exists does not duplicate it, so this runs safely on every
      // message.
      NotificationChannel channel = new NotificationChannel(channelId,
          "Channel human readable title",
          NotificationManager.IMPORTANCE_DEFAULT);
      notificationManager.createNotificationChannel(channel);
    }

    notificationManager.notify(NotificationID.getID(), notificationBuilder.build());
  }
}
