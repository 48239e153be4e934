/*
 * Covers the four site-list screens end to end against the host started in startHost: a domain is
 * typed, the add button pressed, the fetched title awaited in SiteStore, and the started activity
 * followed. A second instance of each screen is then built to show that its list is filled from
 * the stores rather than from the first screen's state. The helpers here type into fields, read
 * row maps, delete the first row through the context menu and add a site; await, next and text are
 * shared with SiteToolsTest. The keyword test also walks the add screen's input checks, its
 * duplicate check and the result it returns to the list.
 */
package com.privero.seven;

import static com.privero.seven.SiteToolsTest.await;
import static com.privero.seven.SiteToolsTest.next;
import static com.privero.seven.SiteToolsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.privero.seven.data.KeywordStore;
import com.privero.seven.data.SiteRecord;
import com.privero.seven.data.SiteStore;
import com.privero.seven.data.SiteWeightStore;
import com.privero.seven.util.CommonUtils;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * The four list screens of the site tools (index, weight, friend links, keywords), from which a
 * site or keyword is added and opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class SiteListScreensTest {

	@Before
	public void startHost() {
		// Reuses SiteToolsTest's setup so this class sees the same host and the same network type
		// names.
		new SiteToolsTest().startHost();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The row's value under key. */
	static Object row(ListView list, int position, String key) {
		// Each row is one of the adapter's maps; a key absent from the row gives null.
		return ((Map<?, ?>) list.getItemAtPosition(position)).get(key);
	}

	/** The context menu's first item, "删除该项", on the first row. */
	static void deleteFirstRow(Activity list) {
		// The anonymous item supplies AdapterContextMenuInfo for position 0, as a long-press on
		// the first row would.
		list.onContextItemSelected(new RoboMenuItem(0) {
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		});
	}

	/** Adds a site from a list screen and waits for its title to be stored. */
	static void add(final Activity list, int input, int button, final String domain) throws Exception {
		type(list, input, domain);
		list.findViewById(button).performClick();
		// Adding is asynchronous: the record can exist before its title is fetched, so both a
		// non-null record and a non-empty title are awaited.
		await(() -> {
			SiteRecord site = new SiteStore(list).findByUrl(domain);
			return site != null && site.getTitle().length() > 0;
		});
	}

	@Test
	public void indexListAddsFiltersReopensFromTheStoreAndDeletesASite() throws Exception {
		SiteListSiteIndexActivity list = Robolectric.buildActivity(SiteListSiteIndexActivity.class).setup().get();
		type(list, R.id.inputSearch, "alpha");
		list.findViewById(R.id.site_btnsearch).performClick();
		// A bare word is refused with the invalid-url toast before anything is stored or started.
		assertEquals("url不正确", ShadowToast.getTextOfLatestToast());

		add(list, R.id.inputSearch, R.id.site_btnsearch, "www.alpha.test");
		final SiteAllInfoSiteIndexActivity index = next(list, SiteAllInfoSiteIndexActivity.class);
		final int siteId = new SiteStore(list).findByUrl("www.alpha.test").getId();
		// Waits for today's index counts to be saved, so the second screen built below finds
		// stored data.
		await(() -> new com.privero.seven.data.SiteIndexDao(index).countByDay(siteId, CommonUtils.getDateInt()) > 0);

		// A fresh list screen reads the store again; typing "alpha" filters it down to the one
		// site.
		SiteListSiteIndexActivity again = Robolectric.buildActivity(SiteListSiteIndexActivity.class).setup().get();
		type(again, R.id.inputSearch, "alpha");
		ListView sites = again.findViewById(R.id.sites_list);
		assertEquals("Alpha站长资讯", row(sites, 0, "sitetitle"));
		shadowOf(sites).performItemClick(0);
		final SiteAllInfoSiteIndexActivity stored = next(again, SiteAllInfoSiteIndexActivity.class);
		// Opened from the stored list, the intent carries "1" in urlCurrent, where a first fetch
		// carries "9999".
		assertEquals("1", stored.getIntent().getStringExtra("urlCurrent"));
		await(() -> text(stored, R.id.raw_060016).equals("5"));

		// Deleting the row also removes the site record and its index rows for today, as the next
		// three assertions show.
		deleteFirstRow(again);
		assertEquals(0, sites.getCount());
		assertEquals(null, new SiteStore(list).findByUrl("www.alpha.test"));
		assertEquals(0, new com.privero.seven.data.SiteIndexDao(list).countByDay(siteId, CommonUtils.getDateInt()));
	}

	@Test
	public void weightAndLinkListsAddASiteAndOpenIt() throws Exception {
		SiteListSiteWeightActivity weights = Robolectric.buildActivity(SiteListSiteWeightActivity.class).setup().get();
		add(weights, R.id.siteInput, R.id.siteButton, "www.alpha.test");
		final SiteAllInfoSiteWeightActivity weight = next(weights, SiteAllInfoSiteWeightActivity.class);
		final int siteId = new SiteStore(weights).findByUrl("www.alpha.test").getId();
		// After today's weights are stored, the screen reopened from the list gets urlCurrent "1"
		// and shows the stored figure 3.
		await(() -> new SiteWeightStore(weight).countByDay(siteId, CommonUtils.getDateInt()) > 0);
		SiteListSiteWeightActivity again = Robolectric.buildActivity(SiteListSiteWeightActivity.class).setup().get();
		shadowOf((ListView) again.findViewById(R.id.listView)).performItemClick(0);
		final SiteAllInfoSiteWeightActivity stored = next(again, SiteAllInfoSiteWeightActivity.class);
		assertEquals("1", stored.getIntent().getStringExtra("urlCurrent"));
		await(() -> text(stored, R.id.rank_text_pr).equals("3"));

		SiteListSiteLinkActivity links = Robolectric.buildActivity(SiteListSiteLinkActivity.class).setup().get();
		// The link list reads the same SiteStore, so alpha, added on the weight screen, is already
		// its first row.
		shadowOf((ListView) links.findViewById(R.id.listView)).performItemClick(0);
		assertEquals("www.alpha.test", next(links, SiteAllInfoSiteLinkActivity.class).getIntent().getStringExtra("siteurl"));
		// Adding beta from the link screen opens its link details straight away, passing the
		// domain in siteurl.
		add(links, R.id.siteInput, R.id.siteButton, "www.beta.test");
		assertEquals("www.beta.test", next(links, SiteAllInfoSiteLinkActivity.class).getIntent().getStringExtra("siteurl"));
	}

	@Test
	public void keywordsAreAddedForANewSiteListedOpenedAndDeleted() throws Exception {
		SiteListSiteWordActivity list = Robolectric.buildActivity(SiteListSiteWordActivity.class).setup().get();
		// With no keywords stored, the empty-state view is shown.
		assertEquals(View.VISIBLE, list.findViewById(R.id.keyword_notfound).getVisibility());
		list.findViewById(R.id.titlebar_add).performClick();
		// The add screen is started for a result; its intent is kept so the same request can be
		// answered with receiveResult later.
		Intent addScreen = shadowOf(list).getNextStartedActivityForResult().intent;
		SiteAllInfoSiteWordAddActivity add = Robolectric.buildActivity(SiteAllInfoSiteWordAddActivity.class, addScreen)
				.setup().get();

		type(add, R.id.key_inputSearch, "www.alpha.test");
		add.findViewById(R.id.baidu_kwapi).performClick();
		// A url with no keyword yet is refused.
		assertEquals("请输入关键字和url", ShadowToast.getTextOfLatestToast());
		type(add, R.id.key_inputSearch, "alpha");
		type(add, R.id.word_input, "SEO");
		add.findViewById(R.id.baidu_kwapi).performClick();
		// A keyword with a bare word as url is refused with the same toast, and nothing is stored.
		assertEquals("请输入关键字和url", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new KeywordStore(add).listKeywords().size());

		type(add, R.id.key_inputSearch, "www.alpha.test");
		add.findViewById(R.id.baidu_kwapi).performClick();
		// Valid input stores the keyword, finishes with result code 1 and also adds the site,
		// whose title is then fetched in the background.
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		assertEquals(1, shadowOf(add).getResultCode());
		await(() -> new SiteStore(list).findByUrl("www.alpha.test").getTitle().equals("Alpha站长资讯"));

		// The suggestions come from the stored sites; a tap copies the url.
		SiteAllInfoSiteWordAddActivity second = Robolectric.buildActivity(SiteAllInfoSiteWordAddActivity.class).setup().get();
		// Typing "alp" fills the suggestion list; clearing the field before the tap shows that the
		// url comes from the tapped row, not from what was typed.
		type(second, R.id.key_inputSearch, "alp");
		ListView suggestions = second.findViewById(R.id.sites_list);
		type(second, R.id.key_inputSearch, "");
		shadowOf(suggestions).performItemClick(0);
		assertEquals("www.alpha.test", text(second, R.id.key_inputSearch));
		type(second, R.id.word_input, "SEO");
		second.findViewById(R.id.baidu_kwapi).performClick();
		// The same site and keyword again are caught as a duplicate and not stored twice.
		assertEquals("已经存在，无须重复添加", ShadowToast.getTextOfLatestToast());

		// Delivering result code 1 to the kept request makes the list reload its keywords and hide
		// the empty view.
		shadowOf(list).receiveResult(addScreen, 1, null);
		ListView keywords = list.findViewById(R.id.listView);
		assertEquals(View.GONE, list.findViewById(R.id.keyword_notfound).getVisibility());
		assertEquals("SEO", row(keywords, 0, "keyword_key"));
		shadowOf(keywords).performItemClick(0);
		SiteAllInfoSiteWordActivity rank = next(list, SiteAllInfoSiteWordActivity.class);
		assertEquals("www.alpha.test", rank.getIntent().getStringExtra("keyword_url"));

		// Removing the only keyword brings back the empty-state view and leaves the store empty.
		deleteFirstRow(list);
		assertEquals(View.VISIBLE, list.findViewById(R.id.keyword_notfound).getVisibility());
		assertEquals(0, new KeywordStore(list).listKeywords().size());
	}
}
