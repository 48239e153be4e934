/*
 * Carries one statistics account between the traffic_site table and callers. The four-argument
 * constructor is for a new account with a null id; the five-argument one is for a row read back
 * with its id.
 */
package com.privero.seven.data;

/**
 * A traffic statistics account: provider type (1 CNZZ, 2 51.la, 3 StatsApi), name, the
 * provider's site id and its view password.
 */
public final class TrafficSite {
	private Integer id;
	private Integer type;
	private String title;
	private String key;
	private String pass;

	public TrafficSite(Integer type, String title, String key, String pass) {
		this(null, type, title, key, pass);
	}

	public TrafficSite(Integer id, Integer type, String title, String key, String pass) {
		this.id = id;
		this.type = type;
		this.title = title;
		this.key = key;
		this.pass = pass;
	}

	public Integer getId() {
		return id;
	}

	public Integer getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getKey() {
		return key;
	}

	public String getPass() {
		return pass;
	}
}
