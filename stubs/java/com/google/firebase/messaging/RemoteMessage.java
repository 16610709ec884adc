// A plain stand-in for Firebase Cloud Messaging's RemoteMessage (see FirebaseMessaging): a message
// as Google Play services hands it over, a bundle of "from", the data keys, and the notification's
// "gcm.notification.*" keys.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (!key.equals("from") && !key.startsWith("gcm.")) {
                data.put(key, bundle.getString(key));
            }
        }
        return data;
    }

    public Notification getNotification() {
        return bundle.containsKey("gcm.notification.body") ? new Notification(bundle) : null;
    }

    public static class Notification {
        private final Bundle bundle;

        Notification(Bundle bundle) {
            this.bundle = bundle;
        }

        public String getTitle() {
            return bundle.getString("gcm.notification.title");
        }

        public String getBody() {
            return bundle.getString("gcm.notification.body");
        }
    }
}
