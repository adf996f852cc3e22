/* Stand-in for an outside resource-cleaning helper that is not served to this build; it holds nothing to free. */
package com.cleanup.util;

public class ResourceCleaner {
	public void stop() {
	}

	public void release() {
	}
}
