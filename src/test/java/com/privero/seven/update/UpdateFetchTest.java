/*
 * Robolectric tests for the threads that fetch version notices, version checks, banner caches and
 * ad state from StandInWebHost and hand their results to the UI thread. Each test starts a thread,
 * waits for it to finish, then idles the main looper so the dialogs, toasts or intents the thread
 * posted exist before the assertions run. useData lets a test give the host its own records: it
 * writes a file under a per-test temporary folder and points the standin.data system property at
 * that folder. restoreData clears the property after every test so a test's records do not carry
 * into the next.
 */
package com.privero.seven.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.privero.seven.R;
import com.privero.seven.data.AdInfoDao;
import com.privero.seven.data.AdState;
import com.privero.seven.data.AdStateDao;
import com.privero.seven.data.CacheStorage;
import com.privero.seven.util.CommonUtils;
import com.privero.standin.AppServerHost;
import com.privero.standin.StandInWebHost;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateFetchTest {

	/**
	 * JUnit creates a fresh folder for each test and deletes it afterwards, so files written by
	 * useData never outlive their test.
	 */
	@Rule
	public TemporaryFolder dataDir = new TemporaryFolder();

	private Activity activity;

	@Before
	public void startHost() {
		StandInWebHost.start();
		// setup() drives the activity through create, start and resume; the threads, dialogs and
		// started intents below all use this one activity.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void restoreData() {
		System.clearProperty("standin.data");
	}

	/** Runs the fetch thread to its end, then delivers its answer on the UI thread. */
	private static void runToEnd(Thread thread) throws InterruptedException {
		thread.start();
		// The 30-second cap plus the isAlive check makes a hung fetch fail the test instead of
		// blocking the run.
		thread.join(30000);
		assertFalse(thread.isAlive());
		// The thread's answer is only queued on the main looper; idling it runs the queued work so
		// its dialog or toast is shown.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Points the stand-in at a data folder of the test's own. */
	private void useData(String file, String records) throws Exception {
		File f = new File(dataDir.getRoot(), file);
		// The record path may name subfolders, such as appserver/versions, which must exist before
		// the write.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), records.getBytes("UTF-8"));
		System.setProperty("standin.data", dataDir.getRoot().getPath());
	}

	@Test
	public void newerVersionOpensTheNoticeWithItsChangelogAndItsDownloadLink() throws Exception {
		Thread notice = new VersionNoticeThread(activity);
		// The steps of runToEnd are done by hand here so the host's data can be emptied between
		// the fetch and the UI delivery.
		notice.start();
		notice.join(30000);
		assertFalse(notice.isAlive());
		// The changelog was fetched off the UI thread: the host has no data left when the answer is shown.
		useData("appserver/versions", "");
		shadowOf(Looper.getMainLooper()).idle();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof UpdateNoticeDialog);
		assertEquals("新版本 V1.1", ((TextView) dialog.findViewById(R.id.updatetitle)).getText().toString());
		assertEquals("1.新增IP反查域名\n2.修复收录查询的统计错误\n3.首页横幅可从服务器更新",
				((TextView) dialog.findViewById(R.id.updatecontent)).getText().toString());
		// Pressing OK should start a VIEW intent; getNextStartedActivity returns the intent the
		// shadow recorded.
		dialog.findViewById(R.id.updatebtnok).performClick();
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://app.privero.example/app/privero.apk", download.getDataString());
	}

	@Test
	public void versionCheckSaysCurrentForAnEqualVersionAndShowsItsFailureWithoutData() throws Exception {
		// The app's versionCode is set to 2, which the test name says equals the served version,
		// so the check must answer with the current-version toast.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 2;
		ProgressDialog progress = new ProgressDialog(activity);
		progress.show();
		runToEnd(new VersionCheckThread(progress, activity));
		assertFalse(progress.isShowing());
		assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateNoticeDialog);

		// An empty versions file leaves the host with nothing to serve, so the second check must
		// show the failure toast.
		useData("appserver/versions", "");
		runToEnd(new VersionCheckThread(new ProgressDialog(activity), activity));
		assertEquals("获取新版本信息出错，请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aVersionPageThatIsNoNumberIsAFailedFetch() throws Exception {
		useData("appserver/versions", "1.2|1.2|20130101\n");
		runToEnd(new VersionNoticeThread(activity));
		assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateNoticeDialog);

		// The record from useData is still in effect, because the property is only cleared in
		// restoreData.
		runToEnd(new VersionCheckThread(new ProgressDialog(activity), activity));
		assertEquals("获取新版本信息出错，请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bannerRowsAreUnpackedWhereCacheStorageOpensThemAndTheCacheVersionIsStored() throws Exception {
		AdState row = new AdStateDao(activity).getAdState(1);
		// The thread receives the cache key and value currently stored in row 1.
		runToEnd(new CacheUpdateThread(activity, row.getKey(), row.getValue()));

		row = new AdStateDao(activity).getAdState(1);
		assertEquals("20121105", row.getKey());
		assertEquals("1", row.getValue());
		SQLiteDatabase db = new CacheStorage().openDatabase("Cache1");
		Cursor c = db.rawQuery("select * from topinfo order by toporder asc limit ?,?", new String[] { "0", "4" });
		assertEquals(4, c.getCount());
		c.moveToPosition(2);
		assertEquals(2, c.getInt(c.getColumnIndex("toptype")));
		assertEquals("http://www.privero.example/news/", c.getString(c.getColumnIndex("topdetail")));
		// moveToPosition(-1) rewinds before the first row, so the moveToNext loop checks the image
		// of every row.
		c.moveToPosition(-1);
		while (c.moveToNext()) {
			File image = new File(CacheUpdateThread.cacheDir + "/Cache1/" + c.getString(c.getColumnIndex("toppic")));
			assertTrue(image.length() > 0);
		}
		c.close();
		db.close();
		// The downloaded archive must be removed once it has been unpacked.
		assertFalse(new File(CacheUpdateThread.cacheDir + "/cache/top.zip").exists());
	}

	@Test
	public void failedBannerDownloadStoresNoVersion() throws Exception {
		// The version is served, but top.zip names an image the host has no data for.
		useData("appserver/banners", "1|gone.png|1|x|1|20130101\n");
		// The thread is given 0 and 0 as the current key and value; a failed download must leave
		// row 1 holding exactly those.
		runToEnd(new CacheUpdateThread(activity, "0", "0"));

		AdState row = new AdStateDao(activity).getAdState(1);
		assertEquals("0", row.getKey());
		assertEquals("0", row.getValue());
	}

	@Test
	public void adStateReadIsStored() throws Exception {
		// A fixed device id makes the udid read on the next line the same on every run.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		String udid = CommonUtils.getDeviceId(activity);
		AppServerHost.setAdState(udid, "1");
		try {
			runToEnd(new AdStateThread(activity));
		} finally {
			// In a finally block, the host's ad state for this udid is reset even if the thread
			// fails.
			AppServerHost.setAdState(udid, null);
		}
		assertEquals("1", new AdInfoDao(activity).getAdInfo(1).getMode());
	}
}
