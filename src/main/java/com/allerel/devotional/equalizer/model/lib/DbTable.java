/*
 * Base class for table helpers. Each subclass names its own table, and inserts and deletes go to
 * that table through one DatabaseHelper that every instance shares.
 */
package com.allerel.devotional.equalizer.model.lib;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import com.allerel.devotional.DatabaseHelper;

public abstract class DbTable implements BaseColumns {
    public static DatabaseHelper mDb;

    public Context mContext;

    public DbTable(Context context) {
        // The shared helper is fetched once, from the first context given. Later contexts only set
        // mContext.
        if (mDb == null) {
            mDb = DatabaseHelper.getInstance(context);
        }
        this.mContext = context;
    }

    public Long insert(ContentValues values) {
        return mDb.insert(getTableName(), values);
    }

    public Integer update(String table, ContentValues values, Long id) {
        return mDb.update(table, values, id);
    }

    public Integer delete(Long id) {
        return mDb.delete(getTableName(), id);
    }

    public abstract String getTableName();

}
