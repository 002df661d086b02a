// Stand-in for Firebase Cloud Messaging (firebase-messaging is not served here): topic
// subscriptions kept in memory; no message is ever delivered.
package com.google.firebase.messaging;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Subscribing and unsubscribing succeed at once and change the set of subscribed topics.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    @NonNull
    public Task<Void> subscribeToTopic(@NonNull String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> unsubscribeFromTopic(@NonNull String topic) {
        topics.remove(topic);
        return Tasks.forResult(null);
    }

    /** The topics subscribed now, in subscription order (a copy; for tests and the start). */
    public Set<String> getSubscribedTopics() {
        synchronized (topics) {
            return new LinkedHashSet<>(topics);
        }
    }
}
