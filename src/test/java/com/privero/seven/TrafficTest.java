/*
 * Robolectric tests cover traffic-statistics accounts of provider types 1, 2 and 3. They add
 * accounts through the chooser and form, list them, and edit or delete them with context items.
 * They also open the overview, 31-day, source and detail report screens, which read from
 * StandInWebHost, started before each test. Each report screen loads on its loader thread and
 * posts the result to the UI, so settle joins that thread and idles the main looper before any
 * assertion. A screen is opened by following the intent its predecessor started, or directly with
 * the trafficsite extras the menu uses.
 */
package com.privero.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privero.seven.data.CnzzSession;
import com.privero.seven.data.CnzzSessionDao;
import com.privero.seven.data.TrafficSite;
import com.privero.seven.data.TrafficSiteDao;
import com.privero.seven.util.CommonUtils;
import com.privero.standin.StandInWebHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/**
 * Traffic accounts and their reports against the stand-in hosts, whose figures come
 * from stubs/data/traffic_visits.txt (today: 5 visits, 18 page views; yesterday 7 page views; the
 * last 31 days 163; all days 216).
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficTest {
	/**
	 * The text each report list shows as its empty view when a fetch fails.
	 */
	private static final String FAILED = "获取失败请稍后再试";
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startHosts() {
		// Runs before each test, so every report screen has a web host to read from.
		StandInWebHost.start();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the activity that from started last, checking its class. */
	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		// This consumes the next started intent, so successive follows walk a chain of screens.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	/** Waits for the screen's loader, then runs what it posted to the UI thread. */
	private static <T extends TrafficInfoActivity> T settle(T screen) throws InterruptedException {
		// Waits up to 20 seconds, then asserts the loader really ended before running its posted
		// UI work.
		screen.loader.join(20000);
		assertFalse(screen.loader.isAlive());
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** Switches from one report screen to another through the menu dialog. */
	private static <T extends TrafficInfoActivity> T menu(TrafficInfoActivity from, int button, Class<T> type)
			throws InterruptedException {
		from.findViewById(R.id.traffic_info_menu).performClick();
		// The menu dialog must close once a button is chosen. The screen it started is then
		// followed and settled.
		from.dialog.findViewById(button).performClick();
		assertFalse(from.dialog.isShowing());
		return settle(follow(from, type));
	}

	/**
	 * Collects, depth-first, the text of every TextView under a view, each followed by a newline.
	 * Views that are neither TextViews nor ViewGroups add nothing. assertHas then checks the
	 * result for substrings.
	 */
	private static String texts(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText() + "\n";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			sb.append(texts(((ViewGroup) view).getChildAt(i)));
		return sb.toString();
	}

	private static ListView list(Activity screen) {
		return screen.findViewById(R.id.traffic_info_list);
	}

	private static String row(Activity screen, int i) {
		// Builds a fresh row view from the adapter, so rows are readable even though the list was
		// never laid out on screen.
		return texts(list(screen).getAdapter().getView(i, null, list(screen)));
	}

	private static void assertHas(String text, String... parts) {
		for (String part : parts)
			assertTrue(text, text.contains(part));
	}

	private int account(int type, String key, String pass) {
		// addSite is expected to return 0 for a successful add. The new id is read from the last
		// row of getAll, which relies on newly added sites coming last.
		assertEquals(Integer.valueOf(0), new TrafficSiteDao(context).addSite(new TrafficSite(type, "站" + type, key, pass)));
		List sites = new TrafficSiteDao(context).getAll();
		return ((TrafficSite) sites.get(sites.size() - 1)).getId();
	}

	/** Taps the account's row in the list, which opens its overview. */
	private static ToolTrafficInfoIndexActivity overview(int row) throws InterruptedException {
		// A null intent suffices to open the list. The row index is passed as both position and
		// id.
		TooltrafficListActivity list = open(TooltrafficListActivity.class, null);
		list.listView.performItemClick(null, row, row);
		return settle(follow(list, ToolTrafficInfoIndexActivity.class));
	}

	/** A report screen of the account, opened as the menu opens it. */
	private <T extends TrafficInfoActivity> T screen(Class<T> type, int id) throws InterruptedException {
		// Reproduces the extras the menu sets: id, type, key and view password, all read from the
		// stored site.
		TrafficSite site = new TrafficSiteDao(context).getSite(id);
		Intent intent = new Intent(context, type).putExtra("trafficsiteid", id).putExtra("trafficsitetype", site.getType())
				.putExtra("trafficsitekey", site.getKey()).putExtra("trafficsitepass", site.getPass());
		return settle(open(type, intent));
	}

	private static RoboMenuItem contextItem(int itemId, final int position) {
		return new RoboMenuItem(itemId) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				// The menu info has no target view, only the position, which is also used as the
				// id.
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		};
	}

	private static void fill(Activity form, String name, String key, String pass) {
		((EditText) form.findViewById(R.id.traffic_site_name)).setText(name);
		((EditText) form.findViewById(R.id.traffic_site_id)).setText(key);
		((EditText) form.findViewById(R.id.traffic_site_pass)).setText(pass);
	}

	/** Sets the date of the picker the tap on view shows, days from today. */
	private static void pick(View view, int days) {
		// The dialog shown by the tap is taken as a DatePickerDialog. Calendar's month is passed
		// as is, and confirming posts work that the idle runs. Example: days -1 selects yesterday.
		view.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		// Formats through TrafficInfoActivity.format, so the string matches what the screens
		// print; day(0) is today.
		return TrafficInfoActivity.format(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void accountOfEachProviderIsAddedListedEditedAndDeleted() {
		ActivityController<TooltrafficListActivity> controller = Robolectric.buildActivity(TooltrafficListActivity.class).setup();
		TooltrafficListActivity list = controller.get();
		assertEquals(View.VISIBLE, list.findViewById(R.id.hint).getVisibility());
		// Radios and name hints pair up by index for provider types 1, 2 and 3.
		int[] radios = { R.id.trafficGaodeRadio, R.id.trafficGodaddyRadio, R.id.trafficPromoteRadio };
		int[] hints = { R.string.tool_traffic_add_cnzz_name_hint, R.string.tool_traffic_add_51la_name_hint,
				R.string.tool_traffic_add_um_name_hint };
		for (int i = 0; i < 3; i++) {
			list.findViewById(R.id.addfinish).performClick();
			// The chooser is followed straight after setChecked, so checking a radio is enough to
			// start the form, and the chooser is then finishing.
			TooltrafficActivity chooser = follow(list, TooltrafficActivity.class);
			((RadioButton) chooser.findViewById(radios[i])).setChecked(true);
			TooltraficListAddActivity form = follow(chooser, TooltraficListAddActivity.class);
			assertTrue(chooser.isFinishing());
			assertEquals(context.getString(hints[i]),
					((TextView) form.findViewById(R.id.traffic_site_name_hint)).getText().toString());
			fill(form, "站点" + i, "100" + i, "pass" + i);
			form.findViewById(R.id.addfinish).performClick();
			assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
			assertTrue(form.isFinishing());
		}
		// Taking the list through stop and restart makes it re-read the accounts, so all three
		// rows appear and the hint is hidden.
		controller.pause().stop().restart().start().resume();
		assertEquals(View.GONE, list.findViewById(R.id.hint).getVisibility());
		assertEquals(3, list.listView.getCount());
		// A row shows the account name, a provider label and the key.
		assertHas(texts(list.listView.getAdapter().getView(1, null, list.listView)), "站点1", "51.la", "1001");
		assertHas(texts(list.listView.getAdapter().getView(2, null, list.listView)), "StatsApi");

		// Context item 0 edits the account at that position and starts the edit form.
		list.onContextItemSelected(contextItem(0, 1));
		TooltraficListEditActivity edit = follow(list, TooltraficListEditActivity.class);
		assertEquals("1001", ((EditText) edit.findViewById(R.id.traffic_site_id)).getText().toString());
		((EditText) edit.findViewById(R.id.traffic_site_name)).setText("改名");
		edit.findViewById(R.id.addsave).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// Result code 1 makes the list reload, so the renamed row shows.
		list.onActivityResult(1, 1, null);
		assertHas(texts(list.listView.getAdapter().getView(1, null, list.listView)), "改名", "1001");

		// Context item 1 deletes the row at position 0, in the list and in the database.
		list.onContextItemSelected(contextItem(1, 0));
		assertEquals(2, list.listView.getCount());
		assertEquals(2, new TrafficSiteDao(context).getAll().size());
		assertHas(texts(list.listView.getAdapter().getView(0, null, list.listView)), "改名");
	}

	@Test
	public void addFormRefusesEmptyFieldsAndASecondAccountOfOneProviderAndSite() {
		Intent cnzz = new Intent(context, TooltraficListAddActivity.class).putExtra("sitetype", 1);
		TooltraficListAddActivity form = open(TooltraficListAddActivity.class, cnzz);
		// A password of one space counts as empty: the toast asks for all fields, the form stays
		// open and nothing is saved.
		fill(form, "站", "1000001", " ");
		form.findViewById(R.id.addfinish).performClick();
		assertEquals("请输入名称、统计ID和独立查看密码", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertEquals(0, new TrafficSiteDao(context).getAll().size());

		fill(form, "站", "1000001", "cnzzview");
		form.findViewById(R.id.addfinish).performClick();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		form = open(TooltraficListAddActivity.class, cnzz);
		// A second account with the same provider type and key is refused, but the same key under
		// type 2 is accepted. Duplicates are judged per provider type and key.
		fill(form, "又一个", "1000001", "other");
		form.findViewById(R.id.addfinish).performClick();
		assertEquals("已经存在该站点，请确认填写的信息是否正确", ShadowToast.getTextOfLatestToast());
		form = open(TooltraficListAddActivity.class, new Intent(context, TooltraficListAddActivity.class).putExtra("sitetype", 2));
		fill(form, "51", "1000001", "laview");
		form.findViewById(R.id.addfinish).performClick();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, new TrafficSiteDao(context).getAll().size());
	}

	@Test
	public void chooserNeedsAProviderAndRowsOpenOnlyOnline() {
		TooltrafficActivity chooser = open(TooltrafficActivity.class, null);
		// Without a provider chosen, the button only shows a toast.
		chooser.findViewById(R.id.tool_traffic_site).performClick();
		assertEquals("请选择统计网站", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(chooser).getNextStartedActivity());
		((RadioButton) chooser.findViewById(R.id.trafficPromoteRadio)).setChecked(true);
		// Checking the radio already starts a form. That intent is dropped, so the follow below
		// takes the one the button starts.
		shadowOf(chooser).getNextStartedActivity();
		chooser.findViewById(R.id.tool_traffic_site).performClick();
		TooltraficListAddActivity form = follow(chooser, TooltraficListAddActivity.class);
		// The form keeps the chosen provider type, 3.
		assertEquals(Integer.valueOf(3), form.siteType);

		account(1, "1000001", "cnzzview");
		TooltrafficListActivity list = open(TooltrafficListActivity.class, null);
		// With no active network, tapping an account starts nothing.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		list.listView.performItemClick(null, 0, 0);
		assertEquals("无法连接到网络，请检查网络设置", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void cnzzAccountOpensItsFourReportScreens() throws Exception {
		account(1, "1000001", "cnzzview");
		ToolTrafficInfoIndexActivity index = overview(0);
		// The type 1 overview shows today's page views in the hourly header and the all-days total
		// in the comprehensive one. Its date row is hidden.
		assertHas(texts(index.findViewById(R.id.mainhourlyheader)), "页面浏览量(pv)", "18");
		assertHas(texts(index.findViewById(R.id.maincomprehensiveheader)), "216");
		assertEquals(View.GONE, index.findViewById(R.id.traffic_info_dates).getVisibility());

		ToolTrafficInfo31dayActivity days = menu(index, R.id.traffic_menu_31day, ToolTrafficInfo31dayActivity.class);
		// One row per day for 31 days, today's first. The second tab hides the first page and
		// shows the 31-day page-view sum.
		assertEquals(31, list(days).getCount());
		assertHas(row(days, 0), day(0), "18");
		days.secondTabView.performClick();
		assertEquals(View.GONE, days.firstPage.getVisibility());
		assertHas(texts(days.secondPage), "浏览量(pv)", "163");

		ToolTrafficInfoFromActivity from = menu(days, R.id.traffic_menu_from, ToolTrafficInfoFromActivity.class);
		// The source list starts with a total row.
		assertHas(row(from, 0), "合计", "163");
		assertHas(row(from, 2), "www.baidu.com", "46");

		ToolTrafficInfoDetailActivity detail = menu(from, R.id.traffic_menu_detail, ToolTrafficInfoDetailActivity.class);
		// The detail screen lists 20 visits, and the view with id raw_06006d is hidden for this
		// provider.
		assertEquals(20, list(detail).getCount());
		assertHas(row(detail, 0), "浙江杭州", "bbs.example.net");
		assertEquals(View.GONE, detail.findViewById(R.id.raw_06006d).getVisibility());
		// The close button ends the detail screen.
		detail.findViewById(R.id.traffic_info_close).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void fiftyOneLaScreensReadItsPagesWithTheStoredViewPassword() throws Exception {
		int id = account(2, "2000002", "laview");
		ToolTrafficInfoIndexActivity index = overview(0);
		// The type 2 overview shows today's figures in its own summary groups, with the last visit
		// dated today.
		assertHas(texts(index.findViewById(R.id.summary_group1)), "18");
		assertHas(texts(index.findViewById(R.id.group_last_day)), "发生在", day(0));

		// The remaining screens are opened directly with the menu's extras rather than through the
		// menu dialog.
		ToolTrafficInfo31dayActivity days = screen(ToolTrafficInfo31dayActivity.class, id);
		assertEquals(31, list(days).getCount());
		assertHas(texts(days.secondPage), "浏览量(pv)", "163");
		ToolTrafficInfoFromActivity from = screen(ToolTrafficInfoFromActivity.class, id);
		assertHas(row(from, 0), "直接输入", "49");
		ToolTrafficInfoDetailActivity detail = screen(ToolTrafficInfoDetailActivity.class, id);
		assertEquals(20, list(detail).getCount());
		assertHas(row(detail, 0), "浙江杭州", "198.51.100.11", day(0));
	}

	@Test
	public void statsApiAccountTypedInTheFormCountsTheDatesChosen() throws Exception {
		TooltraficListAddActivity form = open(TooltraficListAddActivity.class,
				new Intent(context, TooltraficListAddActivity.class).putExtra("sitetype", 3));
		fill(form, "站3", "3003", "apiview");
		form.findViewById(R.id.addfinish).performClick();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		int id = ((TrafficSite) new TrafficSiteDao(context).getAll().get(0)).getId();
		ToolTrafficInfoIndexActivity index = overview(0);
		// The type 3 overview shows the chosen day and the last-30-days figure side by side.
		assertHas(texts(index.findViewById(R.id.stats_deatail_right_pv)), "当日    18", "最近30日    159");
		// Picking a start date starts a new load, so the screen is settled again before its
		// figures are read. With yesterday chosen, the day figure becomes yesterday's 7.
		pick(index.findViewById(R.id.traffic_info_start), -1);
		settle(index);
		assertEquals(day(-1), ((TextView) index.findViewById(R.id.traffic_info_start)).getText().toString());
		assertHas(texts(index.findViewById(R.id.stats_deatail_right_pv)), "当日    7", "前一日    3");

		ToolTrafficInfo31dayActivity days = screen(ToolTrafficInfo31dayActivity.class, id);
		assertEquals(31, list(days).getCount());
		assertHas(texts(days.secondPage), "浏览量(PV)", "163");
		// Each pick reloads, so each is settled. Start and end both yesterday leave one row, whose
		// page views total 7.
		pick(days.startView, -1);
		settle(days);
		pick(days.endView, -1);
		settle(days);
		assertEquals(1, list(days).getCount());
		assertHas(texts(days.secondPage), "7");

		ToolTrafficInfoFromActivity from = screen(ToolTrafficInfoFromActivity.class, id);
		assertHas(row(from, 0), "直接访问", "49", "46.67%");
		ToolTrafficInfoDetailActivity detail = screen(ToolTrafficInfoDetailActivity.class, id);
		// The detail list for type 3 holds the 5 visits of the chosen day, not 20.
		assertEquals(5, list(detail).getCount());
		assertHas(row(detail, 0), "浙江杭州", "bbs.example.net");
	}

	@Test
	public void wrongViewPasswordGivesTheFailureMessage() throws Exception {
		// Each provider type gets a wrong view password in turn. Every screen must end with an
		// empty list showing the failure text, an empty second page and no progress bar.
		String[] keys = { "1000001", "2000002", "3003" };
		for (int type = 1; type <= 3; type++) {
			int id = account(type, keys[type - 1], "wrong");
			ToolTrafficInfo31dayActivity days = screen(ToolTrafficInfo31dayActivity.class, id);
			assertEquals(0, list(days).getCount());
			assertEquals(FAILED, ((TextView) list(days).getEmptyView()).getText().toString());
			assertEquals("", texts(days.secondPage).trim());
			ToolTrafficInfoDetailActivity detail = screen(ToolTrafficInfoDetailActivity.class, id);
			assertEquals(FAILED, ((TextView) list(detail).getEmptyView()).getText().toString());
			ToolTrafficInfoFromActivity from = screen(ToolTrafficInfoFromActivity.class, id);
			assertEquals(FAILED, ((TextView) list(from).getEmptyView()).getText().toString());
			assertEquals(View.GONE, from.findViewById(R.id.stats_page_Traffic_progressBar).getVisibility());
		}
	}

	@Test
	public void cnzzLoginIsKeptWithinTheHourAndDroppedOnEditAndDelete() throws Exception {
		int id = account(1, "1000001", "cnzzview");
		CnzzSessionDao sessions = new CnzzSessionDao(context);
		// A session stored with a stamp other than the current hour is not reused. Loading logs in
		// again and replaces it with a new id stamped with CommonUtils.getHourString().
		sessions.saveSession(new CnzzSession(id, "stalesession", "2000010100"));
		ToolTrafficInfo31dayActivity days = screen(ToolTrafficInfo31dayActivity.class, id);
		assertEquals(31, list(days).getCount());
		assertFalse(sessions.getSession(id).getSessionId().equals("stalesession"));
		assertEquals(CommonUtils.getHourString(), sessions.getSession(id).getDateTime());

		TooltrafficListActivity list = open(TooltrafficListActivity.class, null);
		list.onContextItemSelected(contextItem(0, 0));
		TooltraficListEditActivity edit = follow(list, TooltraficListEditActivity.class);
		// Saving a changed key and password drops the stored session. The overview still loads,
		// since it logs in afresh.
		fill(edit, "另一站", "1000002", "cnzzview2");
		edit.findViewById(R.id.addsave).performClick();
		assertNull(sessions.getSession(id));
		ToolTrafficInfoIndexActivity index = overview(0);
		assertHas(texts(index.findViewById(R.id.mainhourlyheader)), "页面浏览量(pv)", "18");
		assertEquals("1000002", new TrafficSiteDao(context).getSite(id).getKey());

		// A session stamped with the current hour is used as it is. An invalid one therefore makes
		// the fetch fail instead of starting a new login.
		sessions.saveSession(new CnzzSession(id, "revokedsession", CommonUtils.getHourString()));
		days = screen(ToolTrafficInfo31dayActivity.class, id);
		assertEquals(FAILED, ((TextView) list(days).getEmptyView()).getText().toString());

		// Deleting the account also removes its stored session.
		new TrafficSiteDao(context).deleteSite(id);
		assertNull(sessions.getSession(id));
	}
}
