/*
 * Constructing it sets the shared static typeface to the system default.
 */
package com.utils;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceManager {
	public static Typeface mainTypeface;

	public TypefaceManager(Context context) {
		mainTypeface = Typeface.DEFAULT;
	}
}
