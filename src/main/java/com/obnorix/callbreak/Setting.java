/*
 * Shows the settings screen, whose one switch mirrors the stored Google sign-in flag. Flipping the
 * switch writes the new value through PreferenceManager and then connects or disconnects the
 * shared DashBoard.googleApiClient.
 */
package com.obnorix.callbreak;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.utils.PreferenceManager;

public class Setting extends Activity {
	/**
	 * Static, so it refers to the switch of the most recently created Setting screen.
	 */
	public static Switch googleSignInSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		googleSignInSwitch = (Switch) findViewById(R.id.google_signin_switch);
		// The stored state is applied before the listener is registered, so restoring it does not
		// trigger a connect or disconnect.
		googleSignInSwitch.setChecked(PreferenceManager.isGoogleSignedIn());
		googleSignInSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// The choice is stored before the client call, so it is recorded whichever way the
				// connection turns out.
				PreferenceManager.setGoogleSignedIn(isChecked);
				if (isChecked) {
					// googleApiClient is used without a null check, so DashBoard must have set it
					// before this switch can be flipped.
					DashBoard.googleApiClient.connect();
				} else {
					DashBoard.googleApiClient.disconnect();
				}
			}
		});
	}
}
