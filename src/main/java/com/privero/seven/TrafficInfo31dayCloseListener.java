/*
 * Closes the 31-day traffic screen by finishing ToolTrafficInfo31dayActivity. It keeps no state
 * besides that activity reference.
 */
package com.privero.seven;

import android.view.View;

final class TrafficInfo31dayCloseListener implements View.OnClickListener {
	final ToolTrafficInfo31dayActivity activity;
	
	TrafficInfo31dayCloseListener(final ToolTrafficInfo31dayActivity act) {
		activity=act;
	}
	
	public final void onClick(View v) {
        // 关闭这个activity
        activity.finish();
    }
}
