// Stand-in for Firebase Instance ID: one registration token (a random UUID) per process, kept for its life; none
// while Google Play services is missing (system property stubs.playServices=missing).
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
	private static final FirebaseInstanceId instance = new FirebaseInstanceId();
	private final String token = UUID.randomUUID().toString();

	public static FirebaseInstanceId getInstance() {
		return instance;
	}

	public Task<InstanceIdResult> getInstanceId() {
		if ("missing".equals(System.getProperty("stubs.playServices")))
			return new Task<>(null, new IOException("SERVICE_NOT_AVAILABLE"));
		return new Task<>(new InstanceIdResult(token), null);
	}
}
