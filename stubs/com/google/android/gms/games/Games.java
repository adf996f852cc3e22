/*
 * Stand-in for Google Play Games' entry point (play-services-games is not served to this build).
 * Saved games are kept in memory by name for as long as the process lives: what one commit writes,
 * the next open of that name reads. A client must be connected to open or commit.
 */
package com.google.android.gms.games;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class Games {
	public static final Object API = new Object();
	public static final Snapshots Snapshots = new SavedGames();

	private static final class SavedGames implements Snapshots {
		private final Map<String, byte[]> saved = new HashMap<String, byte[]>();

		@Override
		public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String fileName, boolean createIfNotFound) {
			if (!client.isConnected()) {
				return opened(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED, null);
			}
			byte[] data = saved.get(fileName);
			if (data == null && !createIfNotFound) {
				return opened(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null);
			}
			return opened(GamesStatusCodes.STATUS_OK, new Snapshot(new SnapshotMetadata(fileName), data == null ? new byte[0] : data));
		}

		@Override
		public synchronized PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
			int status = GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED;
			if (client.isConnected()) {
				try {
					saved.put(snapshot.getMetadata().getUniqueName(), snapshot.getSnapshotContents().readFully());
					status = GamesStatusCodes.STATUS_OK;
				} catch (IOException e) {
					status = GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE;
				}
			}
			final Status result = new Status(status);
			return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult() {
				@Override
				public Status getStatus() {
					return result;
				}
			});
		}

		// saved games are only written from this process, so no conflict arises: the given snapshot is kept
		@Override
		public synchronized PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
			commitAndClose(client, snapshot, null);
			return open(client, snapshot.getMetadata().getUniqueName(), false);
		}

		@Override
		public synchronized SnapshotMetadata getSnapshotFromBundle(Bundle extras) {
			String name = extras == null ? null : extras.getString(EXTRA_SNAPSHOT_METADATA);
			return name != null && saved.containsKey(name) ? new SnapshotMetadata(name) : null;
		}

		private static PendingResult<OpenSnapshotResult> opened(int status, final Snapshot snapshot) {
			final Status result = new Status(status);
			return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult() {
				@Override
				public Status getStatus() {
					return result;
				}

				@Override
				public Snapshot getSnapshot() {
					return snapshot;
				}

				@Override
				public Snapshot getConflictingSnapshot() {
					return null;
				}

				@Override
				public String getConflictId() {
					return null;
				}
			});
		}
	}
}
