/*
 * String states compared with equals; MediaNotificationManager stores them on MusicService, where
 * isPlaying and onUnbind read them.
 */
package org.prinovia.android.service;

public class PlaybackStatus {

  public static final String IDLE = "PlaybackStatus_IDLE";
  public static final String ERROR = "PlaybackStatus_ERROR";
  public static final String PLAYING = "PlaybackStatus_PLAYING";
  public static final String PAUSED = "PlaybackStatus_PAUSED";
  public static final String STOPPED = "PlaybackStatus_STOPPED";
  public static final String LOADING = "PlaybackStatus_LOADING";

}
