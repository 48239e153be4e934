/*
 * Closes the site link screen on click by calling finish on the activity given at construction;
 * the view argument is not used.
 */
package com.privero.seven;

import android.view.View;

final class SiteLinkFinishListener implements android.view.View.OnClickListener {
    final SiteAllInfoSiteLinkActivity activity;

    SiteLinkFinishListener(SiteAllInfoSiteLinkActivity activity){
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
    }

}
