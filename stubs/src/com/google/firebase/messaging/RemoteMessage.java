// Stand-in for Firebase Cloud Messaging's RemoteMessage: a data message (no notification part, sender unknown).
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
	private final Map<String, String> data;

	public RemoteMessage(Map<String, String> data) {
		this.data = data;
	}

	public String getFrom() {
		return null;
	}

	public Map<String, String> getData() {
		return data;
	}

	public Notification getNotification() {
		return null;
	}

	public static class Notification {
	}
}
