/*
 * Builds each tool list activity, clicks its back button and checks that the next started activity
 * is IndexActivity.
 */
package com.privero.seven;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tool lists' home buttons lead back to the home screen (the SSH list's: ToolSSHListActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class HomeButtonsTest {

	private static void assertOpensHome(Class<? extends Activity> list, int button) {
		Activity activity = Robolectric.buildActivity(list).setup().get();
		activity.findViewById(button).performClick();
		// If nothing was started, getNextStartedActivity gives null, so the test fails here with a
		// NullPointerException rather than an assertion message.
		assertEquals(IndexActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void toolListsGoHome() {
		assertOpensHome(pingViewListActivity.class, R.id.toolback);
		assertOpensHome(ToolWinListActivity.class, R.id.toolback);
	}
}
