// Stand-in for the Facebook SDK's ProfileTracker: told of each Profile.setCurrentProfile while tracking.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {
	static final List<ProfileTracker> tracking = new ArrayList<>();

	protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

	public void startTracking() {
		if (!tracking.contains(this))
			tracking.add(this);
	}

	public void stopTracking() {
		tracking.remove(this);
	}
}
