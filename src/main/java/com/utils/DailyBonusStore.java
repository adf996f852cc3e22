/*
 * Stores one row per collected daily bonus in a SQLite table, with one column for each of
 * GameData's day, month, year and day-of-year keys. insert writes a map keyed by those names, and
 * getAll reads every row back as such a map, with every value as a string.
 */
package com.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// the days a daily bonus was collected; the columns are GameData's day, month, year and day of year keys
public class DailyBonusStore extends SQLiteOpenHelper {
	private static final String TABLE = "daily_bonus";

	public DailyBonusStore(Context context) {
		// The database file is daily_bonus.db at schema version 1.
		super(context, "daily_bonus.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column names are read from the GameData singleton only when the table is created;
		// changing those keys later does not rename existing columns.
		GameData data = GameData.getInstance();
		db.execSQL("CREATE TABLE " + TABLE + " (" + data.dayKey + " INTEGER, " + data.monthKey + " INTEGER, "
				+ data.yearKey + " INTEGER, " + data.dayOfYearKey + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The map keys must be the table's column names; the text values are given INTEGER affinity by
	 * SQLite, so numeric strings are stored as numbers.
	 */
	public void insert(HashMap<String, String> day) {
		ContentValues values = new ContentValues();
		for (Map.Entry<String, String> entry : day.entrySet()) {
			values.put(entry.getKey(), entry.getValue());
		}
		getWritableDatabase().insert(TABLE, null, values);
	}

	public ArrayList<HashMap<String, String>> getAll() {
		ArrayList<HashMap<String, String>> days = new ArrayList<HashMap<String, String>>();
		// try-with-resources closes the cursor even if reading fails.
		try (Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, null)) {
			while (cursor.moveToNext()) {
				HashMap<String, String> day = new HashMap<String, String>();
				// Columns come back in table order and are read with getString, so the numbers
				// return as text, for example "45" for day 45 of the year.
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					day.put(cursor.getColumnName(i), cursor.getString(i));
				}
				days.add(day);
			}
		}
		// The list is empty when no bonus has been stored yet.
		return days;
	}
}
