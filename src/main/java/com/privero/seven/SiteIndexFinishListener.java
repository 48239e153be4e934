/*
 * Closes the site index screen when the view this listener is attached to is clicked, by calling
 * finish on the stored activity.
 */
package com.privero.seven;

import android.view.View;

final class SiteIndexFinishListener implements android.view.View.OnClickListener {
    final SiteAllInfoSiteIndexActivity activity;

    SiteIndexFinishListener(SiteAllInfoSiteIndexActivity activity){
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
