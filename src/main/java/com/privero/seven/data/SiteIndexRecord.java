/*
 * Immutable snapshot of one site's index and backlink counts per search engine, with every count
 * held as a long. The full constructor takes the siteindexedid of a stored row, while the shorter
 * one leaves it null for a snapshot not yet saved. Fields mirror most site_index columns without
 * their sic prefix, and Baidu and Soso each also carry today, week and month counts.
 */
package com.privero.seven.data;

/**
 * One snapshot of a site's search engine counts: a row of site_index. The "Re" counts are the
 * engines' backlink (domain: / link:) counts; Yitao is the etao engine.
 */
public final class SiteIndexRecord {
	/**
	 * Null for a snapshot built with the short constructor.
	 */
	private Integer siteIndexedId;
	private Integer siteId;
	private long baidu;
	private long baiduToday;
	private long baiduWeek;
	private long baiduMonth;
	private long baiduRe;
	private long google;
	private long googleRe;
	private long bing;
	private long soso;
	private long sosoToday;
	private long sosoWeek;
	private long sosoMonth;
	private long sosoRe;
	private long sogou;
	private long sogouRe;
	private long yahoo;
	private long yitao;
	private long youdao;
	private long youdaoRe;
	private long s360;
	private Integer dayNumber;

	/**
	 * Twenty-three arguments in a fixed order, most of them adjacent longs, so a swapped pair
	 * still compiles; pass them in the order of the fields.
	 */
	public SiteIndexRecord(Integer siteIndexedId, Integer siteId, long baidu, long baiduToday, long baiduWeek,
			long baiduMonth, long baiduRe, long google, long googleRe, long bing, long soso, long sosoToday,
			long sosoWeek, long sosoMonth, long sosoRe, long sogou, long sogouRe, long yahoo, long yitao,
			long youdao, long youdaoRe, long s360, Integer dayNumber) {
		this.siteIndexedId = siteIndexedId;
		this.siteId = siteId;
		this.baidu = baidu;
		this.baiduToday = baiduToday;
		this.baiduWeek = baiduWeek;
		this.baiduMonth = baiduMonth;
		this.baiduRe = baiduRe;
		this.google = google;
		this.googleRe = googleRe;
		this.bing = bing;
		this.soso = soso;
		this.sosoToday = sosoToday;
		this.sosoWeek = sosoWeek;
		this.sosoMonth = sosoMonth;
		this.sosoRe = sosoRe;
		this.sogou = sogou;
		this.sogouRe = sogouRe;
		this.yahoo = yahoo;
		this.yitao = yitao;
		this.youdao = youdao;
		this.youdaoRe = youdaoRe;
		this.s360 = s360;
		this.dayNumber = dayNumber;
	}

	/** A snapshot not stored yet. */
	public SiteIndexRecord(Integer siteId, long baidu, long baiduToday, long baiduWeek, long baiduMonth,
			long baiduRe, long google, long googleRe, long bing, long soso, long sosoToday, long sosoWeek,
			long sosoMonth, long sosoRe, long sogou, long sogouRe, long yahoo, long yitao, long youdao,
			long youdaoRe, long s360, Integer dayNumber) {
		// Forwards every argument one place on, with null put first as siteIndexedId.
		this(null, siteId, baidu, baiduToday, baiduWeek, baiduMonth, baiduRe, google, googleRe, bing, soso,
				sosoToday, sosoWeek, sosoMonth, sosoRe, sogou, sogouRe, yahoo, yitao, youdao, youdaoRe, s360,
				dayNumber);
	}

	public Integer getSiteId() {
		return siteId;
	}

	public long getBaidu() {
		return baidu;
	}

	public long getBaiduToday() {
		return baiduToday;
	}

	public long getBaiduWeek() {
		return baiduWeek;
	}

	public long getBaiduMonth() {
		return baiduMonth;
	}

	public long getBaiduRe() {
		return baiduRe;
	}

	public long getGoogle() {
		return google;
	}

	public long getGoogleRe() {
		return googleRe;
	}

	public long getBing() {
		return bing;
	}

	public long getSoso() {
		return soso;
	}

	public long getSosoToday() {
		return sosoToday;
	}

	public long getSosoWeek() {
		return sosoWeek;
	}

	public long getSosoMonth() {
		return sosoMonth;
	}

	public long getSosoRe() {
		return sosoRe;
	}

	public long getSogou() {
		return sogou;
	}

	public long getSogouRe() {
		return sogouRe;
	}

	public long getYahoo() {
		return yahoo;
	}

	public long getYitao() {
		return yitao;
	}

	public long getYoudao() {
		return youdao;
	}

	public long getYoudaoRe() {
		return youdaoRe;
	}

	/**
	 * Named get360 because a Java identifier cannot start with a digit, which is also why the
	 * field is s360.
	 */
	public long get360() {
		return s360;
	}

	/**
	 * Kept as an Integer, so it may be null, unlike the long counts.
	 */
	public Integer getDayNumber() {
		return dayNumber;
	}
}
