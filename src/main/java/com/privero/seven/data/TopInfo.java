/*
 * Holds one banner slide's type, title and target. Only type and target have getters, so the title
 * is stored but never read through this class.
 */
package com.privero.seven.data;

/** A home banner slide of the cached topinfo table: type 1 opens tool no. target, type 2 the URL target. */
public final class TopInfo {

	private Integer type;
	private String title;
	private String target;

	public TopInfo(Integer type, String title, String target) {
		this.type = type;
		this.title = title;
		this.target = target;
	}

	public Integer getType() {
		return type;
	}

	public String getTarget() {
		return target;
	}
}
