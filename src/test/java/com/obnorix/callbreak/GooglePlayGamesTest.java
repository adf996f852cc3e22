/*
 * Robolectric tests of the Google Play Games sign-in and cloud save, run against the Play services
 * stubs of this build. Each test owns a second GoogleApiClient, connected before it starts. It
 * uses that client to read and write the saved game straight through Games.Snapshots, so it can
 * seed the cloud before launch and inspect it afterwards. Local state is set and checked through
 * PreferenceManager. DashBoard's static googleApiClient and snapshotManager show what the app
 * itself did.
 */
package com.obnorix.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.utils.Constants;
import com.utils.PreferenceManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

public class GooglePlayGamesTest extends AppTestBase {
	private static final String SAVED_GAME = "CallBreak-0";
	private GoogleApiClient client;

	@Before
	public void connectOwnClient() throws Exception {
		// Built with no callbacks; this client only serves the helpers below and is separate from
		// DashBoard.googleApiClient.
		client = new GoogleApiClient.Builder(app).build();
		client.connect();
		// The stub connect only posts the connection to the main looper, so until idle runs the
		// client is unconnected and open would give a null snapshot.
		idle();
		// The stub store is static and outlives a test, so each test starts from an empty save
		// rather than one an earlier test committed.
		writeSavedGame("");
	}

	private void writeSavedGame(String json) throws Exception {
		// createIfNotFound is true so the first write works when no save exists yet.
		Snapshot snapshot = Games.Snapshots.open(client, SAVED_GAME, true).await().getSnapshot();
		snapshot.getSnapshotContents().writeBytes(json.getBytes());
		Games.Snapshots.commitAndClose(client, snapshot, new SnapshotMetadataChange.Builder().build()).await();
	}

	/**
	 * Throws a JSONException while the save still holds the empty text written before each test,
	 * so a read that passes shows the app committed JSON.
	 */
	private JSONObject savedGame() throws Exception {
		Snapshot snapshot = Games.Snapshots.open(client, SAVED_GAME, false).await().getSnapshot();
		return new JSONObject(new String(snapshot.getSnapshotContents().readFully()));
	}

	/**
	 * Points 70 and count 9 are fixed so that a restore can be checked on all five fields.
	 */
	private static String savedGameJson(String name, long chips, long level) throws Exception {
		return new JSONObject().put(Constants.KEY_USER_NAME, name).put(Constants.KEY_CHIPS, chips)
				.put(Constants.KEY_LEVEL, level).put(Constants.KEY_POINTS, 70).put(Constants.KEY_COUNT, 9).toString();
	}

	/**
	 * The tests treat button2 on the dialog left after launch as accepting sign-in and button1 as
	 * declining it.
	 */
	private void signIn() {
		launch();
		press(latestDialog(), R.id.button2);
	}

	@Test
	public void signInSavesThePlayersData() throws Exception {
		PreferenceManager.setUserName("Ravi");
		PreferenceManager.setChips(4321);
		signIn();
		assertTrue(PreferenceManager.isGoogleSignedIn());
		assertFalse(PreferenceManager.isFirstTime());
		assertTrue(DashBoard.googleApiClient.isConnected());
		JSONObject saved = savedGame();
		assertEquals("Ravi", saved.getString(Constants.KEY_USER_NAME));
		assertEquals(4321, saved.getLong(Constants.KEY_CHIPS));
		// Level 1 is what a fresh local player saves; the restore tests compare the cloud level
		// against it.
		assertEquals(1, saved.getLong(Constants.KEY_LEVEL));
		assertEquals(0, saved.getInt(Constants.KEY_COUNT));
		assertTrue(latestDialog() instanceof ProgressDialog);
		assertFalse(latestDialog().isShowing());
	}

	@Test
	public void cancelLeavesThePlayerSignedOut() {
		launch();
		Dialog dialog = latestDialog();
		press(dialog, R.id.button1);
		assertFalse(dialog.isShowing());
		assertFalse(PreferenceManager.isGoogleSignedIn());
		// Declining still clears the first-time flag, as accepting does.
		assertFalse(PreferenceManager.isFirstTime());
		assertFalse(DashBoard.googleApiClient.isConnected());
	}

	@Test
	public void signedInPlayerSavesAgainOnLaterLaunch() throws Exception {
		// With the signed-in flag already set, launch alone must write the save with no dialog
		// pressed; 777 can only come from this launch, since the save held empty text before it.
		returningPlayer();
		PreferenceManager.setGoogleSignedIn(true);
		PreferenceManager.setChips(777);
		launch();
		assertEquals(777, savedGame().getLong(Constants.KEY_CHIPS));
	}

	@Test
	public void savedGameOfHigherLevelRestoresTheLocalData() throws Exception {
		// Cloud level 6 is above a fresh player's level 1, so sign-in must copy the cloud down
		// instead of writing local data up.
		writeSavedGame(savedGameJson("Meera", 90000, 6));
		signIn();
		assertEquals("Meera", PreferenceManager.getUserName());
		assertEquals(90000, PreferenceManager.getChips());
		assertEquals(6, PreferenceManager.getLevel());
		assertEquals(70, PreferenceManager.getPoints());
		assertEquals(9, PreferenceManager.getCount());
		assertEquals("6", DashBoard.snapshotManager.getUser(PreferenceManager.getUserHandle()).get(Constants.KEY_LEVEL));
		// The chips button shows 90000 grouped as "90,000".
		assertEquals("90,000", ((TextView) dashBoard.findViewById(R.id.chip_btn)).getText().toString());
		// The cloud keeps level 6, so the restore did not write the lower local data back.
		assertEquals(6, savedGame().getLong(Constants.KEY_LEVEL));
	}

	@Test
	public void dashboardClosedWhileTheSavedGameLoadsKeepsTheCloudSave() throws Exception {
		ArrayList<Runnable> background = new ArrayList<>();
		// AsyncTask background work is queued in this list instead of run, so the load started by
		// sign-in can be held until after the activity is closed.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		writeSavedGame(savedGameJson("Meera", 90000, 6));
		signIn();
		controller.close();
		// Takes from the front until empty, so work that a task queues while running also runs, in
		// order.
		while (!background.isEmpty()) {
			background.remove(0).run();
		}
		idle();
		// The cloud must still hold the seeded save: closing mid-load must not let local data
		// overwrite it.
		assertEquals("Meera", savedGame().getString(Constants.KEY_USER_NAME));
	}

	@Test
	public void savedGameOfLowerLevelIsOverwritten() throws Exception {
		PreferenceManager.setUserName("Ravi");
		writeSavedGame(savedGameJson("Meera", 90000, 2));
		launch();
		// The local level is raised to 4 after launch but before sign-in is pressed, so it
		// outranks the cloud's 2 and the local name must win on both sides.
		DashBoard.snapshotManager.updateLevel(PreferenceManager.getUserHandle(), 4);
		press(latestDialog(), R.id.button2);
		assertEquals("Ravi", PreferenceManager.getUserName());
		assertEquals("Ravi", savedGame().getString(Constants.KEY_USER_NAME));
	}

	@Test
	public void needChipsMessageShowsTheVideoAdDialog() {
		returningPlayer();
		launch();
		// Each round sends the message anew because each way out closes the dialog: button1,
		// close, and button3, which starts Store.
		send(Constants.MSG_NEED_CHIPS, null);
		Dialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Get Chips", text(dialog, R.id.button1));
		press(dialog, R.id.button1);
		assertFalse(dialog.isShowing());

		send(Constants.MSG_NEED_CHIPS, null);
		press(latestDialog(), R.id.close);
		assertFalse(latestDialog().isShowing());

		send(Constants.MSG_NEED_CHIPS, null);
		press(latestDialog(), R.id.button3);
		assertEquals(Store.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void settingSwitchSignsInAndOut() {
		returningPlayer();
		launch();
		click(R.id.setting_btn);
		// Setting is built from the intent the settings button started.
		Robolectric.buildActivity(Setting.class, nextStarted()).setup();
		Switch signIn = Setting.googleSignInSwitch;
		assertFalse(signIn.isChecked());
		signIn.setChecked(true);
		// The stub posts onConnected, so idle must run before the connection can be seen.
		idle();
		assertTrue(PreferenceManager.isGoogleSignedIn());
		assertTrue(DashBoard.googleApiClient.isConnected());
		// No idle here: the stub disconnect clears the connection at once.
		signIn.setChecked(false);
		assertFalse(PreferenceManager.isGoogleSignedIn());
		assertFalse(DashBoard.googleApiClient.isConnected());
	}

	@Test
	public void connectionFailureShowsTheSignInErrorMessage() {
		returningPlayer();
		launch();
		// The stub client never fails on its own, so the failure callback is called directly.
		dashBoard.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_FAILED));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.signin_other_error), shadowOf(alert).getMessage().toString());
	}
}
