/*
 * Holds a static Handler only while a Store activity exists: it is created in onCreate and cleared
 * in onDestroy, so it is null before the first Store opens and after the last one closes.
 */
package com.obnorix.callbreak;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class Store extends Activity {
	public static Handler storeHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created on the thread that runs onCreate, so messages sent to it run on that thread's
		// looper.
		storeHandler = new Handler();
	}

	@Override
	protected void onDestroy() {
		storeHandler = null;
		super.onDestroy();
	}
}
