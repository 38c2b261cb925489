/*
 * Replaces the network load with a local query: it reads the titles of the Offline_new rows for
 * Config1.userId and lists them through show. No request is sent, so the title is set here.
 */
package com.allerel.devotional.fragment;

import android.database.Cursor;

import com.allerel.devotional.Config1;
import com.allerel.devotional.DatabaseHelper;

import java.util.ArrayList;

/** The user's stored tracks (table Offline_new). */
public class OfflineFragment extends ItemListFragment {
	@Override
	public void load() {
		title.setText("Offline");
		DatabaseHelper db = DatabaseHelper.getInstance(getActivity());
		db.openDataBaseForRead();
		Cursor cursor = db.getAdapter().rawQuery("SELECT title FROM Offline_new WHERE userid = ?", new String[] {Config1.userId});
		ArrayList<String> names = new ArrayList<String>();
		while (cursor.moveToNext())
			names.add(cursor.getString(0));
		cursor.close();
		show(names);
	}
}
