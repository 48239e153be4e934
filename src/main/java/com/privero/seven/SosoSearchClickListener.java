/*
 * On click, builds a site: query by appending the activity's siteUrl to a fixed search address,
 * and opens it through SiteAllInfoActivity.openSiteWeb.
 */
package com.privero.seven;

import android.view.View;

final class SosoSearchClickListener implements android.view.View.OnClickListener {
    final SiteAllInfoActivity activity;

    SosoSearchClickListener(SiteAllInfoActivity activity){
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        SiteAllInfoActivity.openSiteWeb(activity, "http://www.soso.com/q?w=site:" + activity.siteUrl);
    }
}
