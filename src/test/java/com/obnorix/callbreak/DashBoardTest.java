package com.obnorix.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.utils.PreferenceManager;

import org.junit.Test;

public class DashBoardTest extends AppTestBase {
	@Test
	public void launcherStartsDashBoardWithNameChipsAndVersion() {
		PreferenceManager.setUserName("Asha");
		PreferenceManager.setChips(1234567);
		launch();
		assertEquals("Asha", ((TextView) dashBoard.findViewById(R.id.profile_name)).getText().toString());
		assertEquals("1,234,567", ((TextView) dashBoard.findViewById(R.id.chip_btn)).getText().toString());
		assertEquals("1.0", ((TextView) dashBoard.findViewById(R.id.version)).getText().toString());
	}

	@Test
	public void firstLaunchAsksToSignIn() {
		launch();
		Dialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Google Play Sign-In", text(dialog, R.id.title));
	}
}
