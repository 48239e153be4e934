/*
 * Gives the list screens the same network check and exit confirmation as BaseActivity, with a
 * cancel button that does nothing, plus a user-record permission that is always granted.
 */
package com.privero.seven;

import android.app.ListActivity;

/**
 * Base of the list screens: the network check and the exit confirmation.
 */
public class BaseListActivity extends ListActivity {

	/** True when a network connection is up. */
	public boolean isNetworkAvailable() {
		return BaseActivity.isNetworkAvailable(this);
	}

	/** Asks before leaving the app. */
	public void handleBack() {
		BaseActivity.showExitDialog(this, new NoOpDialogClickListener(this));
	}

	/** Whether the one-time user record may be written now. */
	public boolean shouldInitUser() {
		return true;
	}
}
