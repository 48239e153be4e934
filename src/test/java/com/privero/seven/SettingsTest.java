/*
 * Exercises the settings screen SystemSetActivity under Robolectric: it checks the five list rows
 * and where a tap on each leads, and the progress dialog shown while a new version is looked up.
 * Started activities are read back from the application's shadow through next(), and messages
 * through ShadowToast. The version check needs StandInWebHost running, so that test starts it
 * first and then pumps the main looper until the reply shows an UpdateNoticeDialog.
 */
package com.privero.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.privero.seven.update.UpdateNoticeDialog;
import com.privero.standin.StandInWebHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings list. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Pops the next started activity from the application shadow, so each call consumes one intent
	 * and has to follow exactly one click that starts an activity.
	 */
	private String next() {
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void rowsOpenFeedbackChangelogAdPageAndAboutAndTheAdPageNeedsTheNetwork() {
		SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
		ListView list = settings.getListView();
		String[] rows = { "意见反馈", "检查新版本", "更新日志", "去广告", "关于移动站长" };
		assertEquals(5, list.getCount());
		for (int i = 0; i < 5; i++) {
			TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.sys_tatile);
			assertEquals(rows[i], row.getText().toString());
		}
		// Row 1, the version check, is not clicked here because it opens a dialog rather than an
		// activity; the second test covers it.
		shadowOf(list).performItemClick(0);
		assertEquals("Feedback service is a stand-in in this build", ShadowToast.getTextOfLatestToast());
		shadowOf(list).performItemClick(2);
		assertEquals(SystemVerInfoActivity.class.getName(), next());
		shadowOf(list).performItemClick(3);
		assertEquals(SystemWebActivity.class.getName(), next());
		shadowOf(list).performItemClick(4);
		assertEquals(SystemAboutViewActivity.class.getName(), next());

		// With no active network, the tap on row 3 must start nothing and show the network toast
		// instead.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		shadowOf(list).performItemClick(3);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("无法连接到网络，请检查网络设置", ShadowToast.getTextOfLatestToast());

		// The title bar's back view finishes the screen.
		settings.findViewById(R.id.titlebar_back).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void checkVersionShowsProgressUntilTheServersNewVersionNoticeComes() throws Exception {
		StandInWebHost.start();
		SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
		shadowOf(settings.getListView()).performItemClick(1);
		Dialog progress = ShadowProgressDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// The reply arrives off the main thread, so the loop sleeps and idles the main looper up
		// to 100 times, about 10 seconds, until the notice dialog is the latest one.
		for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof UpdateNoticeDialog); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The progress dialog is dismissed once the notice appears.
		assertFalse(progress.isShowing());
		assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateNoticeDialog);
	}
}
