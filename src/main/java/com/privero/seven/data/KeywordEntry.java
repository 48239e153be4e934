/*
 * Immutable keyword row; the one-argument constructor makes an entry that holds only the keyword,
 * with id and url null.
 */
package com.privero.seven.data;

/**
 * One keyword of a site: a row of site_keyword with its site's url.
 */
public final class KeywordEntry {
	private Integer id;
	private String keyword;
	private String url;

	public KeywordEntry(String keyword) {
		this(null, null, keyword, null);
	}

	public KeywordEntry(Integer id, Integer siteId, String keyword, String url) {
		this.id = id;
		this.keyword = keyword;
		this.url = url;
	}

	public Integer getId() {
		return id;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getUrl() {
		return url;
	}
}
