/*
 * Switches the 31-day traffic screen to its second tab. The second label gets the selected
 * background and white text, the first reverts to blue text with no background, and only the
 * second page is shown.
 */
package com.privero.seven;

import android.graphics.Color;
import android.view.View;

final class TrafficInfo31daySecondTabListener implements View.OnClickListener {
	final ToolTrafficInfo31dayActivity activity;

	TrafficInfo31daySecondTabListener(final ToolTrafficInfo31dayActivity act) {
		activity=act;
	}

	public final void onClick(View v) {
        activity.secondTabView.setBackgroundDrawable(activity.selectedBackground);
        activity.secondTabView.setTextColor(Color.WHITE);
        activity.firstTabView.setTextColor(activity.getResources().getColor(R.color.blue));
        activity.firstTabView.setBackgroundDrawable(null);
        activity.firstPage.setVisibility(View.GONE);
        activity.secondPage.setVisibility(View.VISIBLE);
    }
}
