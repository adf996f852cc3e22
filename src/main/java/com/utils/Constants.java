/*
 * Shared string keys and a handler message code; SnapshotManager names its table columns after
 * KEY_LEVEL, KEY_POINTS and KEY_COUNT.
 */
package com.utils;

public class Constants {
	// keys of the saved game's JSON and of the local user record
	public static final String KEY_USER_NAME = "user_name";
	public static final String KEY_CHIPS = "chips";
	public static final String KEY_LEVEL = "level";
	public static final String KEY_POINTS = "points";
	public static final String KEY_COUNT = "count";
	public static final String KEY_EXTRA = "extra";

	// DashBoard's handler: the player needs more chips than he has
	public static final int MSG_NEED_CHIPS = 1090;
}
