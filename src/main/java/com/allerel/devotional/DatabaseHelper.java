/*
 * Opens "devotional.db" at schema version 1 through one process-wide helper; onUpgrade does
 * nothing, so raising the version would change no tables. Each helper method fetches the database
 * from getWritableDatabase or getReadableDatabase, which open it on first use. The open methods
 * are therefore only warm-ups, and a close() after them ends the connection until the next fetch
 * reopens it.
 */
package com.allerel.devotional;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's local database. onCreate makes the tables SplashActivity.modifyTable does not create
 * (Player, which it alters, and the equaliser settings); modifyTable adds the rest.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public static DatabaseHelper instance;

	public DatabaseHelper(Context context) {
		super(context, "devotional.db", null, 1);
	}

	/**
	 * Built on the application context, so the shared helper never holds on to the calling screen.
	 */
	public static DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets both statements run without error against a file that already has
		// these tables.
		db.execSQL("CREATE TABLE IF NOT EXISTS Player (rcode varchar NOT NULL, title varchar, category varchar,"
				+ " subcategory varchar, artist varchar, stream varchar, albumtitle varchar, image varchar,"
				+ " duration varchar, filesize varchar, status varchar)");
		db.execSQL("CREATE TABLE IF NOT EXISTS equalizer (" + BaseColumns._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, name varchar, active INTEGER DEFAULT 0, levels varchar)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void createDataBase() throws IOException {
		getWritableDatabase();
	}

	public void openDataBaseForWrite() {
		getWritableDatabase();
	}

	public void openDataBaseForRead() {
		getReadableDatabase();
	}

	public void closeAdapter() {
		close();
	}

	public SQLiteDatabase getAdapter() {
		return getWritableDatabase();
	}

	/** Runs one statement; a failing statement is logged and does not throw. */
	public void exucuteQuery(String query) {
		// Only SQLException is caught; an ALTER TABLE that adds an existing column, for example,
		// is logged and returns, so schema steps can run again.
		try {
			getWritableDatabase().execSQL(query);
		} catch (SQLException e) {
			Log.w("DatabaseHelper", e.getMessage());
		}
	}

	public void deletePlayerData(String table) {
		getWritableDatabase().delete(table, null, null);
	}

	public int getCountfetchOfTable(String table) {
		// Counts rows with a COUNT query instead of loading them.
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), table);
	}

	/** The Offline_Stats rows as a JSON array of objects keyed by column name. */
	public String fetchOfflineStatsData() {
		JSONArray rows = new JSONArray();
		// Every column is read as text, so a number such as played_with_ad comes out as the string
		// "0".
		Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM Offline_Stats", null);
		while (cursor.moveToNext()) {
			Map<String, String> row = new HashMap<>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				row.put(cursor.getColumnName(i), cursor.getString(i));
			}
			rows.put(new JSONObject(row));
		}
		cursor.close();
		return rows.toString();
	}

	public Long insert(String table, ContentValues values) {
		return getWritableDatabase().insert(table, null, values);
	}

	public Integer update(String table, ContentValues values, Long id) {
		// Matches on the _ID column, so it works only on tables that have one, such as equalizer;
		// it returns the number of rows changed.
		return getWritableDatabase().update(table, values, BaseColumns._ID + "=?", new String[]{String.valueOf(id)});
	}

	public Integer delete(String table, Long id) {
		return getWritableDatabase().delete(table, BaseColumns._ID + "=?", new String[]{String.valueOf(id)});
	}
}
