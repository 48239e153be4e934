/*
 * Closes the add-keyword screen on click by calling finish on the stored activity, without saving
 * anything from its fields.
 */
package com.privero.seven;

import android.view.View;

final class SiteWordAddFinishListener implements android.view.View.OnClickListener {
    final SiteAllInfoSiteWordAddActivity activity;

    SiteWordAddFinishListener(SiteAllInfoSiteWordAddActivity activity){
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
