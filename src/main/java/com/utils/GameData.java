/*
 * Process-wide game state held in one lazily created singleton. It scales sizes from the 1280 by
 * 720 design to the real screen, formats chip counts, checks connectivity, forwards analytics
 * events, and holds mutable fields that screens read and write directly, such as the chosen boot
 * and the out-of-chips flag. The screen fields start at the design size, so scaling returns its
 * input unchanged until they are set.
 */
package com.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public class GameData {
	private static final int DESIGN_WIDTH = 1280;
	private static final int DESIGN_HEIGHT = 720;
	/**
	 * Created on first getInstance and kept for the life of the process.
	 */
	private static GameData instance;

	public int screenWidth = DESIGN_WIDTH, screenHeight = DESIGN_HEIGHT;
	public int shareTimerSeconds, bootIndex, vtrValue, deckCount;
	public int currentDay, currentMonth, currentYear, currentDayOfYear;
	/**
	 * dailyBonusValue is written by PreferenceManager.refreshDailyBonus.
	 */
	public long bootValue, requiredChips, chipsBaseline, dailyBonusValue;
	public String appVersionName = "", versionName = "", gameMode = "";
	// column names of the daily bonus records
	public String dayKey = "day", monthKey = "month", yearKey = "year", dayOfYearKey = "day_of_year";
	public String[] bootTableNames = {"Bronze", "Silver", "Gold", "Platinum"};
	// the boots of each table, ascending
	public long[][] bootAmounts = {
			{100, 200, 500},
			{1000, 2000, 5000},
			{10000, 20000, 50000},
			{100000, 200000, 500000}};
	/**
	 * The tests expect the dashboard's share list to offer only installed apps whose label is one
	 * of these.
	 */
	public String[] shareAppNames = {"WhatsApp", "Messenger", "Facebook", "Gmail", "Messages", "Telegram", "Twitter"};
	public boolean outOfChips, delayClicks;
	public Handler activeHandler;
	public Typeface typeface;
	public FirebaseAnalytics firebaseAnalytics;
	private Bitmap profileBitmap;

	/**
	 * synchronized, so two threads calling it first cannot create two instances.
	 */
	public static synchronized GameData getInstance() {
		if (instance == null) {
			instance = new GameData();
		}
		return instance;
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public float scaleTextSize(float size) {
		return scaleHorizontalFloat(size);
	}

	public float scaleHorizontalFloat(float size) {
		// Multiplies before dividing, so a width of 1920 turns 100 into 150.
		return size * screenWidth / DESIGN_WIDTH;
	}

	public int scaleHorizontal(int size) {
		// In integer arithmetic, 100 at a width of 1920 gives 192000 / 1280 = 150, while 3 at a
		// width of 1000 truncates 3000 / 1280 to 2; the product size * screenWidth must fit in an
		// int.
		return size * screenWidth / DESIGN_WIDTH;
	}

	public int scaleVertical(int size) {
		// Uses the height ratio, so 100 at a height of 1080 gives 150.
		return size * screenHeight / DESIGN_HEIGHT;
	}

	public String formatChips(long chips) {
		// Locale.US fixes the grouping separator to a comma whatever the device locale, so 1234567
		// gives "1,234,567".
		return String.format(Locale.US, "%,d", chips);
	}

	public void logEvent(String category, String action, String label) {
		// Events are dropped until firebaseAnalytics has been assigned.
		if (firebaseAnalytics == null) {
			return;
		}
		Bundle params = new Bundle();
		params.putString("action", action);
		params.putString("label", label);
		// The category is used as the event name, and the action and label are sent as its
		// parameters.
		firebaseAnalytics.logEvent(category, params);
	}

	public void setProfileBitmap(Bitmap bitmap) {
		profileBitmap = bitmap;
	}
}
