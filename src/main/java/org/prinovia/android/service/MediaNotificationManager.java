/*
 * Builds and posts the foreground media notification for MusicService. Its previous, play/pause
 * and next buttons send intents back to the service's onStartCommand. startNotify first stores the
 * status on the service, then picks the middle button's icon and action from that status. On
 * Android O and later it makes sure a low-importance channel exists, then calls startForeground.
 * It reuses one notification id, so each call replaces the last notification. cancelNotify sets
 * the status back to IDLE and drops the foreground state together with its notification.
 */
package org.prinovia.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.media.session.MediaButtonReceiver;

import org.prinovia.android.R;
import org.prinovia.android.activity.MainActivity;

public class MediaNotificationManager {

  /**
   * Static, and read each time startNotify builds a notification, so the notification shows
   * whatever bitmap is stored here at that moment; null shows no large icon.
   */
  public static Bitmap largeIcon;
  /**
   * The same id is used for cancel and startForeground, so at most one media notification from
   * this class is visible at a time.
   */
  public static final int NOTIFICATION_ID = 1;
  /**
   * The builder below posts to this id, so it must match the channel created on Android O and
   * later.
   */
  private final String PRIMARY_CHANNEL = "PRIMARY_CHANNEL_ID";
  private final String PRIMARY_CHANNEL_NAME = "Radio Channel";

  private MusicService service;
  private Resources resources;
  private String strAppName, strLiveBroadcast;
  private NotificationManagerCompat notificationManager;

  /**
   * Caches the resources and app name; the content text starts as the "playing" string until
   * startNotify chooses one from the status.
   */
  public MediaNotificationManager(MusicService service) {
    this.service = service;
    resources = service.getResources();
    strAppName = resources.getString(R.string.app_name);
    strLiveBroadcast = service.getResources().getString(R.string.playing);
    notificationManager = NotificationManagerCompat.from(service);
  }

  /**
   * Setting IDLE here lets MusicService.onUnbind stop the service; stopForeground(true) also
   * removes the notification that startForeground posted.
   */
  public void cancelNotify() {
    service.setStatus(PlaybackStatus.IDLE);
    service.stopForeground(true);
  }

  public void startNotify(String playbackStatus) {
    // The status is stored before any building, so the service's isPlaying and onUnbind see the
    // new state even while the notification is being replaced.
    service.setStatus(playbackStatus);

    Intent intent;
    PendingIntent pendingIntent;

    intent = new Intent(service, MusicService.class);
    intent.setAction(MusicService.ACTION_PAUSE);

    // By default the middle button pauses. The next and back intents below reuse request code 1,
    // but their actions differ, so the system keeps them as separate PendingIntents.
    pendingIntent = PendingIntent.getService(service, 1, intent, 0);

    int icon;

    Intent intent1 = new Intent(service, MusicService.class);
    intent1.setAction(MusicService.ACTION_NEXT);
    PendingIntent pendIntent1 = PendingIntent.getService(service, 1, intent1, 0);

    MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_SKIP_TO_NEXT);

    Intent intent2 = new Intent(service, MusicService.class);
    intent2.setAction(MusicService.ACTION_BACK);
    PendingIntent pendIntent2 = PendingIntent.getService(service, 1, intent2, 0);

    // Only PLAYING and PAUSED change the text; any other status, such as LOADING, keeps the text
    // left from the previous call.
    if (playbackStatus.equals(PlaybackStatus.PLAYING)) {

      strLiveBroadcast = null;
      strLiveBroadcast = service.getResources().getString(R.string.playing);
    }

    // When paused, the same intent object is switched to ACTION_PLAY and wrapped again with
    // request code 2, so the middle button resumes instead of pausing and shows a play icon.
    if (playbackStatus.equals(PlaybackStatus.PAUSED)) {

      strLiveBroadcast = null;
      strLiveBroadcast = service.getResources().getString(R.string.stoping);

      icon = R.drawable.ic_play_arrow_white_24dp;
      intent.setAction(MusicService.ACTION_PLAY);

      pendingIntent = PendingIntent.getService(service, 2, intent, 0);
    } else {
      icon = R.drawable.ic_pause_white_24dp;
    }

    // Tapping the notification body opens MainActivity the same way the launcher does.
    Intent notificationIntent = new Intent(service, MainActivity.class);
    notificationIntent.setAction(Intent.ACTION_MAIN);
    notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

    PendingIntent contentIntent = PendingIntent.getActivity(service, 0, notificationIntent, 0);

    // Removes the old notification under this id before the new one is posted.
    notificationManager.cancel(NOTIFICATION_ID);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager mNotificationManager =
          (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

      // The user-visible name of the channel.
      CharSequence name = PRIMARY_CHANNEL_NAME;

      // Low importance puts the channel's notifications in without sound, which suits frequent
      // play/pause updates.
      int importance = NotificationManager.IMPORTANCE_LOW;

      NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL, name, importance);

      // Configure the notification channel.
      notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

      // Calling this with an existing channel id does not create a duplicate, so running it on
      // every startNotify is harmless.
      mNotificationManager.createNotificationChannel(notificationChannel);
    }

    // setStyle is called twice on this builder and the later call wins. The compact view therefore
    // shows actions 0, 1 and 2 (previous, play/pause, next, in the order added), tied to the media
    // session token.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(service, PRIMARY_CHANNEL)
        .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
            // Show our playback controls in the compat view.
            .setShowActionsInCompactView(0))
        .setAutoCancel(false)
        .setContentTitle(MainActivity.getTitle)
        .setContentText(strLiveBroadcast)
        .setLargeIcon(largeIcon)

        .setContentIntent(contentIntent)

        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        .setSmallIcon(R.drawable.launch)
        // Media control buttons that invoke intents in the media service
        .addAction(R.drawable.ic_skip_previous_white_24dp, "geri", pendIntent2)
        .addAction(icon, "stop", pendingIntent)
        .addAction(R.drawable.ic_skip_next_white_24dp, "ileri", pendIntent1)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setWhen(System.currentTimeMillis())

        .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
            // Attach our MediaSession token
            .setMediaSession(service.getMediaSession().getSessionToken())
            // Show our playback controls in the compat view
            .setShowActionsInCompactView(0, 1, 2)
            .setShowCancelButton(true)
            .setCancelButtonIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(
                service, PlaybackStateCompat.ACTION_STOP)));

    // Posting as foreground keeps the service alive while the player runs; the fixed id makes this
    // replace the previous media notification.
    service.startForeground(NOTIFICATION_ID, builder.build());
  }
}
