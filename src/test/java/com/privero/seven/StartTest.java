/*
 * Tests the app's start sequence: the splash, the first-run guide and the home screen's slides.
 * afterSplash builds the splash, checks that nothing starts early, advances the main looper clock
 * by SPLASH_MILLIS and returns the screen the splash then started. The first test relies on the
 * guide's click being remembered, so that a second splash in the same test goes straight home. The
 * second polls the AdStateDao until the background refresh has replaced ad state 1's key, then
 * builds the home screen and checks which screens its slides open.
 */
package com.privero.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ViewFlipper;

import com.privero.seven.data.AdStateDao;
import com.privero.standin.StandInWebHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start: splash, first-run guide, home, and the refresh started in the background. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Runs the splash and returns the class name of the screen it hands on to. */
	private String afterSplash() {
		PriveroActivity splash = Robolectric.buildActivity(PriveroActivity.class).setup().get();
		// Before the delay has passed, the splash must not have started anything.
		assertNull(shadowOf(app).getNextStartedActivity());
		// Advancing the looper clock by exactly SPLASH_MILLIS runs the delayed handoff without
		// waiting in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PriveroActivity.SPLASH_MILLIS));
		assertTrue(splash.isFinishing());
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstRunShowsTheGuideOnceAndItsButtonGoesHome() {
		assertEquals(FirstActivity.class.getName(), afterSplash());
		FirstActivity guide = Robolectric.buildActivity(FirstActivity.class).setup().get();
		guide.findViewById(R.id.first_start).performClick();
		assertEquals(IndexActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());

		// A second splash after the guide's button goes to the home screen, so the guide is shown
		// only once.
		assertEquals(IndexActivity.class.getName(), afterSplash());
	}

	@Test
	public void startStoresTheAppServersBannerAndTheNextHomeShowsItsSlides() throws Exception {
		StandInWebHost.start();
		// Sets "firstshow" to 1 in the "privero" preferences before the splash runs.
		app.getSharedPreferences("privero", Context.MODE_PRIVATE).edit().putInt("firstshow", 1).commit();
		AdStateDao dao = new AdStateDao(app);
		String before = dao.getAdState(1).getKey();
		afterSplash();
		// Polls for up to 10 s (100 rounds of 100 ms), idling the looper each time, until the
		// background refresh has stored a new key for ad state 1.
		for (int i = 0; i < 100 && before.equals(dao.getAdState(1).getKey()); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotEquals(before, dao.getAdState(1).getKey());

		DeviceNetworks.connect(false);
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		ViewFlipper flipper = home.findViewById(R.id.flipper);
		// The home screen built after the refresh has four slides.
		assertEquals(4, flipper.getChildCount());
		flipper.setDisplayedChild(1);
		// Touching at 150,150 on slide 1 opens whois, and on slide 2 sends an ACTION_VIEW intent
		// for the news page.
		HomeTest.touch(home, 150, 150);
		assertEquals(whoisActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		flipper.setDisplayedChild(2);
		HomeTest.touch(home, 150, 150);
		Intent news = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, news.getAction());
		assertEquals("http://www.privero.example/news/", news.getDataString());
	}
}
