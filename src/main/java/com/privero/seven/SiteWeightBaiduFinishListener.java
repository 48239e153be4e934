/*
 * Closes SiteAllInfoSiteWeightBaiduActivity on click by calling finish on the activity given to
 * the constructor; nothing else happens.
 */
package com.privero.seven;

import android.view.View;

final class SiteWeightBaiduFinishListener implements android.view.View.OnClickListener {
    final SiteAllInfoSiteWeightBaiduActivity activity;

    SiteWeightBaiduFinishListener(SiteAllInfoSiteWeightBaiduActivity activity){
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
