/*
 * Carries one site_weight row: the site id, the day number and five values from separate rank
 * sources. SiteWeightStore.save writes it and getLatest builds it. Fields are set only in the
 * constructor and have no setters.
 */
package com.privero.seven.data;

/**
 * One day's weights of a site: a row of site_weight.
 */
public final class WeightRecord {
	private int siteId;
	private long alexa;
	private long alexaCn;
	private long googlePr;
	private long sogouRank;
	private long baiduWeight;
	private int dayNumber;

	public WeightRecord(int siteId, long alexa, long alexaCn, long googlePr, long sogouRank, long baiduWeight,
			int dayNumber) {
		this.siteId = siteId;
		this.alexa = alexa;
		this.alexaCn = alexaCn;
		this.googlePr = googlePr;
		this.sogouRank = sogouRank;
		this.baiduWeight = baiduWeight;
		this.dayNumber = dayNumber;
	}

	public int getSiteId() {
		return siteId;
	}

	public long getAlexa() {
		return alexa;
	}

	public long getAlexaCn() {
		return alexaCn;
	}

	public long getGooglePr() {
		return googlePr;
	}

	public long getSogouRank() {
		return sogouRank;
	}

	public long getBaiduWeight() {
		return baiduWeight;
	}

	public int getDayNumber() {
		return dayNumber;
	}
}
