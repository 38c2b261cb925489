// Stand-in for the Facebook SDK's CallbackManager. The LoginManager stand-in answers the login itself, so no
// activity result belongs to Facebook and onActivityResult reports false.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return (requestCode, resultCode, data) -> false;
		}
	}
}
