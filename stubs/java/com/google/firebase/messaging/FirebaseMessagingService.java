// A plain stand-in for Firebase Cloud Messaging's FirebaseMessagingService (see FirebaseMessaging):
// Google Play services, which delivers the messages and tokens, isn't on this machine.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
