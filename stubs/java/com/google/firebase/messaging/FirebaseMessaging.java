// A plain stand-in for Firebase Cloud Messaging's FirebaseMessaging. Its token and topics live on
// Google Play services and Google's servers, which this machine doesn't have; the real package's
// getToken() fails here. It lets the app's code run: a token for this install, and the topics it
// subscribed to, kept in memory.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    /**
     * A fresh random UUID each process, unlike FCM, whose token outlives restarts until it is
     * deleted or rotated.
     */
    private final String token = UUID.randomUUID().toString();
    private final Set<String> topics = new TreeSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        return Tasks.forResult(null);
    }

    /** The topics subscribed to, where Google's servers would keep them. */
    public synchronized Set<String> subscribedTopics() {
        return new TreeSet<>(topics);
    }
}
