/*
 * Checks the domain typed into whoisActivity, then runs SiteLookups._whois_create_date on a new
 * thread and sends its answer through an OutputHandler, which shows it in resultText and hides the
 * progress bar on the UI thread.
 */
package com.privero.seven;

import android.view.View;
import android.widget.Toast;

import com.privero.seven.common.OutputHandler;
import com.privero.seven.stats.SiteLookups;
import com.privero.seven.util.CommonUtils;

/**
 * whoisActivity 的查询按钮 —— 在线程中查询域名的 whois 并显示。
 */
final class WhoisQueryClickListener implements View.OnClickListener {
	final whoisActivity activity;

	WhoisQueryClickListener(whoisActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		final String domain = activity.domainEdit.getText().toString().trim();
		// The checks run in order and stop at the first failure, so an empty field shows only
		// whois_empty and never reaches the format or network checks.
		if (domain.length() == 0) {
			Toast.makeText(activity.getApplicationContext(), R.string.whois_empty, Toast.LENGTH_SHORT).show();
		} else if (!CommonUtils.isValidDomain(domain)) {
			Toast.makeText(activity.getApplicationContext(), R.string.whois_invalid, Toast.LENGTH_SHORT).show();
		} else if (!activity.isNetworkAvailable()) {
			Toast.makeText(activity.getApplicationContext(), R.string.tools_network, Toast.LENGTH_SHORT).show();
		} else {
			// Cleared before the handler is built, since building it shows the progress bar and
			// the old result should not stay beside a running lookup.
			activity.resultText.setText("");
			final OutputHandler handler = new OutputHandler(activity, activity.resultText, activity.progressBar);
			// Read here on the UI thread; the worker uses only the captured string.
			final String none = activity.getString(R.string.whois_none);
			new Thread() {
				public void run() {
					// the lookup gives "--" when the whois page has no record
					String whois = SiteLookups._whois_create_date(domain);
					handler.obtainMessage(OutputHandler.DONE, "--".equals(whois) ? none : whois).sendToTarget();
				}
			}.start();
		}
	}
}
