/*
 * Stand-in for Google Play services' PendingResult (play-services-base is not served to this build):
 * the stand-in APIs do their work when called, so await() hands back the result at once.
 */
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	/**
	 * Unlike the real await, which refuses the main thread, this returns on any thread.
	 */
	public R await() {
		return result;
	}
}
