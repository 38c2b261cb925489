// Shared by the SDK stand-ins: stands in for the accounts signed in at Facebook / Google (the setting file
// stubs/accounts.properties in the working directory, or the file named by the system property "stubs.accounts";
// keys facebook.id, facebook.name, facebook.gender, facebook.email, google.id, google.name, google.email,
// google.gender, google.image; an empty or absent <service>.id means no account) and for the SDKs' callback thread.
package stubs;

import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class Stubs {

	/** The setting's value for key, re-read on every call; null when empty or absent. */
	public static String account(String key) {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(System.getProperty("stubs.accounts", "stubs/accounts.properties"))) {
			p.load(in);
		} catch (Exception e) {
			return null;
		}
		String v = p.getProperty(key, "").trim();
		return v.isEmpty() ? null : v;
	}

	/** Whether an account is set for the service ("facebook" or "google"). */
	public static boolean hasAccount(String service) {
		return account(service + ".id") != null;
	}

	/** SDK callbacks arrive later on the main thread (Robolectric runs them when the main looper idles). */
	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
