/*
 * One static call, made before the launcher activity is built, that sets up Robolectric shadows of
 * the ActivityManager and the application; it keeps no state.
 */
package com.obnorix.callbreak;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;

import java.util.Collections;

/** Does the device's part when the launcher starts the app: its task list and the store's billing bind. */
final class Host {
	private Host() {
	}

	static void prepare(Application app, Intent launch) {
		// the app's own task is running, with the launched activity on top
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// Base and top are both the launched component, so the app appears alone and in front in
		// its task.
		task.baseActivity = launch.getComponent();
		task.topActivity = launch.getComponent();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

		// the store's billing service answers the bind with a binder
		Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// A bind with a matching intent gets this component and a plain Binder; the stub
		// asInterface turns any non-null binder into a service answering that billing is
		// unavailable.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing,
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), new Binder());
	}
}
