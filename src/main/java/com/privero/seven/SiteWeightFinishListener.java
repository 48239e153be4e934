/*
 * Closes the site weight screen on click by calling finish on the activity held since
 * construction; the clicked view is ignored.
 */
package com.privero.seven;

import android.view.View;

final class SiteWeightFinishListener implements android.view.View.OnClickListener {
    final SiteAllInfoSiteWeightActivity activity;

    SiteWeightFinishListener(SiteAllInfoSiteWeightActivity activity){
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
