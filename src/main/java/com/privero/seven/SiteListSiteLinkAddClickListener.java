/*
 * Add button handler for the site link screen. It reads the trimmed text from the siteInput field,
 * checks it with CommonUtils.isValidDomain and then the network, starts a TitleFetchThread for the
 * url and opens SiteAllInfoSiteLinkActivity. A bad domain or no connection only shows a toast.
 */
package com.privero.seven;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.privero.seven.stats.TitleFetchThread;
import com.privero.seven.util.CommonUtils;

final class SiteListSiteLinkAddClickListener implements View.OnClickListener {

	final SiteListSiteLinkActivity activity;

	SiteListSiteLinkAddClickListener(final SiteListSiteLinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// Both views are stored on the activity's fields on every click, before the thread is
		// handed the activity.
		activity.progressBar = (ProgressBar) activity.findViewById(R.id.progressBar);
		activity.searchInput = (EditText) activity.findViewById(R.id.siteInput);

		final String url = activity.searchInput.getText().toString().trim();
		if (CommonUtils.isValidDomain(url)) {
			if (activity.isNetworkAvailable()) {
				final TitleFetchThread t = new TitleFetchThread(url, activity);
				// The thread is only started; the detail screen is launched straight after without
				// waiting for it.
				t.start();

				final Intent intent = new Intent(activity, SiteAllInfoSiteLinkActivity.class);
				final Bundle bundle = new Bundle();
				bundle.putString("siteurl", url);
				// A new url has no stored id, so siteid is 0, urlCurrent 9999 and the title empty.
				bundle.putString("siteid", "0");
				bundle.putString("urlCurrent", String.valueOf(9999));
				bundle.putString("urlTitle", "");
				intent.putExtras(bundle);
				activity.startActivity(intent);
			} else {
				Toast.makeText(activity.getApplicationContext(), "无法连接到网络，请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity.getApplicationContext(), "url不正确", Toast.LENGTH_SHORT).show();
		}
	}

}
