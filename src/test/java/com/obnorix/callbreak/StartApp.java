/*
 * Opens the app as the launcher would and records it. start resolves the launcher activity from
 * the launch intent, lets Host set up the device, builds the activity and drains the main looper.
 * show renders one view tree, and printTexts walks it depth-first.
 */
package com.obnorix.callbreak;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the launcher activity on a landscape phone screen, writes
 * target/screenshots/ PNGs of the screen and of each dialog open on it, and prints the texts they show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		// Taken from the manifest's launcher entry, so whichever activity is declared there is the
		// one run.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Runs before the build, so the task list and billing bind exist when the activity's setup
		// runs.
		Host.prepare(RuntimeEnvironment.getApplication(), launch);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs work posted during setup, such as the stub client's onConnected, before anything is
		// captured.
		shadowOf(Looper.getMainLooper()).idle();
		File dir = new File("target/screenshots");
		dir.mkdirs();
		show("screen", activity.getWindow().getDecorView(), dir);
		int n = 0;
		// Dialogs shown and since dismissed are skipped, and n counts only the captured ones,
		// giving dialog1, dialog2 and so on.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				show("dialog" + (++n), dialog.getWindow().getDecorView(), dir);
			}
		}
	}

	private static void show(String name, View root, File dir) throws Exception {
		// Uses the laid-out size; a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + name + " (" + file + ")");
		printTexts(root);
	}

	private static void printTexts(View view) {
		// Buttons are TextViews, so their labels print too; newlines become spaces so that each
		// text stays on one line.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText().toString().replace("\n", " "));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
