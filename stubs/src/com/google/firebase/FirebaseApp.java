// Stand-in for Firebase's FirebaseApp: the stand-in Firebase services need no set-up.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
	public static void initializeApp(Context context) {
	}
}
