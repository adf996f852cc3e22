/*
 * Fills each row of a list adapter from a ResolveInfo, showing that app's label and icon. Rows are
 * inflated from the layout id given to the constructor, or reused when the list passes back an old
 * row.
 */
package com.obnorix.callbreak;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

// the rows of the share dialog: each share app's icon and label
public class ShareAdapter extends ArrayAdapter<Object> {
	private final int layoutId;

	public ShareAdapter(Context context, int layoutId, Object[] items) {
		super(context, layoutId, items);
		// Kept so getView can inflate the same row layout that the super constructor was given.
		this.layoutId = layoutId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; a new row is inflated with attachToRoot false, so the
		// list adds it itself.
		View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
		// Every item must be a ResolveInfo; any other object makes this cast throw
		// ClassCastException.
		ResolveInfo info = (ResolveInfo) getItem(position);
		// The label and icon are loaded through the package manager each time a row is bound; the
		// layout must hold share_label and share_icon views.
		PackageManager pm = getContext().getPackageManager();
		((TextView) row.findViewById(R.id.share_label)).setText(info.loadLabel(pm));
		((ImageView) row.findViewById(R.id.share_icon)).setImageDrawable(info.loadIcon(pm));
		return row;
	}
}
