/*
 * Immutable pair of the key and value text that AdStateDao reads from one adstate row.
 */
package com.privero.seven.data;

/** A row of adstate: row 1 holds the banner cache version (key) and its slot (value, "0" = built-in slides). */
public final class AdState {

	private String key;
	private String value;

	public AdState(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
