/*
 * Service that drives MainActivity's shared static MediaPlayer from notification button intents.
 * onCreate sets up the audio manager, a static MediaNotificationManager, a media session with
 * metadata and a noisy-audio receiver, and starts with status IDLE. onStartCommand requests audio
 * focus, then handles play, pause, back and next. Back and next step an index in either the
 * all-radio list or the favourites list and call MainActivity.playRadio. The status string is
 * written by MediaNotificationManager through setStatus. onUnbind reads it and stops the service
 * only when the status is IDLE.
 */
package org.prinovia.android.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.prinovia.android.R;
import org.prinovia.android.activity.MainActivity;
import org.prinovia.android.adapters.FavouriteRadioAdapters;
import org.prinovia.android.adapters.RadioListAdapter;
import org.prinovia.android.fragment.AllradioFragment;
import org.prinovia.android.fragment.FavouriteRadioFragment;

public class MusicService extends Service
    implements AudioManager.OnAudioFocusChangeListener {

  /**
   * Returned from onBind, so bound clients can call getService and use this instance directly.
   */
  private final IBinder iBinder = new LocalBinder();
  private String status, strAppName, strLiveBroadcast;
  private AudioManager audioManager;
  private WifiManager.WifiLock wifiLock;
  private MediaSessionCompat mediaSession;
  private MediaControllerCompat.TransportControls transportControls;
  /**
   * These actions are set on the notification's intents and compared case-insensitively in
   * onStartCommand.
   */
  public static final String ACTION_PLAY = "org.prinovia.android.ACTION_PLAY";
  public static final String ACTION_PAUSE = "org.prinovia.android.ACTION_PAUSE";
  public static final String ACTION_NEXT = "org.prinovia.android.ACTION_NEXT";
  public static final String ACTION_BACK = "org.prinovia.android.ACTION_BACK";
  private Handler handler;

  /**
   * Static so other classes can reach it; each onCreate replaces it with a manager bound to the
   * new service instance.
   */
  public static MediaNotificationManager notificationManager;

  public class LocalBinder extends Binder {
    public MusicService getService() {
      return MusicService.this;
    }
  }

  private BroadcastReceiver becomingNoisyReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
      };

  private MediaSessionCompat.Callback mediasSessionCallback = new MediaSessionCompat.Callback() {

    @Override
    public void onPlay() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onSkipToNext() {

    }

    @Override
    public void onSkipToPrevious() {

    }
  };

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return iBinder;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    strAppName = getResources().getString(R.string.app_name);
    // The title is read once, when the service is created, and used for the session metadata
    // below.
    strLiveBroadcast = MainActivity.getTitle;
    audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    notificationManager = new MediaNotificationManager(this);
    WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
    wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "mcScPAmpLock");

    mediaSession = new android.support.v4.media.session.MediaSessionCompat(this,
        this.getClass().getSimpleName());
    // Transport calls made later in onStartCommand are delivered to the callback registered on
    // this session.
    transportControls = mediaSession.getController().getTransportControls();
    mediaSession.setActive(true);
    mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
        | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
    mediaSession.setMetadata(new MediaMetadataCompat.Builder()
        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "...")
        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, strAppName)
        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, strLiveBroadcast)
        .build());

    mediaSession.setCallback(mediasSessionCallback);

    handler = new Handler();

    IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    // Registered here and unregistered in onDestroy; the two must stay paired, or
    // unregisterReceiver throws.
    registerReceiver(becomingNoisyReceiver, intentFilter);

    // IDLE until the notification shows a playback state (setStatus).
    status = PlaybackStatus.IDLE;
  }

  /**
   * Called by the notification manager with each state it shows, so onUnbind knows whether the
   * radio plays.
   */
  void setStatus(String status) {
    this.status = status;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

    // TextUtils.isEmpty treats a null action like an empty one, so such starts return without
    // touching the player.
    String intentAction = intent.getAction();

    if (TextUtils.isEmpty(intentAction)) {
      return START_NOT_STICKY;
    }

    // Focus is requested for every command, including pause, back and next. If focus is denied,
    // every command but pause is ignored.
    int audioFocusStatus
        = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
        AudioManager.AUDIOFOCUS_GAIN);
    if (audioFocusStatus != AudioManager.AUDIOFOCUS_REQUEST_GRANTED && !intentAction.equalsIgnoreCase(ACTION_PAUSE)) {
      return START_NOT_STICKY;
    }

    if (intentAction.equalsIgnoreCase(ACTION_PLAY)) {
      //start notification of the last play

      if (MainActivity.mediaPlayer != null) {

        MainActivity.mediaPlayer.start();

        // The notification is only updated on Lollipop and later. Below that, startNotify is not
        // called, so the stored status does not change on play.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          notificationManager.startNotify(PlaybackStatus.PLAYING);
        }
        transportControls.play();

        if (AllradioFragment.radioListAdapter != null) {
          AllradioFragment.radioListAdapter.notifyDataSetChanged();
        }

        // playRadio and the adapter refresh are not involved here; play only resumes the current
        // player and marks that playback has happened.
        MainActivity.playedAtLeastOnce = true;

      }

    } else if (intentAction.equalsIgnoreCase(ACTION_PAUSE)) {

      if (MainActivity.mediaPlayer != null) {

        MainActivity.playedAtLeastOnce = false;
        MainActivity.playingsss = true;

        MainActivity.mediaPlayer.pause();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          // Pause first shows the paused notification and then calls cancelNotify right away.
          // After a pause the status is IDLE and no notification remains, so a later onUnbind
          // stops the service.
          notificationManager.startNotify(PlaybackStatus.PAUSED);
        }
        transportControls.pause();

        if (AllradioFragment.radioListAdapter != null) {
          AllradioFragment.radioListAdapter.notifyDataSetChanged();
        }
        notificationManager.cancelNotify();
      }

    }

    else if (intentAction.equalsIgnoreCase(ACTION_BACK)) {

      //pause audio and play the previous station

      if (MainActivity.mediaPlayer != null) {

        MainActivity.playedAtLeastOnce = false;
        MainActivity.playingsss = true;

        // Back pauses and shows the paused notification before switching, unlike next, which
        // switches without pausing.
        MainActivity.mediaPlayer.pause();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          notificationManager.startNotify(PlaybackStatus.PAUSED);
        }
        transportControls.pause();

        // The all-radio list takes priority; favourites are used only when that list is null.
        if (AllradioFragment.arrayList != null) {
          // At index 0 nothing earlier exists, so the player stays paused. From index 3, for
          // example, index becomes 2 and station 2 is played.
          if (RadioListAdapter.index > 0) {
            RadioListAdapter.index = RadioListAdapter.index - 1;

            MainActivity.playRadio(AllradioFragment.arrayList.get(RadioListAdapter.index).getName(),

                AllradioFragment.arrayList.get(RadioListAdapter.index).getStreamLink(),
                AllradioFragment.arrayList.get(RadioListAdapter.index).getImageLink(),
                null,
                null);
          }
        } else if (FavouriteRadioFragment.favourites != null) {
          if (FavouriteRadioFragment.favourites.size() > 0) {
            if (FavouriteRadioAdapters.indexPlayer > 0) {
              FavouriteRadioAdapters.indexPlayer = FavouriteRadioAdapters.indexPlayer - 1;

              MainActivity.playRadio(
                  FavouriteRadioFragment.favourites.get(FavouriteRadioAdapters.indexPlayer).getName(),

                  FavouriteRadioFragment.favourites.get(FavouriteRadioAdapters.indexPlayer).getStreamLink(),
                  FavouriteRadioFragment.favourites.get(FavouriteRadioAdapters.indexPlayer).getImageLink(),
                  null,
                  null);
            }
          }
        }

        transportControls.skipToPrevious();
      }

    }
    else
      if (intentAction.equalsIgnoreCase(ACTION_NEXT)) {

        //next audio

        if (MainActivity.mediaPlayer != null) {

          if (AllradioFragment.arrayList != null) {

            // -1 is accepted so that, with nothing selected, next plays entry 0. With 5 stations
            // and index 4, 4 + 1 < 5 fails and nothing changes.
            if ((RadioListAdapter.index >= -1) && (RadioListAdapter.index + 1 < AllradioFragment.arrayList.size())) {

              RadioListAdapter.index = RadioListAdapter.index + 1;

              MainActivity.playRadio(AllradioFragment.arrayList.get(RadioListAdapter.index).getName(),

                  AllradioFragment.arrayList.get(RadioListAdapter.index).getStreamLink(),
                  AllradioFragment.arrayList.get(RadioListAdapter.index).getImageLink(),
                  null,
                  null);
            }
          } else if (FavouriteRadioFragment.favourites != null) {
            if (FavouriteRadioFragment.favourites.size() > 0) {
              if ((FavouriteRadioAdapters.indexPlayer >= -1) &&
                  (FavouriteRadioAdapters.indexPlayer + 1 < FavouriteRadioFragment.favourites.size())) {
                FavouriteRadioAdapters.indexPlayer = FavouriteRadioAdapters.indexPlayer + 1;

                MainActivity.playRadio(
                    FavouriteRadioFragment.favourites.get(FavouriteRadioAdapters.indexPlayer).getName(),

                    FavouriteRadioFragment.favourites.get(FavouriteRadioAdapters.indexPlayer).getStreamLink(),
                    FavouriteRadioFragment.favourites.get(FavouriteRadioAdapters.indexPlayer).getImageLink(),
                    null,
                    null);
              }
            }
          }

          transportControls.skipToNext();
        }

      }

    // Not sticky: if the system kills the service, it is not recreated to replay a command.
    return START_NOT_STICKY;
  }

  @Override
  public void onDestroy() {
    // The notification and foreground state are dropped first, then the session is released and
    // the receiver unregistered, matching what onCreate set up.
    notificationManager.cancelNotify();
    mediaSession.release();
    unregisterReceiver(becomingNoisyReceiver);
    super.onDestroy();
  }

  @Override
  public void onRebind(Intent intent) {

  }

  @Override
  public boolean onUnbind(Intent intent) {
    // status is set in onCreate, so it is non-null here. The service stops itself on unbind only
    // when idle, which keeps a playing radio running after clients unbind.
    if (status.equals(PlaybackStatus.IDLE)) {
      stopSelf();
      notificationManager.cancelNotify();
    }
    return super.onUnbind(intent);
  }

  /**
   * Always shows the paused notification; like the commands above, it does nothing below Lollipop.
   */
  private void updateNotification() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      notificationManager.startNotify(PlaybackStatus.PAUSED);
    }
  }

  public MediaSessionCompat getMediaSession() {
    return mediaSession;
  }

  /**
   * True only when the last status set through setStatus is PLAYING; LOADING or PAUSED count as
   * not playing.
   */
  public boolean isPlaying() {
    return status.equals(PlaybackStatus.PLAYING);
  }

  @Override
  public void onAudioFocusChange(int i) {

    if (i == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
      isPlaying();
    }

  }
}
