/*
 * Robolectric tests of IndexActivity. Each test builds the activity through home, which first sets
 * the device network with DeviceNetworks according to the wifi field. Clicks, tile taps and
 * synthetic swipes are checked by the class name of the next started activity, by the banner's
 * ViewFlipper state, and by toasts and dialogs. The version notice test also starts StandInWebHost
 * and waits in real time for the background answer to be posted.
 */
package com.privero.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.privero.seven.data.AdInfoDao;
import com.privero.seven.data.AdStateDao;
import com.privero.seven.update.UpdateNoticeDialog;
import com.privero.standin.StandInWebHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The home screen: its tiles, banner, links, back key and the new-version notice. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private boolean wifi;

	private IndexActivity home() {
		DeviceNetworks.connect(wifi);
		return Robolectric.buildActivity(IndexActivity.class).setup().get();
	}

	private String next() {
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	private void offline() {
		// A null active network makes the device look offline to any code that asks for it.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	/** A finger moved from fromX to toX on the screen (fromX == toX: a tap). */
	static void touch(IndexActivity home, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// All events share down time t and y = 100. A swipe gets one midway move 10 ms later, and
		// the up comes at 20 ms.
		home.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		if (fromX != toX) {
			home.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		}
		home.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void eachOfTheTwelveTilesOpensItsTool() {
		String[] labels = { "收录查询", "权重排名", "友情链接", "关键字排名", "Ping检测", "Html源码", "Whois查询", "备案查询",
				"IP反查域名", "流量统计", "SSH终端", "远程桌面" };
		Class<?>[] tools = { SiteListSiteIndexActivity.class, SiteListSiteWeightActivity.class,
				SiteListSiteLinkActivity.class, SiteListSiteWordActivity.class, pingViewListActivity.class,
				htmlViewActivity.class, whoisActivity.class, ToolbeianActivity.class, ToolipdomainActivity.class,
				TooltrafficListActivity.class, ToolSSHListActivity.class, ToolWinListActivity.class };
		GridView grid = home().findViewById(R.id.gridview);
		assertEquals(12, grid.getCount());
		for (int p = 0; p < 12; p++) {
			View tile = grid.getAdapter().getView(p, null, grid);
			assertEquals(labels[p], ((TextView) tile.findViewById(R.id.ItemText)).getText().toString());
			// Each click is checked at once against the next started activity, so tile p must
			// start exactly tools[p].
			grid.performItemClick(tile, p, p);
			assertEquals(tools[p].getName(), next());
		}
	}

	@Test
	public void bannerFlipsOnASwipeAndATapOpensTheToolOfItsSlide() {
		IndexActivity home = home();
		ViewFlipper flipper = home.findViewById(R.id.flipper);
		assertEquals(4, flipper.getChildCount());
		assertTrue(flipper.isFlipping());
		// A right-to-left swipe from x 300 to 100 advances to slide 1 and stops the automatic
		// flipping.
		touch(home, 300, 100);
		assertEquals(1, flipper.getDisplayedChild());
		assertFalse(flipper.isFlipping());
		touch(home, 150, 150);
		assertEquals(SiteListSiteIndexActivity.class.getName(), next());
		// Two left-to-right swipes starting from slide 1 land on 3, so going back wraps around the
		// four slides: 1, 0, 3.
		touch(home, 100, 300);
		touch(home, 100, 300);
		assertEquals(3, flipper.getDisplayedChild());
		touch(home, 150, 150);
		assertEquals(ToolbeianActivity.class.getName(), next());
		// A 60 px move leaves slide 3 on display, so a move that short does not count as a swipe.
		touch(home, 100, 160);
		assertEquals(3, flipper.getDisplayedChild());
	}

	@Test
	public void bannerFallsBackToItsOwnSlidesWhenTheCacheIsMissingAndHidesWhenAdsAreRemoved() {
		// With this ad state saved before building, the banner still has four slides, and a tap on
		// the displayed one opens TooltrafficListActivity.
		new AdStateDao(app).saveAdState(1, "20240101", "2");
		IndexActivity home = home();
		ViewFlipper flipper = home.findViewById(R.id.flipper);
		assertEquals(4, flipper.getChildCount());
		touch(home, 150, 150);
		assertEquals(TooltrafficListActivity.class.getName(), next());

		// After this update and a rebuild, the banner and the qr_Tool link are hidden while all
		// twelve tiles stay.
		new AdInfoDao(app).updateAdState(1, "1");
		home = home();
		assertEquals(View.GONE, home.findViewById(R.id.flipper).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.qr_Tool).getVisibility());
		assertEquals(12, ((GridView) home.findViewById(R.id.gridview)).getCount());
	}

	@Test
	public void moreTabsNewsAndTipOpenTheirScreensAndTheTipNeedsTheNetwork() {
		IndexActivity home = home();
		assertEquals(View.GONE, home.findViewById(R.id.roundTopLeftActionButton).getVisibility());
		home.findViewById(R.id.rightActionButton).performClick();
		assertEquals(SystemSetActivity.class.getName(), next());
		home.findViewById(R.id.rl_xydl).performClick();
		assertEquals(MainTabActivity.class.getName(), next());
		home.findViewById(R.id.ll_news).performClick();
		assertEquals(SiteListActivity.class.getName(), next());
		home.findViewById(R.id.qr_Tool).performClick();
		assertEquals(SystemWebActivity.class.getName(), next());

		offline();
		home.findViewById(R.id.qr_Tool).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("无法连接到网络，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksBeforeLeavingAndOnlyYesLeaves() {
		IndexActivity home = home();
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());
		// handleBack is called directly to show the same question again, this time answered with
		// yes.
		home.handleBack();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
		// Yes both finishes the activity and kills the process, as ShadowProcess records.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void onWifiFromTheSecondLaunchOnTheHomeShowsTheNewVersionNotice() throws Exception {
		StandInWebHost.start();
		wifi = true;
		home();
		// The first launch on Wi-Fi stores updateday at once but shows no notice, even after half
		// a second of background time.
		assertEquals(20120815, app.getSharedPreferences("privero", Context.MODE_PRIVATE).getInt("updateday", 0));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());

		home();
		// Up to 100 rounds of 100 ms, about 10 s, waiting for the notice dialog to be posted from
		// the background.
		for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof UpdateNoticeDialog); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateNoticeDialog);
	}
}
