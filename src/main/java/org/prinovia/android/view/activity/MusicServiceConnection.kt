/*
 * Stores the MusicService from the binder in MainActivity.PlaybackState when the service connects
 * and clears it on disconnect, so readers must check it for null.
 */
package org.prinovia.android.view.activity

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import org.prinovia.android.service.MusicService

class MusicServiceConnection : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, binder: IBinder) {
        MainActivity.PlaybackState.musicService = (binder as MusicService.MusicBinder).service
    }

    override fun onServiceDisconnected(name: ComponentName) {
        MainActivity.PlaybackState.musicService = null
    }
}
