/*
 * Base class for the DashBoard tests. Before each test it points PreferenceManager at the test
 * application and makes AsyncTask work run inline. launch() starts DashBoard from the package's
 * launcher intent and drains the main looper. The helpers click controls, post handler messages,
 * read started intents and dialogs, and cut the network. Tests seed preferences first, then call
 * launch(), then act; the controller is closed after each test, and tests that launch twice close
 * it themselves between launches.
 */
package com.obnorix.callbreak;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.utils.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/** Starts DashBoard as the launcher does, on a landscape phone screen, and works its controls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public abstract class AppTestBase {
	protected final Application app = RuntimeEnvironment.getApplication();
	protected ActivityController<DashBoard> controller;
	protected DashBoard dashBoard;

	@Before
	public void setUpApp() {
		// Must run before launch, because PreferenceManager has no context until init is called.
		PreferenceManager.init(app);
		// background work runs at once, on the thread that starts it
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void closeApp() {
		if (controller != null) {
			// Null when a test never launched; closing runs the activity through destruction.
			controller.close();
		}
	}

	/** a player who has already answered the sign-in question */
	protected void returningPlayer() {
		PreferenceManager.setFirstTime(false);
	}

	protected DashBoard launch() {
		// Starting from the launcher intent means DashBoard gets the same intent it gets on a
		// device; Host.prepare receives it before the activity is built.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Host.prepare(app, launch);
		// setup() moves the activity through create, start, resume and becoming visible.
		controller = Robolectric.buildActivity(DashBoard.class, launch).setup();
		dashBoard = controller.get();
		// Runs the work DashBoard posted while starting, so assertions see its results.
		idle();
		return dashBoard;
	}

	/** runs what the main thread has to do in the next two seconds */
	protected static void idle() {
		// The main looper is paused, so tasks posted with a delay of up to two seconds run only
		// when this advances the clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** clicks a dashboard control once the click guard has passed, as a user would */
	protected void click(int id) {
		idle();
		dashBoard.findViewById(id).performClick();
		// A second idle lets the work started by the click finish before the test checks it.
		idle();
	}

	protected void send(int what, Object obj) {
		// arg1 and arg2 stay 0; a test that needs arg1 builds its own message.
		DashBoard.mainHandler.obtainMessage(what, obj).sendToTarget();
		idle();
	}

	protected Intent nextStarted() {
		// Each call removes the intent it returns from Robolectric's queue, so repeated calls step
		// through the started activities and return null when none are left.
		return shadowOf(dashBoard).getNextStartedActivity();
	}

	protected void goOffline() {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no networks and no active network info, GameData.isOnline returns false.
		shadowOf(manager).clearAllNetworks();
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static String text(Dialog dialog, int id) {
		// The view must be a TextView inside the dialog; a missing id makes this throw.
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	protected static void press(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}
}
