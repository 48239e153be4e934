/*
 * Opens ToolTrafficInfoIndexActivity from the source screen and carries the four trafficsite
 * values over as Bundle extras. It then dismisses the source activity's dialog, which must already
 * be set.
 */
package com.privero.seven;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class TrafficInfoFromOpenIndexListener implements View.OnClickListener {
	final ToolTrafficInfoFromActivity activity;

	TrafficInfoFromOpenIndexListener(final ToolTrafficInfoFromActivity act) {
		activity=act;
	}

	public final void onClick(View v) {
    	Intent i = new Intent(activity, ToolTrafficInfoIndexActivity.class);
    	Bundle bundle = new Bundle();
		bundle.putInt("trafficsiteid",activity.siteId);
		bundle.putInt("trafficsitetype", activity.siteType);
		bundle.putString("trafficsitekey", activity.siteKey);
		bundle.putString("trafficsitepass", activity.sitePass);
		i.putExtras(bundle);
		activity.startActivity(i);
		activity.dialog.dismiss();
    }
}
