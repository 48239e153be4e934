/*
 * Immutable holder of one ping_info row; the two-argument constructor is for a host not stored
 * yet, so its id stays null because pingid comes from the table's autoincrement.
 */
package com.privero.seven.data;

/**
 * A host of the ping list: a row of ping_info.
 */
public final class PingInfo {

	private Integer pingId;
	private String pingUrl;
	private Integer pingCount;

	public PingInfo(Integer pingId, String pingUrl, Integer pingCount) {
		this.pingId = pingId;
		this.pingUrl = pingUrl;
		this.pingCount = pingCount;
	}

	public PingInfo(String pingUrl, int pingCount) {
		this(null, pingUrl, Integer.valueOf(pingCount));
	}

	public Integer getPingId() {
		return pingId;
	}

	public String getPingUrl() {
		return pingUrl;
	}

	public Integer getPingCount() {
		return pingCount;
	}
}
