/*
 * Activity started from the dashboard's profile controls with the MyProfile extra.
 */
package com.obnorix.callbreak;

import android.app.Activity;

public class Profile extends Activity {
}
