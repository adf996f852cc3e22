/*
 * Static access to one private SharedPreferences file named callbreak_prefs, which holds the
 * player's chips, profile, level, start-up bookkeeping and feature flags. init must be called
 * before any other method, because every read and write goes through the stored context. Getters
 * read the file on every call, so they always see the latest write. Each setter opens its own
 * editor and applies it, so each value is committed separately, becomes visible at once and
 * reaches disk later. A few helpers add game rules on top: a one-time pending reward, a daily
 * bonus based on level, shortening of names, and picture paths.
 */
package com.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.obnorix.callbreak.R;

public class PreferenceManager {
	private static final String PREFS_NAME = "callbreak_prefs";
	// a new player can sit at the smallest table
	private static final long START_CHIPS = 5000;
	/**
	 * The daily bonus grows by this amount per level, so level 3 gets 3000.
	 */
	private static final long DAILY_BONUS_PER_LEVEL = 1000;
	/**
	 * Added by consumeReward; with 1000 chips stored, the player ends up with 1500.
	 */
	private static final long REWARD_CHIPS = 500;
	/**
	 * Longest name shown unchanged by displayName.
	 */
	private static final int NAME_LENGTH = 10;
	/**
	 * Null until init runs; prefs() throws NullPointerException if it is used before that.
	 */
	private static Context context;

	public static void init(Context appContext) {
		// Keeps the application context, so this static field never holds on to an activity.
		context = appContext.getApplicationContext();
	}

	private static SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static void putString(String key, String value) {
		// apply() updates the in-memory values at once and writes to disk in the background, so a
		// read right after a write sees the new value.
		prefs().edit().putString(key, value).apply();
	}

	private static void putLong(String key, long value) {
		prefs().edit().putLong(key, value).apply();
	}

	private static void putInt(String key, int value) {
		prefs().edit().putInt(key, value).apply();
	}

	private static void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}

	/**
	 * When no chips are stored yet, START_CHIPS is returned, which covers the smallest boot of
	 * 100.
	 */
	public static long getChips() { return prefs().getLong("chips", START_CHIPS); }
	public static void setChips(long chips) { putLong("chips", chips); }
	public static String getUserName() { return prefs().getString("user_name", "Guest"); }
	public static void setUserName(String name) { putString("user_name", name); }
	public static String getUserHandle() { return prefs().getString("user_handle", "player"); }
	public static String getPicPath() { return prefs().getString("pic_path", ""); }
	public static void setPicPath(String path) { putString("pic_path", path); }
	/**
	 * The level defaults to 1 until a level is stored.
	 */
	public static long getLevel() { return prefs().getLong("level", 1); }
	public static void setLevel(long level) { putLong("level", level); }
	/**
	 * Widens the int and stores it under the same "level" key as setLevel.
	 */
	public static void setLevelNumber(int level) { setLevel(level); }
	public static long getPoints() { return prefs().getLong("points", 0); }
	public static void setPoints(long points) { putLong("points", points); }
	public static int getCount() { return prefs().getInt("count", 0); }
	public static void setCount(int count) { putInt("count", count); }
	public static String getExtra() { return prefs().getString("extra", ""); }
	public static String getDescriptionText() { return prefs().getString("description", ""); }
	public static long getLaunchCount() { return prefs().getLong("launch_count", 0); }
	public static void setLaunchCount(long count) { putLong("launch_count", count); }
	public static int getInstallYear() { return prefs().getInt("install_year", 0); }
	public static void setInstallYear(int year) { putInt("install_year", year); }
	public static int getInstallDayOfYear() { return prefs().getInt("install_day_of_year", 0); }
	public static void setInstallDayOfYear(int day) { putInt("install_day_of_year", day); }
	public static int getFirstDay() { return prefs().getInt("first_day", 0); }
	public static void setFirstDay(int day) { putInt("first_day", day); }
	public static void setFirstDayFlag(boolean flag) { putBoolean("first_day_flag", flag); }
	public static int getLastDay() { return prefs().getInt("last_day", 0); }
	public static void setLastDay(int day) { putInt("last_day", day); }
	public static void setDailyCount(int count) { putInt("daily_count", count); }
	public static boolean isRated() { return prefs().getBoolean("rated", false); }
	public static void setRated(boolean rated) { putBoolean("rated", rated); }
	/**
	 * Defaults to true, so a new install counts as first time until setFirstTime(false) is called.
	 */
	public static boolean isFirstTime() { return prefs().getBoolean("first_time", true); }
	public static void setFirstTime(boolean firstTime) { putBoolean("first_time", firstTime); }
	public static boolean isGoogleSignedIn() { return prefs().getBoolean("google_signed_in", false); }
	public static void setGoogleSignedIn(boolean signedIn) { putBoolean("google_signed_in", signedIn); }
	public static boolean isAppRunning() { return prefs().getBoolean("app_running", false); }
	public static void setAppRunning(boolean running) { putBoolean("app_running", running); }
	public static void setPackPurchased(boolean purchased) { putBoolean("pack_purchased", purchased); }
	public static void setAdsRemoved(boolean removed) { putBoolean("ads_removed", removed); }
	public static void setUserId(String id) { putString("user_id", id); }
	public static void setReferralCode(String code) { putString("referral_code", code); }
	public static void setLevelName(String name) { putString("level_name", name); }
	public static void setLevelProgress(int progress) { putInt("level_progress", progress); }
	public static void setReferralLink(String link) { putString("referral_link", link); }
	public static String getUin() { return prefs().getString("uin", ""); }
	public static void setUin(String uin) { putString("uin", uin); }
	public static void setChallenge(boolean challenge) { putBoolean("challenge", challenge); }
	public static void setVideoEnabled(boolean enabled) { putBoolean("video_enabled", enabled); }
	public static void setSuEnabled(boolean enabled) { putBoolean("su_enabled", enabled); }
	public static void setNotificationsEnabled(boolean enabled) { putBoolean("notifications_enabled", enabled); }

	public static int getDefaultAvatar() {
		return R.drawable.default_avatar;
	}

	public static boolean isRewardPending() {
		return prefs().getBoolean("reward_pending", false);
	}

	// adds a pending reward's chips once; true when it did
	public static boolean consumeReward() {
		if (!isRewardPending()) {
			return false;
		}
		// Chips are read, increased and written back before the flag is cleared, so a second call
		// finds no pending reward and adds nothing.
		setChips(getChips() + REWARD_CHIPS);
		putBoolean("reward_pending", false);
		return true;
	}

	public static long refreshDailyBonus() {
		// The level is floored at 1, so level 0 still gets 1000, and level 3 gets 3000; the value
		// is also stored in GameData.dailyBonusValue.
		long bonus = DAILY_BONUS_PER_LEVEL * Math.max(1, getLevel());
		GameData.getInstance().dailyBonusValue = bonus;
		return bonus;
	}

	public static String formatChips(long chips) {
		return GameData.getInstance().formatChips(chips);
	}

	public static String displayName(String name) {
		// Only names longer than 10 characters are cut, to 8 characters plus "..": "Alexandrina"
		// (11 characters) becomes "Alexandr..", while a 10-character name is kept whole.
		return name.length() > NAME_LENGTH ? name.substring(0, NAME_LENGTH - 2) + ".." : name;
	}

	// only a local file is a picture path; a picture still on the server has none yet
	public static String toPicPath(String picture) {
		return picture.startsWith("http") ? "" : picture;
	}

	public static void showDialog(Dialog dialog) {
		// Checking first means a dialog that is already showing is not shown again.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public static void dismissDialog(Dialog dialog) {
		// Only a dialog that is showing is dismissed, so repeated calls do nothing.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
