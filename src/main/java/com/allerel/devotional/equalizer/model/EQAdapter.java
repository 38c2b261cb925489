/*
 * Keeps equaliser presets in the "equalizer" table, one row per name. saveSettings and setActive
 * both go through save, which updates the row find returns or inserts a new one carrying the name.
 * loadSettings and getActive read that row, whose columns come back in find's order: id, active,
 * levels.
 */
package com.allerel.devotional.equalizer.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.audiofx.Equalizer;

import com.allerel.devotional.equalizer.model.lib.DbTable;

/**
 * Named equaliser settings ("profile", "headphone"): the band levels as comma-separated
 * millibels, and an active flag.
 */
public class EQAdapter extends DbTable {

	public EQAdapter(Context context) {
		super(context);
	}

	@Override
	public String getTableName() {
		return "equalizer";
	}

	/** Stores the equaliser's current band levels under name; nothing when it can't report them. */
	public void saveSettings(String name) {
		Equalizer equalizer = EqualizerApi.equalizer;
		if (equalizer == null) {
			return;
		}
		StringBuilder levels = new StringBuilder();
		try {
			for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
				// There is no comma before band 0, so bands at -300, 0 and 600 are stored as
				// "-300,0,600".
				levels.append(band == 0 ? "" : ",").append(equalizer.getBandLevel(band));
			}
		} catch (RuntimeException e) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("levels", levels.toString());
		save(name, values);
	}

	/** Sets the equaliser's band levels to those stored under name, if any. */
	public void loadSettings(String name) {
		Cursor cursor = find(name);
		if (EqualizerApi.equalizer != null && cursor.moveToFirst() && cursor.getString(2) != null) {
			String[] levels = cursor.getString(2).split(",");
			// The loop stops at whichever is smaller, the stored count or the device's band count,
			// so levels saved with more bands than this equaliser has are cut off rather than
			// overrun.
			for (short band = 0; band < levels.length && band < EqualizerApi.equalizer.getNumberOfBands(); band++) {
				EqualizerApi.equalizer.setBandLevel(band, Short.parseShort(levels[band]));
			}
		}
		cursor.close();
	}

	public int getActive(String name) {
		Cursor cursor = find(name);
		// An unknown name reads as 0, the same as a stored 0.
		int active = cursor.moveToFirst() ? cursor.getInt(1) : 0;
		cursor.close();
		return active;
	}

	public void setActive(Long active, String name) {
		ContentValues values = new ContentValues();
		values.put("active", active);
		save(name, values);
	}

	private Cursor find(String name) {
		return mDb.getAdapter().query(getTableName(), new String[]{_ID, "active", "levels"}, "name=?",
				new String[]{name}, null, null, null);
	}

	private void save(String name, ContentValues values) {
		Cursor cursor = find(name);
		if (cursor.moveToFirst()) {
			update(getTableName(), values, cursor.getLong(0));
		} else {
			values.put("name", name);
			insert(values);
		}
		cursor.close();
	}
}
