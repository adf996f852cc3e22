/*
 * A plain View built from the given context; it keeps no state.
 */
package com.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

public class StarAnimView extends View {
	public StarAnimView(Context context, Point start, int width, int height) {
		super(context);
	}
}
