/*
 * Closes the site keyword screen on click by calling finish on the activity passed to the
 * constructor.
 */
package com.privero.seven;

import android.view.View;

final class SiteWordFinishListener implements android.view.View.OnClickListener {
    final SiteAllInfoSiteWordActivity activity;

    SiteWordFinishListener(SiteAllInfoSiteWordActivity activity){
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
