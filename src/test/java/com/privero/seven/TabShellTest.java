/*
 * Tests the main tab host and the two list screens it holds. The first test checks each tab's tag,
 * title and content activity, then clicks entries in the SEO list and the tools grid and reads, in
 * order, the activities they start. next() takes the oldest started activity off Robolectric's
 * queue, so each click must be followed by exactly one call. The second test checks that back on
 * the tools screen asks before leaving.
 */
package com.privero.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

/** The tab shell: SEO tools, utilities and settings. */
@RunWith(RobolectricTestRunner.class)
public class TabShellTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private String next() {
		// Each call consumes one started intent, so calls must match clicks one for one.
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void threeTabsHoldTheSeoToolsTheUtilitiesAndTheSettings() {
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		String[] tags = { "one", "two", "three" };
		int[] titles = { R.string.tab_seo, R.string.tab_tool, R.string.tab_set };
		Class<?>[] screens = { SeocheckActivity.class, ToolActivity.class, SystemSetActivity.class };
		for (int i = 0; i < 3; i++) {
			// Tabs are looked up by tag; each must show its title in the tabtitle view and open
			// its screen through its content intent.
			ShadowTabHost.ShadowTabSpec tab = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tags[i]));
			assertEquals(app.getString(titles[i]),
					((TextView) tab.getIndicatorAsView().findViewById(R.id.tabtitle)).getText().toString());
			assertEquals(screens[i].getName(), tab.getContentAsIntent().getComponent().getClassName());
		}

		SeocheckActivity seo = Robolectric.buildActivity(SeocheckActivity.class).setup().get();
		// The SEO list has four entries; position 2 opens the site-link screen.
		assertEquals(4, seo.getListView().getCount());
		shadowOf(seo.getListView()).performItemClick(2);
		assertEquals(SiteListSiteLinkActivity.class.getName(), next());

		ToolActivity tool = Robolectric.buildActivity(ToolActivity.class).setup().get();
		GridView grid = tool.findViewById(R.id.tool_grid);
		Class<?>[] tools = { pingViewListActivity.class, htmlViewActivity.class, whoisActivity.class,
				ToolbeianActivity.class, ToolipdomainActivity.class };
		assertEquals(5, grid.getCount());
		for (int p = 0; p < 5; p++) {
			// A real item view from the adapter is passed so the click looks like a tap on that
			// cell; the five cells open the tools in grid order.
			grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
			assertEquals(tools[p].getName(), next());
		}
	}

	@Test
	public void backOnTheUtilitiesAsksBeforeLeaving() {
		ToolActivity tool = Robolectric.buildActivity(ToolActivity.class).setup().get();
		// Back is consumed, returning true, and opens a confirmation dialog instead of leaving at
		// once.
		assertTrue(tool.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
	}
}
