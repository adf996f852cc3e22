/*
 * Robolectric tests that launch DashBoard through AppTestBase and check its controls, handler
 * messages and start-up bookkeeping. They read results from stored preferences, GameData fields,
 * started intents and shown dialogs. Each test seeds preferences before launch(), because
 * DashBoard reads them while starting. Messages go to DashBoard.mainHandler by code number. The
 * expected numbers follow GameData's boot table and PreferenceManager's constants, such as a
 * 500-chip reward and a daily bonus of 1000 per level.
 */
package com.obnorix.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.billing.util.IabResult;
import com.billing.util.Inventory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.utils.Constants;
import com.utils.DailyBonusStore;
import com.utils.GameData;
import com.utils.OnClearFromRecentService;
import com.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.HashMap;

public class DashBoardTest extends AppTestBase {
	/**
	 * The same singleton DashBoard writes to, so its fields show what DashBoard chose.
	 */
	private final GameData gameData = GameData.getInstance();

	private SharedPreferences prefs() {
		// Must match PreferenceManager's file name; mode 0 is MODE_PRIVATE.
		return app.getSharedPreferences("callbreak_prefs", 0);
	}

	private Object stored(String key) {
		// A key that was never written gives null, which tells "not stored" apart from a stored
		// false.
		return prefs().getAll().get(key);
	}

	private String started() {
		return nextStarted().getComponent().getClassName();
	}

	private String chipLabel() {
		return ((TextView) dashBoard.findViewById(R.id.chip_btn)).getText().toString();
	}

	@Test
	public void launcherStartsDashBoardWithNameChipsAndVersion() {
		PreferenceManager.setUserName("Asha");
		PreferenceManager.setChips(1234567);
		launch();
		assertEquals("Asha", ((TextView) dashBoard.findViewById(R.id.profile_name)).getText().toString());
		// 1234567 shown with US grouping.
		assertEquals("1,234,567", chipLabel());
		assertEquals("1.0", ((TextView) dashBoard.findViewById(R.id.version)).getText().toString());
	}

	@Test
	public void playNowTakesTheHighestBootThatTheChipsCoverThreefold() {
		returningPlayer();
		PreferenceManager.setChips(3000);
		launch();
		click(R.id.play_normal);
		assertEquals(Playing.class.getName(), started());
		assertEquals(1000, gameData.bootValue);
	}

	@Test
	public void playNowTakesTheSmallestBootThatTheChipsCoverOnce() {
		returningPlayer();
		PreferenceManager.setChips(100);
		launch();
		click(R.id.icn_playNow);
		assertEquals(Playing.class.getName(), started());
		assertEquals(100, gameData.bootValue);
	}

	@Test
	public void playNowWithTooFewChipsShowsOutOfChips() {
		returningPlayer();
		// 99 is below the smallest boot of 100, so no game can start.
		PreferenceManager.setChips(99);
		launch();
		click(R.id.play_normal);
		Dialog dialog = latestDialog();
		assertEquals("Out of Chips", text(dialog, R.id.title));
		// Close only hides the dialog and starts nothing; clicking again shows the same dialog
		// object, and its button1 opens the Store.
		press(dialog, R.id.close);
		assertFalse(dialog.isShowing());
		assertNull(nextStarted());

		click(R.id.play_normal);
		assertTrue(dialog.isShowing());
		press(dialog, R.id.button1);
		assertFalse(dialog.isShowing());
		assertEquals(Store.class.getName(), started());
	}

	@Test
	public void controlsOpenTheirScreens() {
		returningPlayer();
		launch();
		// controls[i] is expected to open screens[i].
		int[] controls = {R.id.play_on_table, R.id.icn_playontable, R.id.chip_btn, R.id.removeAdsImg, R.id.setting_btn, R.id.help_btn};
		Class<?>[] screens = {PlayTable.class, PlayTable.class, Store.class, Store.class, Setting.class, HelpInfo.class};
		for (int i = 0; i < controls.length; i++) {
			click(controls[i]);
			assertEquals(screens[i].getName(), started());
		}
		// All three profile controls open Profile, each with MyProfile set to true.
		for (int control : new int[]{R.id.profile_frame, R.id.profile_image, R.id.profile_name}) {
			click(control);
			Intent profile = nextStarted();
			assertEquals(Profile.class.getName(), profile.getComponent().getClassName());
			assertTrue(profile.getBooleanExtra("MyProfile", false));
		}
	}

	/**
	 * Registers a fake app that answers ACTION_SEND for text/plain; the label is set on both the
	 * ResolveInfo and its ActivityInfo, so it is found whichever one is read.
	 */
	private void installShareApp(String label, String packageName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Share";
		info.activityInfo.nonLocalizedLabel = label;
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		info.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
	}

	@Test
	public void shareListsTheNamedAppsAndSendsTheShareText() {
		returningPlayer();
		// Only "WhatsApp" is one of GameData.shareAppNames, so the list is expected to hold a
		// single row.
		installShareApp("Notes", "org.example.notes");
		installShareApp("WhatsApp", "org.example.chat");
		launch();
		click(R.id.ShareFrame);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(1, dialog.getListView().getAdapter().getCount());
		shadowOf(dialog).clickOnItem(0);
		// The share intent is started for a result and targets the chosen app's package.
		Intent share = shadowOf(dashBoard).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("org.example.chat", share.getPackage());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.obnorix.callbreak"));
	}

	@Test
	public void offlineControlsTellThePlayer() {
		returningPlayer();
		// The stored sign-in flag is true, but with no network the client is expected to stay
		// unconnected.
		PreferenceManager.setGoogleSignedIn(true);
		goOffline();
		launch();
		click(R.id.ShareFrame);
		// Offline, share shows a dialog title, the leaderboard a dialog message, and rate a toast;
		// none of them starts an activity.
		assertEquals(app.getString(R.string.No_internet_title), text(latestDialog(), R.id.title));
		press(latestDialog(), R.id.button1);
		click(R.id.btn_leaderboard);
		assertEquals(app.getString(R.string.No_internet_msg), text(latestDialog(), R.id.message));
		click(R.id.rateUsFrame);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No network is available"));
		assertNull(nextStarted());
		assertFalse(DashBoard.googleApiClient.isConnected());
	}

	@Test
	public void rateFrameOpensTheMarketPage() {
		returningPlayer();
		launch();
		click(R.id.rateUsFrame);
		assertEquals("market://details?id=com.obnorix.callbreak", nextStarted().getDataString());
	}

	@Test
	public void everyFifthLaunchAsksAPlayerWhoHasNotRated() {
		returningPlayer();
		// With a stored count of 3, this launch makes it 4 and asks nothing; the next launch makes
		// it 5 and shows the prompt.
		PreferenceManager.setLaunchCount(3);
		launch();
		assertNull(latestDialog());
		controller.close();

		launch();
		Dialog dialog = latestDialog();
		assertEquals("Rate our App", text(dialog, R.id.title));
		press(dialog, R.id.button1);
		assertTrue(PreferenceManager.isRated());
		assertEquals("market://details?id=com.obnorix.callbreak", nextStarted().getDataString());
		controller.close();

		// 9 becomes 10, another fifth launch, but the player has now rated, so no new dialog
		// appears.
		PreferenceManager.setLaunchCount(9);
		Dialog before = latestDialog();
		launch();
		assertEquals(before, latestDialog());
		assertEquals(10, PreferenceManager.getLaunchCount());
	}

	@Test
	public void rateDialogFeedbackWritesToSupport() {
		returningPlayer();
		// Count 4 makes this launch the fifth; button2 starts an intent that wraps a mail intent
		// in EXTRA_INTENT and leaves rated false.
		PreferenceManager.setLaunchCount(4);
		launch();
		press(latestDialog(), R.id.button2);
		Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("support@mail.example", mail.getData().getSchemeSpecificPart());
		assertFalse(PreferenceManager.isRated());
	}

	@Test
	public void leaderboardAsksASignedOutPlayerToSignIn() {
		returningPlayer();
		launch();
		click(R.id.btn_leaderboard);
		assertEquals("Please Sign In To Google Play Games First...", text(latestDialog(), R.id.message));
	}

	@Test
	public void backAsksToConfirmExit() {
		returningPlayer();
		launch();
		dashBoard.onBackPressed();
		Dialog dialog = latestDialog();
		assertEquals("Confirm Exit", text(dialog, R.id.title));
		press(dialog, R.id.button2);
		assertFalse(dialog.isShowing());
		assertFalse(dashBoard.isFinishing());

		dashBoard.onBackPressed();
		// checkExit throws, so the exit started by the confirm button cannot end the test JVM;
		// checkPermission allows everything else, including removing the manager in finally.
		SecurityManager keepJvm = new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission permission) {
			}
		};
		System.setSecurityManager(keepJvm);
		try {
			dialog.findViewById(R.id.button1).performClick();
		} catch (SecurityException expected) {
			assertEquals("exit 0", expected.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// The activity is expected to be finishing and app_running cleared by the time exit is
		// called.
		assertTrue(dashBoard.isFinishing());
		assertFalse(PreferenceManager.isAppRunning());
	}

	@Test
	public void dailyBonusMessageStoresTheDayAndShowsTheAmount() {
		returningPlayer();
		launch();
		// Code 7777 carries the amount 2500, shown as "2,500 Chips"; the day is stored in
		// DailyBonusStore under today's day of year.
		send(7777, 2500L);
		Dialog dialog = latestDialog();
		assertEquals("Daily Bonus", text(dialog, R.id.title));
		assertTrue(text(dialog, R.id.message).contains("2,500 Chips"));
		HashMap<String, String> day = new DailyBonusStore(app).getAll().get(0);
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR)), day.get(gameData.dayOfYearKey));
		// The level is raised to 3 before OK, so the expected 3000 is 1000 × 3, which shows the
		// bonus is recomputed from the current level.
		PreferenceManager.setLevel(3);
		press(dialog, R.id.button1);
		assertEquals(3000, gameData.dailyBonusValue);
	}

	@Test
	public void chipMessagesRefreshTheChipLabel() {
		returningPlayer();
		launch();
		PreferenceManager.setChips(999);
		// Codes 1053 and 1033 both make the label re-read the stored chips: 999 has no separator,
		// while 1500 shows as "1,500".
		send(1053, null);
		assertEquals("999", chipLabel());
		PreferenceManager.setChips(1500);
		send(1033, null);
		assertEquals("1,500", chipLabel());
	}

	@Test
	public void loginDataIsStored() {
		returningPlayer();
		launch();
		send(1022, "{\"err\":false,\"data\":{\"pp\":\"https://example.org/k.png\",\"un\":\"Kiran\",\"_id\":\"u1\",\"chips\":2400,\"rfc\":\"R1\","
				+ "\"level\":4,\"l_name\":\"Pro\",\"l_p\":30,\"rfl\":\"link\",\"uin\":\"77\",\"chellange\":1,\"vi\":1,\"su\":0,\"noti\":1}}");
		assertEquals("Kiran", PreferenceManager.getUserName());
		assertEquals(2400, PreferenceManager.getChips());
		assertEquals(4, PreferenceManager.getLevel());
		assertEquals("77", PreferenceManager.getUin());
		assertEquals("", PreferenceManager.getPicPath());
		assertEquals(true, stored("challenge"));
		assertEquals(false, stored("su_enabled"));
		assertEquals(DashBoard.class.getName(), started());
	}

	@Test
	public void serverAlertsShowTheirTexts() {
		returningPlayer();
		launch();
		// 2033 sets the message, 2042 sets the title, and 1078 with err true shows the server's
		// own title and msg.
		send(2033, null);
		assertEquals("Connection Lost", text(latestDialog(), R.id.message));
		send(2042, null);
		assertEquals("Time out", text(latestDialog(), R.id.title));
		send(1078, "{\"err\":true,\"title\":\"Bonus\",\"msg\":\"Already claimed\"}");
		assertEquals("Bonus", text(latestDialog(), R.id.title));
		assertEquals("Already claimed", text(latestDialog(), R.id.message));
	}

	@Test
	public void outOfChipsMessagesShowTheirDialogs() {
		returningPlayer();
		launch();
		// Code 2009 is sent with arg1 2 and no object.
		DashBoard.mainHandler.obtainMessage(2009, 2, 0).sendToTarget();
		idle();
		assertEquals("Out of Chips", text(latestDialog(), R.id.title));
		send(3051, null);
		Dialog dialog = latestDialog();
		// 3051's title is capitalised differently from 2009's, and its button2 opens the Store.
		assertEquals("Out Of Chips", text(dialog, R.id.title));
		press(dialog, R.id.button2);
		assertEquals(Store.class.getName(), started());
	}

	@Test
	public void needChipsWhileOutOfChipsOffersTheVideoAfterOk() {
		returningPlayer();
		launch();
		// With outOfChips set, the dialog hides button2; OK clears the flag and then shows a
		// dialog whose button3 reads "Buy Now".
		gameData.outOfChips = true;
		send(Constants.MSG_NEED_CHIPS, null);
		Dialog chips = latestDialog();
		assertEquals("Out Of Chips", text(chips, R.id.title));
		assertEquals(View.GONE, chips.findViewById(R.id.button2).getVisibility());
		press(chips, R.id.button1);
		assertFalse(gameData.outOfChips);
		assertEquals("Buy Now", text(latestDialog(), R.id.button3));
	}

	@Test
	public void pendingRewardIsAddedOnce() {
		returningPlayer();
		PreferenceManager.setChips(1000);
		// Written directly, since PreferenceManager has no setter for this flag; the launch adds
		// 500 once, making 1500, and the later message adds nothing.
		prefs().edit().putBoolean("reward_pending", true).apply();
		launch();
		assertEquals(1500, PreferenceManager.getChips());
		assertFalse(PreferenceManager.isRewardPending());
		send(Constants.MSG_NEED_CHIPS, null);
		assertEquals(1500, PreferenceManager.getChips());
	}

	@Test
	public void rewardMessageAddsFiveHundredChips() {
		returningPlayer();
		PreferenceManager.setChips(1000);
		launch();
		// Code 1080 adds 500 straight to the stored chips: 1000 becomes 1500.
		send(1080, null);
		assertEquals(1500, PreferenceManager.getChips());
		assertEquals("Reward", text(latestDialog(), R.id.title));
		assertEquals("500 Chips Added", text(latestDialog(), R.id.message));
	}

	@Test
	public void levelProgressAndTableInfoAreStored() {
		returningPlayer();
		launch();
		// 1061 stores l_p 40 as level_progress; 1018 fills GameData's deckCount and gameMode.
		send(1061, "{\"data\":{\"l_p\":40,\"lc\":0}}");
		assertEquals(40, stored("level_progress"));
		send(1018, "{\"deck\":2,\"mode\":\"partner\"}");
		assertEquals(2, gameData.deckCount);
		assertEquals("partner", gameData.gameMode);
	}

	@Test
	public void startUpKeepsItsBookkeepingAcrossLaunches() {
		returningPlayer();
		Calendar today = Calendar.getInstance();
		// The last day is set to differ from today's day of month, so the launch sees a new day:
		// the daily count of 6 is reset to 0, and the install date, first day and last day become
		// today.
		PreferenceManager.setLastDay(today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
		PreferenceManager.setDailyCount(6);
		launch();
		assertEquals(today.get(Calendar.DAY_OF_YEAR), PreferenceManager.getInstallDayOfYear());
		assertEquals(today.get(Calendar.YEAR), PreferenceManager.getInstallYear());
		assertEquals(today.get(Calendar.DAY_OF_MONTH), PreferenceManager.getFirstDay());
		assertEquals(today.get(Calendar.DAY_OF_MONTH), PreferenceManager.getLastDay());
		assertEquals(0, stored("daily_count"));
		controller.close();

		// On the second launch the stored install year is kept, the daily count is left alone
		// because the last day is now today, and two launches from 0 give a count of 2.
		PreferenceManager.setInstallYear(2020);
		PreferenceManager.setDailyCount(6);
		launch();
		assertEquals(2020, PreferenceManager.getInstallYear());
		assertEquals(6, stored("daily_count"));
		assertEquals(2, PreferenceManager.getLaunchCount());
	}

	@Test
	public void longNamesAreShortenedOnTheDashboard() {
		PreferenceManager.setUserName("Alexandrina");
		launch();
		// 11 characters, so 8 are kept and ".." is added.
		assertEquals("Alexandr..", ((TextView) dashBoard.findViewById(R.id.profile_name)).getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void profilePictureIsShownInACircle() throws Exception {
		File picture = new File(app.getFilesDir(), "square.png");
		Bitmap square = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		square.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			square.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		PreferenceManager.setPicPath(picture.getPath());
		launch();
		View image = dashBoard.findViewById(R.id.profile_image);
		Bitmap shown = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
		image.draw(new Canvas(shown));
		// The centre of the 64-pixel red square stays red, while pixel (1, 1) lies outside the
		// circular clip and stays transparent.
		assertEquals(Color.RED, shown.getPixel(image.getWidth() / 2, image.getHeight() / 2));
		assertEquals(Color.TRANSPARENT, shown.getPixel(1, 1));
	}

	@Test
	public void serviceStartedAtLaunchStopsWhenTheTaskIsRemoved() {
		launch();
		Intent started = shadowOf(app).getNextStartedService();
		// Started-service intents without a component are skipped until the one that names a class
		// appears.
		while (started.getComponent() == null) {
			started = shadowOf(app).getNextStartedService();
		}
		assertEquals(OnClearFromRecentService.class.getName(), started.getComponent().getClassName());
		OnClearFromRecentService service = Robolectric.buildService(OnClearFromRecentService.class, started).create().get();
		service.onTaskRemoved(started);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void billingLeavesThePlayerUnpaidUntilAPurchaseIsFound() {
		returningPlayer();
		launch();
		assertNull(stored("pack_purchased"));
		Inventory inventory = new Inventory();
		inventory.addPurchase("callbreakremoveads");
		// The listener is called directly with response 0 and an inventory that holds the
		// callbreakremoveads purchase.
		dashBoard.inventoryListener.onQueryInventoryFinished(new IabResult(0, "ok"), inventory);
		assertEquals(true, stored("pack_purchased"));
		assertEquals(true, stored("ads_removed"));
	}

	@Test
	public void adLoadsAtStartAndClicksReachAnalyticsWithoutError() {
		returningPlayer();
		launch();
		for (int control : new int[]{R.id.videoAdframe, R.id.chip_btn, R.id.play_on_table, R.id.setting_btn}) {
			click(control);
		}
		// After the clicks, GameData should hold the app's FirebaseAnalytics instance, the first
		// DashBoard log should report the interstitial load failure, and no "FA" log should report
		// a task exception.
		assertEquals(FirebaseAnalytics.getInstance(app), gameData.firebaseAnalytics);
		assertTrue(ShadowLog.getLogsForTag(DashBoard.logTag).get(0).msg.startsWith("Interstitial ad failed to load"));
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
			assertFalse(item.msg, item.msg.startsWith("Task exception"));
		}
	}
}
