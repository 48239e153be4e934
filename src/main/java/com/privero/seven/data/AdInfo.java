/*
 * Immutable holder of the mode text that AdInfoDao reads from one adinfo row.
 */
package com.privero.seven.data;

/** A row of adinfo: mode "1" means the ads are removed. */
public final class AdInfo {

	private String mode;

	public AdInfo(String mode) {
		this.mode = mode;
	}

	public String getMode() {
		return mode;
	}
}
