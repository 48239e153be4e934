/*
 * Tests the settings sub-screens: the remove-ads WebView page, the changelog and the about screen.
 * The web test works through ShadowWebView: it reads the URL the activity loaded, calls the
 * installed WebViewClient and WebChromeClient directly, and records history entries by hand so the
 * back, forward and refresh buttons and the back key have something to act on. The changelog and
 * about tests only check which inputs finish the screen.
 */
package com.privero.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The settings' sub-screens: the remove-ads web page, the changelog and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class SystemScreensTest {

	/**
	 * A key-down for the back key, passed straight to onKeyDown so the screen's own handling is
	 * tested rather than the system's.
	 */
	private static KeyEvent back() {
		return new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	}

	@Test
	public void removeAdsPageAsksTheServerForThisDeviceAndItsButtonsDriveTheWebView() {
		Context app = RuntimeEnvironment.getApplication();
		// The permission and the fixed device id are set before the activity is built, because the
		// page URL it loads carries that id as "udid".
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("865432101234567");
		SystemWebActivity activity = Robolectric.buildActivity(SystemWebActivity.class).setup().get();
		WebView web = activity.webView;
		ShadowWebView shadow = shadowOf(web);
		// The expected address is the api_domain resource followed by the path, with the device id
		// and type=1.
		String page = app.getString(R.string.api_domain) + "app/clientapplyad?udid=865432101234567&type=1";
		assertEquals(page, shadow.getLastLoadedUrl());

		// a link inside the page stays in this screen (the stand-in WebView keeps history only as told)
		shadow.pushEntryToHistory(page);
		// Returning true means the activity handled the link itself; the next assertion shows it
		// loaded it in the same WebView.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://app.privero.example/app/applied"));
		assertEquals("http://app.privero.example/app/applied", shadow.getLastLoadedUrl());
		shadow.pushEntryToHistory("http://app.privero.example/app/applied");
		activity.findViewById(R.id.webview_back).performClick();
		assertEquals(page, web.getUrl());
		activity.findViewById(R.id.webview_forward).performClick();
		assertEquals("http://app.privero.example/app/applied", web.getUrl());
		activity.findViewById(R.id.webview_refresh).performClick();
		// The refresh button reloads the current page once, which the shadow counts.
		assertEquals(1, shadow.getReloadInvocations());

		// Below 100 the progress bar is visible and shows the value; at 100 it is hidden.
		shadow.getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(40, activity.progressBar.getProgress());
		assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
		shadow.getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, activity.progressBar.getVisibility());

		// the back key walks the history first, then closes the screen
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back()));
		// The first back key only steps back to the page, returns true and keeps the screen open.
		assertEquals(page, web.getUrl());
		assertFalse(activity.isFinishing());
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back()));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void changelogAndAboutCloseFromTheirBackButtonKeyOrTouch() {
		SystemVerInfoActivity changelog = Robolectric.buildActivity(SystemVerInfoActivity.class).setup().get();
		changelog.findViewById(R.id.titlebar_back).performClick();
		assertTrue(changelog.isFinishing());
		// A fresh changelog is built because the first one is already finishing after its back
		// button.
		changelog = Robolectric.buildActivity(SystemVerInfoActivity.class).setup().get();
		assertTrue(changelog.onKeyDown(KeyEvent.KEYCODE_BACK, back()));
		assertTrue(changelog.isFinishing());

		SystemAboutViewActivity about = Robolectric.buildActivity(SystemAboutViewActivity.class).setup().get();
		long now = SystemClock.uptimeMillis();
		// A single touch-down anywhere is enough to close the about screen.
		about.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(about.isFinishing());
	}
}
