/*
 * Activity started by the dashboard's help button; it adds no behaviour.
 */
package com.obnorix.callbreak;

import android.app.Activity;

public class HelpInfo extends Activity {
}
