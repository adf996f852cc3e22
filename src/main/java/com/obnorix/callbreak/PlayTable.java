/*
 * Activity started by the dashboard's play-on-table controls; adds no behaviour.
 */
package com.obnorix.callbreak;

import android.app.Activity;

public class PlayTable extends Activity {
}
