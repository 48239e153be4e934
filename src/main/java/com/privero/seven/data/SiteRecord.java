/*
 * Carries a site's id, URL, count and title between storage and callers; values are set once in a
 * constructor and only read afterwards.
 */
package com.privero.seven.data;

/**
 * One stored site: a row of site_info.
 */
public final class SiteRecord {
	private Integer id;
	private String url;
	private Integer count;
	private String title;

	public SiteRecord(Integer id, String url, Integer count, String title) {
		this.id = id;
		this.url = url;
		this.count = count;
		this.title = title;
	}

	/**
	 * For a site not yet stored: the id stays null and the title is empty.
	 */
	public SiteRecord(String url, int count) {
		this(null, url, Integer.valueOf(count), "");
	}

	public Integer getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public Integer getCount() {
		return count;
	}

	public String getTitle() {
		return title;
	}
}
