package com.allerel.devotional.autoplay;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.allerel.devotional.DatabaseHelper;
import com.allerel.devotional.interfaces.AutoPlayCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores track rows (as the backend sends them) in a player table such as "Player".
 */
public class CommonFunction {

	public static final String[] COLUMNS = {"rcode", "title", "category", "subcategory", "artist", "stream",
			"albumtitle", "image", "duration", "filesize"};

	/** Appends every track of the array, each with the given status. */
	public static void insertData(Context context, JSONArray tracks, String table, String status) {
		DatabaseHelper db = DatabaseHelper.getInstance(context);
		db.openDataBaseForWrite();
		for (int i = 0; i < tracks.length(); i++) {
			insertRow(db.getAdapter(), tracks.optJSONObject(i), table, status);
		}
		db.close();
	}

	/** Appends one track, then calls back so the player can pick it up. */
	public static void insertData(Context context, JSONObject track, String table, String status, int count,
			boolean flag, AutoPlayCallback callback) {
		DatabaseHelper db = DatabaseHelper.getInstance(context);
		db.openDataBaseForWrite();
		insertRow(db.getAdapter(), track, table, status);
		db.close();
		callback.onAutoPlay();
	}

	public static void insertRow(SQLiteDatabase database, JSONObject track, String table, String status) {
		ContentValues values = new ContentValues();
		for (String column : COLUMNS) {
			if (track.has(column)) {
				values.put(column, track.optString(column));
			}
		}
		values.put("status", status);
		database.insert(table, null, values);
	}
}
