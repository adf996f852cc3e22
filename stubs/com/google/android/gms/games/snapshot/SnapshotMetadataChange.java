/*
 * Stand-in for Google Play Games' SnapshotMetadataChange (play-services-games is not served to this build).
 * Nothing here shows a saved game's description or cover image, so the change keeps neither.
 */
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public class SnapshotMetadataChange {
	public static final class Builder {
		public Builder setDescription(String description) {
			return this;
		}

		public Builder setCoverImage(Bitmap coverImage) {
			return this;
		}

		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange();
		}
	}
}
