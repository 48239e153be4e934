/*
 * Runs the site tool screens against StandInWebHost and checks the figures each screen shows, what
 * it saves in SiteStore, SiteIndexDao and SiteWeightStore, and which activity or page each button
 * opens. The shared helpers carry the flow: check() adds a domain on SiteListActivity, waits for
 * its title and builds the SiteAllInfoActivity it started; next() builds whatever a screen
 * started; await() pumps the main looper while background work finishes; text() reads a TextView.
 * Several tests open a tool twice, first fetching and storing today's data, then reopening it to
 * show the figures are read back from the store.
 */
package com.privero.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privero.seven.data.SiteIndexDao;
import com.privero.seven.data.SiteIndexRecord;
import com.privero.seven.data.SiteRecord;
import com.privero.seven.data.SiteStore;
import com.privero.seven.data.SiteWeightStore;
import com.privero.seven.data.WeightRecord;
import com.privero.seven.util.CommonUtils;
import com.privero.standin.StandInWebHost;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The site tools against the stand-in web host, whose made-up sites are in stubs/data/site_*.txt.
 * The expected figures are those the stand-in computes from those files (see SiteData).
 */
@RunWith(RobolectricTestRunner.class)
public class SiteToolsTest {

	/**
	 * Runs before every test here and, through SiteListScreensTest's setup, before those tests
	 * too.
	 */
	@Before
	public void startHost() {
		StandInWebHost.start();
		// As a device reports them: Robolectric's network infos have no type names.
		for (NetworkInfo info : RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)
				.getAllNetworkInfo()) {
			// Each network info gets "WIFI" when its type is TYPE_WIFI and "MOBILE" for every
			// other type.
			ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	static void await(Callable<Boolean> condition) throws Exception {
		// The deadline is fixed once, and the condition is checked before any idling, so a
		// condition that already holds returns at once. Each pass idles the main looper so posted
		// results reach the views, then sleeps 20 ms to let worker threads move on.
		for (long end = System.currentTimeMillis() + 10000; !condition.call();) {
			// Fails the test instead of looping for ever when the condition stays false past the
			// deadline.
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Consumes the next started intent and fails if it targets another class; the activity is
		// then built and set up with that intent so it sees the extras.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The overall check of a site from its list screen, after its title was stored. */
	static SiteAllInfoActivity check(final String domain) throws Exception {
		// A new list screen on each call; its add path stores the site, fetches the title and
		// starts the overall check.
		final SiteListActivity list = Robolectric.buildActivity(SiteListActivity.class).setup().get();
		((EditText) list.findViewById(R.id.inputSearch)).setText(domain);
		list.findViewById(R.id.site_btnsearch).performClick();
		await(() -> {
			SiteRecord site = new SiteStore(list).findByUrl(domain);
			return site != null && site.getTitle().length() > 0;
		});
		// Only the title is awaited here, so figures on the check screen may still be loading and
		// callers await them.
		return next(list, SiteAllInfoActivity.class);
	}

	@Test
	public void overallCheckShowsTheSummaryAndOpensTheToolsAndTheBrowser() throws Exception {
		final SiteAllInfoActivity check = check("www.alpha.test");
		assertEquals("Alpha站长资讯", new SiteStore(check).findByUrl("www.alpha.test").getTitle());
		// The summary fills asynchronously; once the title row shows, the other fields asserted
		// next are expected to be set as well.
		await(() -> text(check, R.id.home_info_web_beian).equals("Alpha站长资讯"));
		assertEquals("5", text(check, R.id.home_info_pc_level));
		assertEquals("3", text(check, R.id.home_info_account_acc));
		assertEquals("2", text(check, R.id.home_info_weight_sougou));
		assertEquals("浙ICP备09000001号", text(check, R.id.home_info_domain_com));
		assertEquals("服务器上有约 2个站点", text(check, R.id.home_info_ip_domain));

		check.findViewById(R.id.sitehistory).performClick();
		SiteWebActivity web = next(check, SiteWebActivity.class);
		assertEquals("http://www.google.com.hk/search?hl=zh-CN&q=link:www.alpha.test&nomo=1",
				shadowOf(web.webView).getLastLoadedUrl());
		check.findViewById(R.id.sitelink).performClick();
		assertEquals("www.alpha.test", next(check, SiteAllInfoSiteLinkActivity.class).getIntent().getStringExtra("siteurl"));

		// The report was given to the app's server, which now answers with it.
		SiteAllInfoActivity again = check("www.alpha.test");
		await(() -> text(again, R.id.home_info_pc_level).equals("5"));
	}

	@Test
	public void anInvalidDomainIsRefusedAndAPageWithoutCharsetStillGivesItsTitle() throws Exception {
		SiteListActivity list = Robolectric.buildActivity(SiteListActivity.class).setup().get();
		((EditText) list.findViewById(R.id.inputSearch)).setText("not a domain");
		list.findViewById(R.id.site_btnsearch).performClick();
		assertEquals("url不正确", ShadowToast.getTextOfLatestToast());
		// A refused domain starts no activity.
		assertEquals(null, shadowOf(list).getNextStartedActivity());

		// www.gamma.test names no charset: the title is read as utf-8, not replaced by the url.
		check("www.gamma.test");
		assertEquals("Gamma Web Tools", new SiteStore(list).findByUrl("www.gamma.test").getTitle());
		SiteListActivity back = Robolectric.buildActivity(SiteListActivity.class).setup().get();
		ListView sites = back.findViewById(R.id.sites_list);
		// Only gamma is listed, because the refused input left no record.
		assertEquals(1, sites.getCount());
	}

	@Test
	public void aTitleWithQuotesIsShownInTheSummary() throws Exception {
		final SiteAllInfoActivity check = check("www.delta.test");
		// Quotes inside the page title reach the summary unchanged.
		await(() -> text(check, R.id.home_info_web_beian).equals("Delta \"SEO\" 工具"));
	}

	@Test
	public void aSiteTheReportToolDoesNotKnowGetsTheReportBuiltFromTheEnginesAndItsPing() throws Exception {
		final SiteAllInfoActivity check = check("www.new-site.test");
		await(() -> text(check, R.id.home_info_ip_beian).equals("请求超时"));
	}

	@Test
	public void indexCountsComeFromTheNineEnginesAreStoredAndShownFromTheStoreNextTime() throws Exception {
		final SiteAllInfoActivity check = check("www.alpha.test");
		check.findViewById(R.id.siteindex).performClick();
		final SiteAllInfoSiteIndexActivity index = next(check, SiteAllInfoSiteIndexActivity.class);
		// A first visit, with nothing stored, passes "9999" in urlCurrent; the reopen below passes
		// "1".
		assertEquals("9999", index.getIntent().getStringExtra("urlCurrent"));
		final int siteId = new SiteStore(check).findByUrl("www.alpha.test").getId();
		await(() -> new SiteIndexDao(index).countByDay(siteId, CommonUtils.getDateInt()) > 0);
		// Twenty views are read in this order, and the expected string is their texts joined by
		// spaces, with a trailing space after the last one.
		int[] ids = { R.id.raw_060016, R.id.raw_060017, R.id.raw_060031, R.id.raw_060032, R.id.raw_060033,
				R.id.raw_060019, R.id.raw_06001a, R.id.raw_06002e, R.id.raw_060022, R.id.raw_060023, R.id.raw_060034,
				R.id.raw_060035, R.id.raw_060036, R.id.raw_06001f, R.id.raw_060020, R.id.raw_06002b, R.id.raw_060028,
				R.id.raw_060025, R.id.raw_060026, R.id.raw_06001c };
		String shown = "";
		for (int id : ids) {
			shown += text(index, id) + " ";
		}
		assertEquals("5 3 1 2 3 4 3 3 5 3 1 2 3 4 3 2 1 2 2 3 ", shown);
		SiteIndexRecord stored = new SiteIndexDao(index).getSiteIndex(siteId, 0);
		// The stored record keeps the per-engine counts: 3, 4 and 2 for the three getters checked.
		assertEquals(3, stored.getBing());
		assertEquals(4, stored.getSogou());
		assertEquals(2, stored.getYahoo());

		check.findViewById(R.id.siteindex).performClick();
		final SiteAllInfoSiteIndexActivity again = next(check, SiteAllInfoSiteIndexActivity.class);
		// A second opening on the same day reads from the store, so it shows the stored values
		// rather than fetching again.
		assertEquals("1", again.getIntent().getStringExtra("urlCurrent"));
		await(() -> text(again, R.id.raw_06002e).equals("3"));
		assertEquals("5", text(again, R.id.raw_060016));
		assertEquals("2", text(again, R.id.raw_060032));
	}

	@Test
	public void theServersCountsOfTodayAreShownAndStoredWithoutAskingTheEngines() throws Exception {
		// Stores the site first, so the index screen, opened directly with siteid "1", has a
		// record to save counts under.
		new SiteStore(Robolectric.buildActivity(SiteListActivity.class).setup().get())
				.addSite(new SiteRecord("www.cached.test", 1));
		Bundle extras = new Bundle();
		extras.putString("siteurl", "www.cached.test");
		extras.putString("siteid", "1");
		extras.putString("urlCurrent", "9999");
		extras.putString("urlTitle", "");
		final SiteAllInfoSiteIndexActivity index = Robolectric.buildActivity(SiteAllInfoSiteIndexActivity.class,
				new Intent().putExtras(extras)).setup().get();
		await(() -> new SiteIndexDao(index).countByDay(1, CommonUtils.getDateInt()) > 0);
		// One more idle applies any view updates still posted after the counts were saved.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", text(index, R.id.raw_060016));
		// An engine with no count from the server shows "--", and raw_060045 stays empty.
		assertEquals("--", text(index, R.id.raw_060017));
		assertEquals("1", text(index, R.id.raw_060033));
		assertEquals("1", text(index, R.id.raw_06001a));
		assertEquals("", text(index, R.id.raw_060045));
	}
	@Test
	public void weightsComeFromAlexaGoogleSogouAndTheRankToolAreStoredAndShownFromTheStoreNextTime() throws Exception {
		final SiteAllInfoActivity check = check("www.alpha.test");
		check.findViewById(R.id.siteweight).performClick();
		final SiteAllInfoSiteWeightActivity weight = next(check, SiteAllInfoSiteWeightActivity.class);
		final int siteId = new SiteStore(check).findByUrl("www.alpha.test").getId();
		await(() -> new SiteWeightStore(weight).countByDay(siteId, CommonUtils.getDateInt()) > 0);
		// Freshly fetched, this label has a space after the second colon; the reopened screen's
		// label below has none, so each assertion matches its own path's text.
		assertEquals("全球排名:2      国内排名: 2", text(weight, R.id.rank_text_alexa));
		assertEquals("2 3 3", text(weight, R.id.rank_text_ip) + " " + text(weight, R.id.rank_text_backLink) + " "
				+ text(weight, R.id.rank_text_pr));
		WeightRecord stored = new SiteWeightStore(weight).getLatest(siteId);
		// Stored in the order alexa, alexaCn, googlePr, sogouRank, baiduWeight: 2 2 2 3 3.
		assertEquals("2 2 2 3 3", stored.getAlexa() + " " + stored.getAlexaCn() + " " + stored.getGooglePr() + " "
				+ stored.getSogouRank() + " " + stored.getBaiduWeight());

		check.findViewById(R.id.siteweight).performClick();
		final SiteAllInfoSiteWeightActivity again = next(check, SiteAllInfoSiteWeightActivity.class);
		assertEquals("1", again.getIntent().getStringExtra("urlCurrent"));
		await(() -> text(again, R.id.rank_text_pr).equals("3"));
		assertEquals("全球排名:2      国内排名:2", text(again, R.id.rank_text_alexa));
	}

	@Test
	public void baiduKeywordsListTheRankToolsRowsAndOpenTheirPages() throws Exception {
		SiteAllInfoActivity check = check("www.alpha.test");
		check.findViewById(R.id.siteweightbaidu).performClick();
		final SiteAllInfoSiteWeightBaiduActivity keywords = next(check, SiteAllInfoSiteWeightBaiduActivity.class);
		// The estimate text is set only once the rank tool has answered, so a non-empty text is
		// awaited before anything is read.
		await(() -> text(keywords, R.id.keyword_count).length() > 0);
		assertEquals("(预计百度每天带来约 2040 次访问)", text(keywords, R.id.keyword_count));
		ListView list = keywords.getListView();
		assertEquals(3, list.getCount());
		android.view.View row = list.getAdapter().getView(1, null, list);
		// Row 1 is the second keyword, SEO at place 2 with count 3600; tapping it opens that
		// keyword's page in SiteWebActivity.
		assertEquals("SEO 2 3600", ((TextView) row.findViewById(R.id.word)).getText() + " "
				+ ((TextView) row.findViewById(R.id.order)).getText() + " " + ((TextView) row.findViewById(R.id.count)).getText());
		shadowOf(list).performItemClick(1);
		SiteWebActivity web = next(keywords, SiteWebActivity.class);
		assertEquals("http://www.alpha.test/seo.html", shadowOf(web.webView).getLastLoadedUrl());

		// The rank tool knows nothing of a site it has no data for.
		Bundle extras = new Bundle();
		extras.putString("siteurl", "www.unknown.test");
		extras.putString("siteid", "0");
		extras.putString("urlTitle", "");
		// Opened directly with siteid "0" for a domain the rank tool has no data for, the count
		// text gives the low-traffic note and the list stays empty.
		final SiteAllInfoSiteWeightBaiduActivity none = Robolectric.buildActivity(SiteAllInfoSiteWeightBaiduActivity.class,
				new Intent().putExtras(extras)).setup().get();
		await(() -> text(none, R.id.keyword_count).length() > 0);
		assertTrue(text(none, R.id.keyword_count).contains("该站从百度获得的流量较少"));
		assertEquals(0, none.getListView().getCount());
	}

	@Test
	public void friendLinksAreTheSitesOutboundLinksEachCheckedForALinkBack() throws Exception {
		SiteAllInfoActivity check = check("www.alpha.test");
		check.findViewById(R.id.sitelink).performClick();
		final SiteAllInfoSiteLinkActivity links = next(check, SiteAllInfoSiteLinkActivity.class);
		// The tail progress bar leaving VISIBLE marks that every link-back check has finished.
		await(() -> links.findViewById(R.id.pb_com_tail).getVisibility() != android.view.View.VISIBLE);
		ListView list = links.getListView();
		String rows = "";
		for (int i = 0; i < list.getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			rows += ((TextView) row.findViewById(R.id.txt_id)).getText() + " " + ((TextView) row.findViewById(R.id.txt_anchor)).getText()
					+ " " + ((TextView) row.findViewById(R.id.txt_url)).getText() + " " + ((TextView) row.findViewById(R.id.txt_ishave)).getText() + "\n";
		}
		// Each row holds its index, the anchor text (image links as [图片链接]), the url and the
		// link-back status: found, not found, or fetch failed.
		assertEquals("1 Beta建站教程 http://www.beta.test/ 有反链\n2 Gamma Web Tools http://www.gamma.test/ 无反链\n"
				+ "3 [图片链接] http://www.epsilon.test/ 获取失败\n", rows);
	}

	@Test
	public void keywordRanksAreThePlacesOfTheSitesFirstPageInBaiduAndGoogle() throws Exception {
		// Alpha is second for SEO in both result pages; beta is not in the first 100 for its
		// keyword.
		SiteAllInfoSiteWordActivity rank = rank("SEO", "www.alpha.test");
		assertEquals("排在第2位", text(rank, R.id.raw_06003c));
		assertEquals("排在第2位", text(rank, R.id.raw_06003a));
		rank = rank("站长工具", "www.beta.test");
		assertEquals("查询网站不在前100位", text(rank, R.id.raw_06003c));
		assertEquals("查询网站不在前100位", text(rank, R.id.raw_06003a));
	}

	/** The rank screen as the keyword list opens it. */
	static SiteAllInfoSiteWordActivity rank(String keyword, String url) throws Exception {
		Bundle extras = new Bundle();
		extras.putString("keyword_key", keyword);
		extras.putString("keyword_url", url);
		final SiteAllInfoSiteWordActivity rank = Robolectric.buildActivity(SiteAllInfoSiteWordActivity.class,
				new Intent().putExtras(extras)).setup().get();
		// Both loading bars, one per result page, must be gone before the ranks are read.
		await(() -> rank.findViewById(R.id.first_loading_bar).getVisibility() != android.view.View.VISIBLE
				&& rank.findViewById(R.id.second_loading_bar).getVisibility() != android.view.View.VISIBLE);
		return rank;
	}

	@Test
	public void theBrowserLoadsThePageFollowsLinksInsideAndWalksBackWithTheBackKey() throws Exception {
		SiteAllInfoActivity check = check("www.alpha.test");
		check.findViewById(R.id.sosohtml).performClick();
		SiteWebActivity web = next(check, SiteWebActivity.class);
		assertEquals("http://www.soso.com/q?w=site:www.alpha.test", shadowOf(web.webView).getLastLoadedUrl());
		// Links are followed inside the WebView: the client returns true and loads the url itself.
		assertTrue(shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "http://www.alpha.test/"));
		assertEquals("http://www.alpha.test/", shadowOf(web.webView).getLastLoadedUrl());
		// The two pages loaded, as a WebView records them.
		shadowOf(web.webView).pushEntryToHistory("http://www.soso.com/q?w=site:www.alpha.test");
		shadowOf(web.webView).pushEntryToHistory("http://www.alpha.test/");
		// Progress 100 hides the progress bar.
		shadowOf(web.webView).getWebChromeClient().onProgressChanged(web.webView, 100);
		assertEquals(android.view.View.GONE, web.progressBar.getVisibility());
		// The back button steps the WebView back once; the back key after that finishes the
		// screen.
		web.findViewById(R.id.webview_back).performClick();
		assertEquals(1, shadowOf(web.webView).getGoBackInvocations());
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());
	}
}
