// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: keeps the subscribed topics (read back with getTopics()).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.Set;
import java.util.TreeSet;

public class FirebaseMessaging {
	private static final FirebaseMessaging instance = new FirebaseMessaging();
	private final Set<String> topics = new TreeSet<>();

	public static FirebaseMessaging getInstance() {
		return instance;
	}

	/**
	 * The flag is ignored in this stub, unlike Firebase, where it turns automatic token generation
	 * on or off.
	 */
	public void setAutoInitEnabled(boolean enable) {
	}

	public Task<Void> subscribeToTopic(String topic) {
		topics.add(topic);
		return new Task<>(null, null);
	}

	public Task<Void> unsubscribeFromTopic(String topic) {
		topics.remove(topic);
		return new Task<>(null, null);
	}

	public Set<String> getTopics() {
		return new TreeSet<>(topics);
	}
}
