/*
 * Activity the dashboard's play-now controls start once a boot is chosen.
 */
package com.obnorix.callbreak;

import android.app.Activity;

public class Playing extends Activity {
}
