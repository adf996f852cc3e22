/*
 * Shows at most one non-cancelable progress dialog over the given activity. show always hides any
 * earlier dialog first, and hide can be called at any time, even when nothing is showing.
 */
package com.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class ProgressOverlay {
	private final Activity activity;
	private ProgressDialog dialog;

	public ProgressOverlay(Context context, Activity activity) {
		this.activity = activity;
	}

	public void show(String message) {
		hide();
		// No dialog is attached to an activity that is already finishing; in that case the field
		// stays null.
		if (!activity.isFinishing()) {
			// The dialog is indeterminate and not cancelable, so only hide() removes it.
			dialog = ProgressDialog.show(activity, null, message, true, false);
		}
	}

	public void hide() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared on every call, so a later hide() does nothing.
		dialog = null;
	}
}
