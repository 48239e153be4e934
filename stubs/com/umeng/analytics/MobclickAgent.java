/*
 * Stand-in for Umeng's analytics SDK, which no registry serves: only the members the app
 * calls, and they record nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

	private MobclickAgent() {
	}

	/**
	 * Umeng's SDK starts counting the activity's session here, but this stub's empty body counts
	 * nothing.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
