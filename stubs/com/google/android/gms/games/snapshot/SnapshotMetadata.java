/*
 * Stand-in for Google Play Games' SnapshotMetadata (play-services-games is not served to this build).
 * There is no server to host a cover image, so no saved game has a cover image URL.
 */
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
	private final String uniqueName;

	public SnapshotMetadata(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public String getCoverImageUrl() {
		return null;
	}
}
