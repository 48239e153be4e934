/*
 * Exercises five network tool screens end to end under Robolectric: ping list and ping view, HTML
 * source viewer, whois, ICP filing lookup and reverse IP lookup. Each test builds the activity,
 * types into its input, clicks its button, then polls with waitUntil until the screen's progress
 * view is gone before reading the result views or list adapter. Rejected inputs are checked
 * through the latest toast, with no waiting, because the refusal happens inside the click. The ICP
 * tests also read and seed the "baiantotal" entry in the "privero" shared preferences, which both
 * tests share through the same activity class.
 */
package com.privero.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.privero.seven.data.PingInfo;
import com.privero.seven.data.PingInfoDao;
import com.privero.seven.util.CommonUtils;
import com.privero.standin.StandInWebHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SmallToolsTest {

	/**
	 * Runs once before any test in the class, so every screen built below can reach
	 * StandInWebHost.
	 */
	@BeforeClass
	public static void startHosts() {
		StandInWebHost.start();
	}

	/** Runs the main looper until done holds, for at most 15 s. */
	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// Idling inside the loop lets results posted to the main thread by background work reach
		// the views before the condition is checked again.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Asserting once more turns a timeout into a test failure instead of letting the test
		// carry on with a half-finished screen.
		assertTrue(done.getAsBoolean());
	}

	private static void click(Activity activity, int button) {
		activity.findViewById(button).performClick();
		// Idling after the click runs whatever the click handler posted, such as a toast or a
		// started activity, before the caller asserts on it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity activity, int edit, String text) {
		((EditText) activity.findViewById(edit)).setText(text);
	}

	private static String text(Activity activity, int view) {
		return ((TextView) activity.findViewById(view)).getText().toString();
	}

	private static boolean gone(Activity activity, int view) {
		return activity.findViewById(view).getVisibility() == View.GONE;
	}

	/**
	 * The list screens here back their adapters with Map rows keyed by names such as "pingurl",
	 * "url" or "id", so each item is read as a map.
	 */
	private static Map<?, ?> row(ListAdapter adapter, int position) {
		return (Map<?, ?>) adapter.getItem(position);
	}

	@Test
	public void pingAddsTheHostAndShowsThePingOfLocalhost() throws Exception {
		pingViewListActivity list = Robolectric.buildActivity(pingViewListActivity.class).setup().get();
		// The surrounding spaces check that the host is trimmed before it is passed on as
		// "siteurl".
		type(list, R.id.ping_host, " localhost ");
		click(list, R.id.addsave);
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals("localhost", started.intent.getStringExtra("siteurl"));
		// The list starts the ping view for a result with request code 1, which receiveResult
		// below feeds back.
		assertEquals(1, started.requestCode);

		pingViewActivity view = Robolectric.buildActivity(pingViewActivity.class, started.intent).setup().get();
		assertEquals("localhost", text(view, R.id.tooltitle));
		// The ping finishes when its progress view is hidden; only then is the full output, with
		// the four-packet summary, in the text view.
		waitUntil(() -> gone(view, R.id.ping_progress));
		String output = text(view, R.id.ping_output);
		assertTrue(output, output.startsWith("PING localhost (127.0.0.1)"));
		assertTrue(output, output.contains("4 packets transmitted, 4 received"));

		click(view, R.id.toolback);
		assertTrue(view.isFinishing());
		assertEquals(1, shadowOf(view).getResultCode());
		// Hands the ping view's result back to the list as onActivityResult would, which makes the
		// list reload and show the new host with a count of 1.
		shadowOf(list).receiveResult(started.intent, 1, shadowOf(view).getResultIntent());
		assertEquals(1, list.listView.getCount());
		assertEquals("localhost", row(list.listView.getAdapter(), 0).get("pingurl"));
		assertEquals(1, row(list.listView.getAdapter(), 0).get("pingcount"));
	}

	@Test
	public void pingListCountsTapsDeletesRowsAndRefusesBadHosts() throws Exception {
		PingInfoDao dao = new PingInfoDao(Robolectric.buildActivity(Activity.class).get());
		dao.insertPing(new PingInfo("a-shop.test", 3));
		dao.insertPing(new PingInfo("127.0.0.1", 1));
		pingViewListActivity list = Robolectric.buildActivity(pingViewListActivity.class).setup().get();
		assertEquals(2, list.listView.getCount());

		// a tap opens the host for a result and counts it; the list is read again on return
		list.listView.performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals("127.0.0.1", started.intent.getStringExtra("siteurl"));
		shadowOf(list).receiveResult(started.intent, 1, null);
		assertEquals(2, row(list.listView.getAdapter(), 1).get("pingcount"));

		final View child = new View(list);
		// A menu item with id 0 whose menu info points at position 0 is what a long press on the
		// first row would deliver, so the selection deletes a-shop.test from both the list and the
		// DAO.
		list.onContextItemSelected(new RoboMenuItem(0) {
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(child, 0, 0);
			}
		});
		assertEquals(1, list.listView.getCount());
		assertEquals(1, dao.listTopPings().size());
		assertEquals("127.0.0.1", ((PingInfo) dao.listTopPings().get(0)).getPingUrl());

		// The input is still empty here, so the empty-host toast is expected; a leading dash and
		// an inner space are then both refused as invalid.
		click(list, R.id.addsave);
		assertEquals(list.getString(R.string.ping_empty), ShadowToast.getTextOfLatestToast());
		type(list, R.id.ping_host, "-f");
		click(list, R.id.addsave);
		assertEquals(list.getString(R.string.ping_invalid), ShadowToast.getTextOfLatestToast());
		type(list, R.id.ping_host, "a host");
		click(list, R.id.addsave);
		assertEquals(list.getString(R.string.ping_invalid), ShadowToast.getTextOfLatestToast());
		// None of the three refused inputs started the ping view.
		assertEquals(null, shadowOf(list).getNextStartedActivityForResult());
	}

	@Test
	public void htmlSourceIsShownInThePagesCharset() throws Exception {
		htmlViewActivity html = Robolectric.buildActivity(htmlViewActivity.class).setup().get();
		type(html, R.id.urlEdit, "www.plain-gbk.example/");
		click(html, R.id.html_fetch);
		// Fetching is over once R.id.raw_060082 is hidden; its success or failure is then in the
		// text view or a toast.
		waitUntil(() -> gone(html, R.id.raw_060082));
		String source = text(html, R.id.showText);
		// The GBK page's Chinese paragraph only matches if the viewer decoded the bytes with the
		// charset the page declares, not with a fixed one.
		assertTrue(source, source.contains("charset=gbk"));
		assertTrue(source, source.contains("<p>这是一段 GBK 编码的中文，源码查看器应按页面字符集解码。</p>"));

		type(html, R.id.urlEdit, "http://www.plain-utf8.example/about.html");
		click(html, R.id.html_fetch);
		waitUntil(() -> gone(html, R.id.raw_060082));
		assertTrue(text(html, R.id.showText).contains("<p>Nothing but ASCII here.</p>"));

		type(html, R.id.urlEdit, "http://www.plain-utf8.example/missing.html");
		click(html, R.id.html_fetch);
		waitUntil(() -> gone(html, R.id.raw_060082));
		// A page the host does not have ends with the html_failed toast rather than with text.
		assertEquals(html.getString(R.string.html_failed), ShadowToast.getTextOfLatestToast());

		// "a.b" is refused with a fixed prompt toast before any fetch starts, so there is nothing
		// to wait for.
		type(html, R.id.urlEdit, "a.b");
		click(html, R.id.html_fetch);
		assertEquals("请输入要获取源代码的页面url", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void whoisShowsTheDomainsAgeAndCreationDate() throws Exception {
		whoisActivity whois = Robolectric.buildActivity(whoisActivity.class).setup().get();
		type(whois, R.id.whois_domain, "www.a-shop.test");
		click(whois, R.id.whois_query);
		waitUntil(() -> gone(whois, R.id.whois_progress));
		// The expected age is computed from the creation date and today, so the assertion does not
		// go stale: a domain created 14 years and 9 months ago must show 14 and 9.
		Period age = Period.between(LocalDate.parse("2009-03-15"), LocalDate.now());
		assertEquals(age.getYears() + "年" + age.getMonths() + "个月(创建于2009-03-15)", text(whois, R.id.whois_result));

		type(whois, R.id.whois_domain, "unknown.test");
		click(whois, R.id.whois_query);
		waitUntil(() -> gone(whois, R.id.whois_progress));
		assertEquals(whois.getString(R.string.whois_none), text(whois, R.id.whois_result));

		// Empty and space-containing domains are refused at the click with their own toasts,
		// without a query.
		type(whois, R.id.whois_domain, "");
		click(whois, R.id.whois_query);
		assertEquals(whois.getString(R.string.whois_empty), ShadowToast.getTextOfLatestToast());
		type(whois, R.id.whois_domain, "not a domain");
		click(whois, R.id.whois_query);
		assertEquals(whois.getString(R.string.whois_invalid), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void icpLookupListsTheFilingAndCountsTheDay() throws Exception {
		ToolbeianActivity icp = Robolectric.buildActivity(ToolbeianActivity.class).setup().get();
		type(icp, R.id.indexActionInputField, "www.news-site.test");
		click(icp, R.id.beian_query_button);
		waitUntil(() -> gone(icp, R.id.beian_query_progress));
		// The lookup returns one filing, whose fields sit in the row under "id", "url", "word" and
		// "time".
		assertEquals(1, icp.getListAdapter().getCount());
		Map<?, ?> filing = row(icp.getListAdapter(), 0);
		assertEquals("沪ICP备05001234号-2", filing.get("id"));
		assertEquals("www.news-site.test", filing.get("url"));
		assertEquals("王五网络科技有限公司（企业）", filing.get("word"));
		assertEquals("2012-08-17", filing.get("time"));
		// After the first query of the day the counter is stored as today's date digits followed
		// by "11"; the second ICP test shows "30" at twenty queries, so the suffix reads as 10
		// plus the count.
		assertEquals(CommonUtils.getDateInt() + "11", icp.getSharedPreferences("privero", 0).getString("baiantotal", ""));

		type(icp, R.id.indexActionInputField, "unknown.test");
		click(icp, R.id.beian_query_button);
		waitUntil(() -> gone(icp, R.id.beian_query_progress));
		assertEquals(0, icp.getListAdapter().getCount());
		// With no filing found the list is emptied and the hint view shows icp_none instead.
		assertEquals(icp.getString(R.string.icp_none), text(icp, R.id.beianview_hint));

		type(icp, R.id.indexActionInputField, "abc");
		click(icp, R.id.beian_query_button);
		// "abc" has no dot and is refused with a toast before any query.
		assertEquals("请输入域名", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void icpQuotaAllowsTwentyQueriesADayAndCountsANewDaysFirst() throws Exception {
		ToolbeianActivity icp = Robolectric.buildActivity(ToolbeianActivity.class).setup().get();
		type(icp, R.id.indexActionInputField, "blog.test");
		// A stored value with an older date prefix, 20000101 followed by 25, belongs to another
		// day, so this query is allowed and the counter restarts.
		icp.getSharedPreferences("privero", 0).edit().putString("baiantotal", "2000010125").commit();
		click(icp, R.id.beian_query_button);
		waitUntil(() -> gone(icp, R.id.beian_query_progress));
		assertEquals(1, icp.getListAdapter().getCount());
		// The old day's count is dropped: today's prefix with "11" marks this as the first query
		// of the new day.
		assertEquals(CommonUtils.getDateInt() + "11", icp.getSharedPreferences("privero", 0).getString("baiantotal", ""));

		// 20 queries counted today: the next one is refused
		icp.getSharedPreferences("privero", 0).edit().putString("baiantotal", CommonUtils.getDateInt() + "30").commit();
		click(icp, R.id.beian_query_button);
		assertEquals("已经超出当天可以查询的20次", ShadowToast.getTextOfLatestToast());
		// The refused query never shows the progress view and leaves the counter as it was, so
		// refusals do not count against the quota.
		assertTrue(gone(icp, R.id.beian_query_progress));
		assertEquals(CommonUtils.getDateInt() + "30", icp.getSharedPreferences("privero", 0).getString("baiantotal", ""));
	}

	@Test
	public void ipReverseLookupListsTheSitesOnTheAddress() throws Exception {
		ToolipdomainActivity ip = Robolectric.buildActivity(ToolipdomainActivity.class).setup().get();
		type(ip, R.id.domain, "203.0.113.10");
		click(ip, R.id.ip_query_button);
		waitUntil(() -> gone(ip, R.id.ip_query_progress));
		ListAdapter sites = ip.getListAdapter();
		// The address hosts three sites; the row "id" values are strings, starting at "1".
		assertEquals(3, sites.getCount());
		assertEquals("1", row(sites, 0).get("id"));
		assertEquals("www.a-shop.test", row(sites, 0).get("url"));
		assertEquals("五号新闻 - 每日要闻", row(sites, 2).get("word"));
		// The hint is the ipdomain_found text filled with the address and the result count.
		assertEquals(ip.getString(R.string.ipdomain_found, "203.0.113.10", "3 条结果"), text(ip, R.id.hint));

		type(ip, R.id.domain, "203.0.113.99");
		click(ip, R.id.ip_query_button);
		waitUntil(() -> gone(ip, R.id.ip_query_progress));
		assertEquals(0, ip.getListAdapter().getCount());
		// An address with no sites empties the list and fills ipdomain_none with the address.
		assertEquals(ip.getString(R.string.ipdomain_none, "203.0.113.99"), text(ip, R.id.hint));

		// "1.2" is neither a full address nor a domain, so it is refused with a toast at the
		// click.
		type(ip, R.id.domain, "1.2");
		click(ip, R.id.ip_query_button);
		assertEquals("请输入ip或域名", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ipReverseLookupRunsAtOnceForAGivenSite() throws Exception {
		// A "siteurl" extra starts the lookup as the screen is created, without a click; the
		// trailing space checks that it is trimmed first.
		Intent intent = new Intent().putExtra("siteurl", "localhost ");
		ToolipdomainActivity ip = Robolectric.buildActivity(ToolipdomainActivity.class, intent).setup().get();
		waitUntil(() -> gone(ip, R.id.ip_query_progress));
		assertEquals(1, ip.getListAdapter().getCount());
		assertEquals("localhost.test", row(ip.getListAdapter(), 0).get("url"));
		assertFalse(text(ip, R.id.hint).isEmpty());
	}
}
