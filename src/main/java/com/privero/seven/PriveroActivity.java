/*
 * Shows the splash layout, then runs StartupRunnable on the main thread to continue startup.
 */
package com.privero.seven;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

/**
 * The launcher: a splash screen that hands on to StartupRunnable on the main thread.
 */
public class PriveroActivity extends BaseActivity {

	static final long SPLASH_MILLIS = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		// The runnable runs SPLASH_MILLIS, or 1.5 s, after onCreate and keeps a reference to this
		// activity until then.
		new Handler(Looper.getMainLooper()).postDelayed(new StartupRunnable(this), SPLASH_MILLIS);
	}

	/** The banner cache is refreshed only when a network is up. */
	boolean shouldUpdateCache() {
		return isNetworkAvailable();
	}
}
