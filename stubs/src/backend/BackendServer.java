// Stand-in for the app's backend: the API server (POST /api, every request the app sends), the geo-IP address
// (GET /geoip), the operator's MSISDN-header address (POST /msisdn) and the stream and image files the catalogue
// names. It answers from the data files in stubs/data (countries, catalogue, users, notifications, config) and keeps
// users and verification codes in memory. Start: BackendServer.start(port), or `java -cp ... backend.BackendServer
// [port]` from /work/main (data directory: system property backend.data, default stubs/data).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BackendServer {

	/** The verification "SMS / e-mail gateway": msisdn or e-mail -> the last code sent to it (request 71). */
	public final Map<String, String> outbox = new ConcurrentHashMap<>();

	private final HttpServer http;
	private final String base;
	private final File dir;
	private final JSONObject countries, catalogue, config;
	private final JSONArray users, notifications;
	private final Map<String, String[]> pending = new HashMap<>(); // xid -> {target, code, via}
	private final Random random = new SecureRandom();

	public static BackendServer start(int port) throws Exception {
		return new BackendServer(port);
	}

	private BackendServer(int port) throws Exception {
		base = "http://127.0.0.1:" + port;
		dir = new File(System.getProperty("backend.data", "stubs/data"));
		countries = new JSONObject(read("countries.json"));
		catalogue = new JSONObject(read("catalogue.json"));
		config = new JSONObject(read("config.json"));
		users = new JSONArray(read("users.json"));
		notifications = new JSONArray(read("notifications.json"));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		start(port);
		System.out.println("Backend stand-in listening on http://127.0.0.1:" + port);
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8).replace("{base}", base);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String type = "application/json; charset=utf-8";
		int status = 200;
		byte[] body;
		try {
			if (path.equals("/api")) {
				body = new JSONObject().put("root", api(form(ex))).toString().getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/geoip")) {
				String cc = System.getProperty("backend.geoip");
				body = (cc != null ? cc : read("geoip.txt").trim()).getBytes(StandardCharsets.UTF_8);
				type = "text/plain";
			} else if (path.equals("/msisdn")) {
				body = new JSONObject().put("root", msisdn()).toString().getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/stream/") && find("tracks", "rcode", path.substring(8).replaceFirst("\\.\\w+$", "")) != null) {
				body = wav(path.hashCode());
				type = "audio/wav";
			} else if (path.startsWith("/img/")) {
				body = png(path);
				type = "image/png";
			} else {
				status = 404;
				body = "Not found".getBytes(StandardCharsets.UTF_8);
				type = "text/plain";
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			type = "text/plain";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** The query and the form body of a request, decoded. */
	private static Map<String, String> form(HttpExchange ex) throws IOException {
		String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String query = ex.getRequestURI().getRawQuery();
		Map<String, String> p = new HashMap<>();
		for (String pair : ((query == null ? "" : query) + "&" + text).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return p;
	}

	/** A parameter's value; null when missing, empty or the app's "_" placeholder. */
	private static String val(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null || v.isEmpty() || v.equals("_") ? null : v;
	}

	private static JSONObject reply(int code, String message) throws JSONException {
		return new JSONObject().put("code", code).put("message", message);
	}

	private JSONObject api(Map<String, String> p) throws JSONException {
		String uid = p.getOrDefault("uid", "0");
		switch (p.getOrDefault("requestId", "")) {
			case "ocid": {
				String cc = p.getOrDefault("countrycode", "WW").toUpperCase(Locale.ROOT);
				JSONObject r = new JSONObject(countries.getJSONObject("WW").toString());
				JSONObject own = countries.optJSONObject(cc);
				for (Iterator<String> it = own == null ? new JSONObject().keys() : own.keys(); it.hasNext(); ) {
					String k = it.next();
					if (r.optJSONObject(k) != null && own.optJSONObject(k) != null)
						for (Iterator<String> in = own.getJSONObject(k).keys(); in.hasNext(); ) {
							String ik = in.next();
							r.getJSONObject(k).put(ik, own.getJSONObject(k).get(ik));
						}
					else
						r.put(k, own.get(k));
				}
				return r.put("code", 0);
			}
			case "9":
				return search(p);
			case "11": {
				JSONObject t = find("tracks", "rcode", p.get("trackid"));
				return t == null ? reply(1, "This song is no longer available.") : ok().put("tracks", new JSONArray().put(track(t)));
			}
			case "13": {
				JSONObject a = find("albums", "albumid", p.get("albumid"));
				if (a == null)
					return reply(1, "This album is no longer available.");
				return ok().put("album", album(a).put("tracks", tracks(t -> a.optString("albumid").equals(t.optString("albumid")))));
			}
			case "17": {
				JSONObject ar = find("artists", "artistid", p.get("artistid"));
				if (ar == null)
					return reply(1, "This artist is no longer available.");
				String id = ar.optString("artistid");
				return ok().put("artist", artist(ar).put("albums", albums(a -> id.equals(a.optString("artistid"))))
						.put("tracks", tracks(t -> id.equals(albumOf(t).optString("artistid")))));
			}
			case "21": {
				JSONObject g = find("genres", "genreid", p.get("genreid"));
				if (g == null)
					return reply(1, "This genre is no longer available.");
				String id = g.optString("genreid");
				JSONArray artists = new JSONArray();
				for (JSONObject ar : list("artists"))
					if (albums(a -> id.equals(a.optString("genreid")) && a.optString("artistid").equals(ar.optString("artistid"))).length() > 0)
						artists.put(artist(ar));
				return ok().put("genre", new JSONObject(g.toString()).put("image", image(id))
						.put("albums", albums(a -> id.equals(a.optString("genreid")))).put("artists", artists)
						.put("tracks", tracks(t -> id.equals(albumOf(t).optString("genreid")))));
			}
			case "25":
				return listed(find("playlists", "playlistid", p.get("playlistid")), "playlist");
			case "27":
				return listed(find("radios", "radioid", p.get("radioid")), "radio");
			case "57": {
				String xid = val(p, "xid");
				boolean one = xid != null && !xid.equals("0");
				JSONArray out = new JSONArray();
				for (int i = 0; i < notifications.length(); i++) {
					JSONObject n = notifications.getJSONObject(i);
					if (one ? xid.equals(n.optString("xid")) : n.optString("uid").equals("all") || n.optString("uid").equals(uid))
						out.put(n);
				}
				if (out.length() == 0)
					return reply(1, one ? "This notification is no longer available." : "You have no notifications.");
				return ok().put("notification", out);
			}
			case "71": {
				String via = p.getOrDefault("via", "4");
				String target = val(p, via.equals("1") ? "email" : "msisdn");
				if (target == null)
					return reply(1, "Please enter a valid mobile number or e-mail address.");
				StringBuilder code = new StringBuilder();
				for (int i = Integer.parseInt(countryValue(p.getOrDefault("ocid", ""), "otpLength")); i > 0; i--)
					code.append(random.nextInt(10));
				String xid = UUID.randomUUID().toString();
				pending.put(xid, new String[]{target, code.toString(), via});
				outbox.put(target, code.toString());
				System.out.println("[backend] verification code for " + target + ": " + code);
				return ok().put("xid", xid).put("message", "A verification code has been sent to " + target + ".");
			}
			case "77": {
				JSONArray rows;
				try {
					Object v = new JSONTokener(p.getOrDefault("json", "")).nextValue();
					rows = v instanceof JSONArray ? (JSONArray) v : null;
					if (v instanceof JSONObject) {
						rows = new JSONArray().put(v);
						for (Iterator<String> it = ((JSONObject) v).keys(); it.hasNext(); ) {
							JSONArray a = ((JSONObject) v).optJSONArray(it.next());
							if (a != null)
								rows = a;
						}
					}
				} catch (JSONException e) {
					rows = null;
				}
				if (rows == null)
					return reply(1, "The offline stats could not be read.");
				for (int i = 0; i < rows.length(); i++)
					if (rows.optJSONObject(i) != null)
						countPlay(find("tracks", "rcode", rows.optJSONObject(i).optString("rcode")));
				return reply(0, rows.length() + " offline plays recorded.");
			}
			case "215": {
				JSONObject u = findUser(p.getOrDefault("via", "4"), val(p, "msisdn"), val(p, "email"), null);
				if (u != null && u.optBoolean("loggedIn") && !u.optString("devid").equals(p.getOrDefault("devid", "")))
					return reply(1, "This account is signed in on another device. Continue to sign in here and sign out there?");
				return ok();
			}
			case "227": {
				JSONObject u = user(uid);
				String email = val(p, "email");
				if (u == null || email == null)
					return reply(1, u == null ? "Please sign in first." : "Your Facebook profile has no e-mail address.");
				for (int i = 0; i < users.length(); i++)
					if (users.getJSONObject(i) != u && email.equalsIgnoreCase(users.getJSONObject(i).optString("fbEmail")))
						return reply(206, "This Facebook account is linked to another user.");
				if (email.equalsIgnoreCase(u.optString("fbEmail")))
					return reply(205, "Your Facebook account is already linked.");
				u.put("fbEmail", email);
				return reply(204, "Your Facebook account has been linked.");
			}
			case "238":
				return new JSONObject(config.getJSONObject("referEarn").toString()).put("code", 0);
			case "301":
				return signIn(p);
			case "302": {
				JSONObject u = user(uid);
				if (u == null)
					return reply(1, "Unknown user.");
				JSONObject other = findUser("4", val(p, "msisdn"), null, null);
				if (other != null && other != u)
					return reply(4, "This mobile number is linked to another account.");
				other = findUser("1", null, val(p, "email"), null);
				if (other != null && other != u)
					return reply(4, "This e-mail address is linked to another account.");
				update(u, p);
				return userReply(u, false).put("message", "Your profile has been updated.");
			}
			case "303": {
				JSONObject u = user(uid);
				if (u != null)
					u.put("loggedIn", false);
				return reply(0, "You have been signed out.");
			}
			case "304":
				return referral(p, user(uid));
			case "305": {
				JSONObject u = user(uid);
				if (u == null)
					return reply(1, "Unknown user.");
				int count = 0;
				for (int i = 0; i < notifications.length(); i++)
					if (notifications.getJSONObject(i).optString("uid").matches("all|" + u.optString("userId")))
						count++;
				return ok().put("count", count).put("userSubscriptionStatus", subscription(u))
						.put("billingUserConfig", config.getJSONArray("billingUserConfig"))
						.put("subscriptionButtons", config.getJSONArray("subscriptionButtons"));
			}
			case "streamtrack": {
				JSONObject t = find("tracks", "rcode", p.get("rcode"));
				if (t == null)
					return reply(1, "Unknown track.");
				countPlay(t);
				return ok();
			}
			default:
				return reply(1, "Unknown request " + p.get("requestId") + ".");
		}
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("code", 0);
	}

	private JSONObject search(Map<String, String> p) throws JSONException {
		String etype = p.getOrDefault("etype", "");
		String q = p.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
		int start = Integer.parseInt(p.getOrDefault("start", "0"));
		int limit = Integer.parseInt(p.getOrDefault("limit", "30"));
		String[] kind = etype.equals("tracks") ? new String[]{"tracks", "title", "tracks", "111", "songs"}
				: etype.equals("albums") ? new String[]{"albums", "albumtitle", "album", "112", "albums"}
				: etype.equals("artists") ? new String[]{"artists", "artist", "artist", "113", "artists"}
				: etype.equals("genres") ? new String[]{"genres", "genre", "genre", "113", "genres"} : null;
		if (kind == null)
			return reply(1, "Unknown search type " + etype + ".");
		JSONArray rows = new JSONArray();
		int seen = 0;
		for (JSONObject o : list(kind[0]))
			if (o.optString(kind[1]).toLowerCase(Locale.ROOT).contains(q) && seen++ >= start && rows.length() < limit)
				rows.put(kind[0].equals("tracks") ? track(o) : kind[0].equals("albums") ? album(o)
						: kind[0].equals("genres") ? new JSONObject(o.toString()).put("image", image(o.optString("genreid"))) : artist(o));
		if (rows.length() == 0)
			return reply(Integer.parseInt(kind[3]), "No " + kind[4] + " found for \"" + p.getOrDefault("search", "") + "\".");
		return ok().put(kind[2], rows);
	}

	private JSONObject signIn(Map<String, String> p) throws JSONException {
		String via = p.getOrDefault("via", "4"), msisdn = val(p, "msisdn"), email = val(p, "email");
		String xid = val(p, "xid");
		if (xid != null) {
			String[] sent = pending.get(xid);
			if (sent == null)
				return reply(1, "This verification code has expired. Please ask for a new one.");
			if (!sent[1].equals(p.get("otp")))
				return reply(2, "The code you entered is incorrect.");
			pending.remove(xid);
			if (sent[2].equals("1"))
				email = sent[0];
			else
				msisdn = sent[0];
		}
		if (via.equals("4") ? msisdn == null : email == null && val(p, "socialid") == null)
			return reply(3, via.equals("4") ? "Please enter your mobile number." : "Please enter your e-mail address.");
		JSONObject u = findUser(via, msisdn, email, val(p, "socialid"));
		boolean created = u == null;
		if (created) {
			int id = 1000;
			for (int i = 0; i < users.length(); i++)
				id = Math.max(id, Integer.parseInt(users.getJSONObject(i).getString("userId")));
			u = new JSONObject().put("userId", String.valueOf(id + 1)).put("promoCode", "DEV" + (id + 1))
					.put("status", "0").put("trialStatus", "0");
			users.put(u);
		}
		update(u, p);
		if (msisdn != null)
			u.put("mobile", msisdn);
		if (email != null)
			u.put("email", email);
		u.put("loggedIn", true).put("devid", p.getOrDefault("devid", ""));
		return userReply(u, created).put("message", created ? "Welcome! Your account has been created." : "Welcome back!");
	}

	private JSONObject referral(Map<String, String> p, JSONObject u) throws JSONException {
		JSONObject owner = null;
		for (int i = 0; i < users.length(); i++)
			if (users.getJSONObject(i).optString("promoCode").equalsIgnoreCase(p.getOrDefault("promocode", "")))
				owner = users.getJSONObject(i);
		if (owner == null)
			return reply(1, "This promo code is not valid.");
		if (!"MANUAL".equalsIgnoreCase(p.get("type"))) {
			owner.put("referralHits", owner.optInt("referralHits") + 1);
			return reply(0, "Referral recorded.");
		}
		if (u == null)
			return reply(4, "Please sign in to apply a promo code.");
		if (u == owner)
			return reply(2, "You cannot apply your own promo code.");
		if (u.has("referredBy"))
			return reply(3, "A promo code has already been applied to your account.");
		u.put("referredBy", owner.getString("userId"));
		return reply(0, "Promo code applied. You and " + owner.optString("name", "your friend") + " both earn free offline days.");
	}

	private JSONObject user(String uid) throws JSONException {
		for (int i = 0; i < users.length(); i++)
			if (users.getJSONObject(i).optString("userId").equals(uid))
				return users.getJSONObject(i);
		return null;
	}

	/** By number for via 4 (the same digits, or one ending with the other), else by e-mail, else by social id. */
	private JSONObject findUser(String via, String msisdn, String email, String socialid) throws JSONException {
		String digits = msisdn == null ? "" : msisdn.replaceAll("\\D", "");
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.getJSONObject(i);
			String mobile = u.optString("mobile").replaceAll("\\D", "");
			if (via.equals("4") ? digits.length() > 6 && mobile.length() > 6 && (mobile.endsWith(digits) || digits.endsWith(mobile))
					: email != null ? email.equalsIgnoreCase(u.optString("email")) : socialid != null && socialid.equals(u.optString("socialid")))
				return u;
		}
		return null;
	}

	private static void update(JSONObject u, Map<String, String> p) throws JSONException {
		String[][] keys = {{"msisdn", "mobile"}, {"email", "email"}, {"uname", "name"}, {"gender", "gender"},
				{"image", "image"}, {"op", "operator"}, {"opid", "op_id"}, {"socialid", "socialid"}};
		for (String[] k : keys)
			if (val(p, k[0]) != null)
				u.put(k[1], val(p, k[0]));
	}

	private JSONObject userReply(JSONObject u, boolean created) throws JSONException {
		JSONObject r = ok();
		for (String k : new String[]{"userId", "name", "email", "mobile", "gender", "image", "promoCode", "operator", "op_id"})
			r.put(k, u.optString(k));
		return r.put("newUser", created ? "1" : "0").put("userSubscriptionStatus", subscription(u));
	}

	private JSONObject subscription(JSONObject u) throws JSONException {
		JSONObject texts = config.getJSONObject("subscriptionStatus");
		String status = u.optString("status", "0");
		return new JSONObject(texts.optJSONObject(status) != null ? texts.getJSONObject(status).toString() : "{}")
				.put("status", status).put("trialStatus", u.optString("trialStatus", "0"));
	}

	/** A countryinfo value for the country whose countryid is ocid, else the default (WW) one. */
	private String countryValue(String ocid, String key) throws JSONException {
		for (Iterator<String> it = countries.keys(); it.hasNext(); ) {
			JSONObject info = countries.getJSONObject(it.next()).optJSONObject("countryinfo");
			if (info != null && ocid.equals(info.optString("countryid")) && info.has(key))
				return info.getString(key);
		}
		return countries.getJSONObject("WW").getJSONObject("countryinfo").getString(key);
	}

	private JSONObject msisdn() throws Exception {
		File f = new File(dir, "msisdn.json");
		JSONObject data = f.exists() ? new JSONObject(read("msisdn.json")) : new JSONObject();
		if (data.optString("mobileNumber").isEmpty())
			return reply(1, "No mobile number in the request.");
		return ok().put("mobileNumber", data.getString("mobileNumber")).put("operator", data.optString("operator"))
				.put("op_id", data.optString("op_id"));
	}

	private List<JSONObject> list(String name) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray a = catalogue.optJSONArray(name);
		for (int i = 0; a != null && i < a.length(); i++)
			out.add(a.optJSONObject(i));
		return out;
	}

	private JSONObject find(String list, String key, String value) {
		for (JSONObject o : list(list))
			if (o.optString(key).equals(value))
				return o;
		return null;
	}

	private JSONObject albumOf(JSONObject track) {
		JSONObject a = find("albums", "albumid", track.optString("albumid"));
		return a == null ? new JSONObject() : a;
	}

	private String image(String id) {
		return base + "/img/" + id + ".png";
	}

	/** A track row with the Player-table columns: its album's title, artist and picture, and its stream address. */
	private JSONObject track(JSONObject t) throws JSONException {
		JSONObject a = albumOf(t);
		JSONObject ar = find("artists", "artistid", a.optString("artistid"));
		JSONObject r = new JSONObject(t.toString()).put("albumtitle", a.optString("albumtitle"))
				.put("artistid", a.optString("artistid")).put("artist", ar == null ? "" : ar.optString("artist"))
				.put("image", image(t.optString("albumid"))).put("stream", base + "/stream/" + t.optString("rcode") + ".wav");
		String[][] defaults = {{"category", "Devotional"}, {"subcategory", ""}, {"filesize", "0"}, {"status", "1"},
				{"videoId", "-"}, {"playCount", "0"}, {"favouriteCount", "0"}, {"shareCount", "0"}};
		for (String[] d : defaults)
			if (!r.has(d[0]))
				r.put(d[0], d[1]);
		return r;
	}

	private JSONArray tracks(Predicate<JSONObject> which) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject t : list("tracks"))
			if (which.test(t))
				out.put(track(t));
		return out;
	}

	private JSONObject album(JSONObject a) throws JSONException {
		JSONObject ar = find("artists", "artistid", a.optString("artistid"));
		return new JSONObject(a.toString()).put("artist", ar == null ? "" : ar.optString("artist")).put("image", image(a.optString("albumid")));
	}

	private JSONArray albums(Predicate<JSONObject> which) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject a : list("albums"))
			if (which.test(a))
				out.put(album(a));
		return out;
	}

	private JSONObject artist(JSONObject ar) throws JSONException {
		return new JSONObject(ar.toString()).put("image", image(ar.optString("artistid")));
	}

	/** A playlist or radio with its listed track codes turned into track rows. */
	private JSONObject listed(JSONObject o, String type) throws JSONException {
		if (o == null)
			return reply(1, "This " + type + " is no longer available.");
		JSONObject r = new JSONObject(o.toString()).put("image", image(o.optString(type + "id")));
		JSONArray rows = new JSONArray(), codes = o.getJSONArray("tracks");
		for (int i = 0; i < codes.length(); i++) {
			JSONObject t = find("tracks", "rcode", codes.getString(i));
			if (t != null)
				rows.put(track(t));
		}
		return ok().put(type, r.put("tracks", rows));
	}

	private static void countPlay(JSONObject t) throws JSONException {
		if (t != null)
			t.put("playCount", String.valueOf(Integer.parseInt(t.optString("playCount", "0")) + 1));
	}

	/** Two seconds of a tone (8 kHz, 8-bit mono WAV), pitched by the address, standing in for a track's audio. */
	private static byte[] wav(int seed) {
		int n = 16000;
		ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
		double hz = 220 + Math.floorMod(seed, 440);
		for (int i = 0; i < n; i++)
			b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / 8000)));
		return b.array();
	}

	/** A 64x64 picture in a colour taken from the address. */
	private static byte[] png(String path) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color c = Color.getHSBColor(Math.floorMod(path.hashCode(), 360) / 360f, 0.5f, 0.8f);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 64; y++)
				img.setRGB(x, y, c.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
