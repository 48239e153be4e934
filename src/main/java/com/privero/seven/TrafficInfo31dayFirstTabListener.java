/*
 * Switches the 31-day traffic screen to its first tab. The first label gets the selected
 * background and white text, the second goes back to blue text with no background, and only the
 * first page stays visible.
 */
package com.privero.seven;

import android.graphics.Color;
import android.view.View;

final class TrafficInfo31dayFirstTabListener implements View.OnClickListener {
	final ToolTrafficInfo31dayActivity activity;

	TrafficInfo31dayFirstTabListener(final ToolTrafficInfo31dayActivity act) {
		activity=act;
	}

	public final void onClick(View v) {
        activity.firstTabView.setBackgroundDrawable(activity.selectedBackground);
        activity.firstTabView.setTextColor(Color.WHITE);
        activity.secondTabView.setTextColor(activity.getResources().getColor(R.color.blue));
        activity.secondTabView.setBackgroundDrawable(null);
        activity.firstPage.setVisibility(View.VISIBLE);
        activity.secondPage.setVisibility(View.GONE);
    }
}
