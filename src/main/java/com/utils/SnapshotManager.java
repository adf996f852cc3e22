/*
 * Keeps one SQLite row per user handle, with level, points and count columns named after the
 * Constants keys. Each update method writes a single column, creating the row first if needed.
 * getUser returns only the columns that have been set, as strings.
 */
package com.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

// the local record of each user's saved progress, keyed by the Constants keys
public class SnapshotManager extends SQLiteOpenHelper {
	private static final String TABLE = "users";

	public SnapshotManager(Context context) {
		super(context, "snapshots.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The handle is the primary key, so each user has at most one row, which is what INSERT OR
		// IGNORE in update relies on.
		db.execSQL("CREATE TABLE " + TABLE + " (handle TEXT PRIMARY KEY, " + Constants.KEY_LEVEL + " INTEGER, "
				+ Constants.KEY_POINTS + " INTEGER, " + Constants.KEY_COUNT + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public HashMap<String, String> getUser(String handle) {
		HashMap<String, String> user = new HashMap<String, String>();
		try (Cursor cursor = getReadableDatabase().query(TABLE, null, "handle = ?", new String[]{handle}, null, null, null)) {
			if (cursor.moveToFirst()) {
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// The handle column and null columns are skipped, so a user whose points alone
					// were set gets back {points: "40"}; an unknown handle gets an empty map.
					if (!cursor.isNull(i) && !cursor.getColumnName(i).equals("handle")) {
						user.put(cursor.getColumnName(i), cursor.getString(i));
					}
				}
			}
		}
		return user;
	}

	public void updateCount(String handle, int count) {
		// The int count is widened to long and stored like the other values.
		update(handle, Constants.KEY_COUNT, count);
	}

	public void updatePoints(String handle, long points) {
		update(handle, Constants.KEY_POINTS, points);
	}

	public void updateLevel(String handle, long level) {
		update(handle, Constants.KEY_LEVEL, level);
	}

	private void update(String handle, String column, long value) {
		SQLiteDatabase db = getWritableDatabase();
		// Creates a row holding only the handle if none exists, and leaves an existing row
		// untouched, so the UPDATE below always finds a row.
		db.execSQL("INSERT OR IGNORE INTO " + TABLE + " (handle) VALUES (?)", new Object[]{handle});
		// The column name is joined into the SQL text, while the value and handle are bound as
		// arguments; the only callers pass Constants keys.
		db.execSQL("UPDATE " + TABLE + " SET " + column + " = ? WHERE handle = ?", new Object[]{value, handle});
	}
}
