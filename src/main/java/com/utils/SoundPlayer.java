/*
 * Plays a click sound from a single shared SoundPool. The pool allows two streams at once and
 * loads the click sample when the first getInstance call creates it. release frees the pool and
 * clears the singleton, so the next getInstance builds a fresh player; an instance that has been
 * released should not be used again.
 */
package com.utils;

import android.content.Context;
import android.media.SoundPool;

import com.obnorix.callbreak.R;

public class SoundPlayer {
	private static SoundPlayer instance;
	private final SoundPool soundPool;
	private final int clickSound;

	private SoundPlayer(Context context) {
		soundPool = new SoundPool.Builder().setMaxStreams(2).build();
		clickSound = soundPool.load(context, R.raw.click, 1);
	}

	public static synchronized SoundPlayer getInstance(Context context) {
		if (instance == null) {
			// Uses the application context, so the singleton never holds an activity.
			instance = new SoundPlayer(context.getApplicationContext());
		}
		return instance;
	}

	public void playClick() {
		// Plays at full volume on both channels, with priority 1, no loop and normal speed.
		soundPool.play(clickSound, 1.0f, 1.0f, 1, 0, 1.0f);
	}

	public synchronized void release() {
		soundPool.release();
		instance = null;
	}
}
