/*
 * Opens ToolTrafficInfoFromActivity from the index screen and carries the four trafficsite values
 * across in a Bundle. It then dismisses the index activity's dialog, which must already be set
 * when clicked.
 */
package com.privero.seven;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class TrafficInfoIndexOpenFromListener implements View.OnClickListener {
	final ToolTrafficInfoIndexActivity activity;
	
	TrafficInfoIndexOpenFromListener(final ToolTrafficInfoIndexActivity act) {
		activity=act;
	}
	
	public final void onClick(View v) {
    	Intent i = new Intent(activity, ToolTrafficInfoFromActivity.class);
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
