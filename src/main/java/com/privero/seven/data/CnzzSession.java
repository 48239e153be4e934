/*
 * Immutable value of one cnzz_session row, built by CnzzSessionDao on reading and passed to it for
 * saving.
 */
package com.privero.seven.data;

/** A CNZZ login kept for an account: the PHPSESSID and the hour it was made (yyyyMMddHH). */
public final class CnzzSession {
	private Integer accountId;
	private String sessionId;
	private String dateTime;

	public CnzzSession(Integer accountId, String sessionId, String dateTime) {
		this.accountId = accountId;
		this.sessionId = sessionId;
		this.dateTime = dateTime;
	}

	public Integer getAccountId() {
		return accountId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getDateTime() {
		return dateTime;
	}
}
