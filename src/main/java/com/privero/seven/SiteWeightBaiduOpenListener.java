/*
 * On click, opens SiteAllInfoSiteWeightBaiduActivity from the site weight screen, passing the
 * current site in a bundle under the keys siteurl, siteid and urlTitle.
 */
package com.privero.seven;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class SiteWeightBaiduOpenListener implements android.view.View.OnClickListener {
    final SiteAllInfoSiteWeightActivity activity;

    SiteWeightBaiduOpenListener(SiteAllInfoSiteWeightActivity activity){
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(activity, com.privero.seven.SiteAllInfoSiteWeightBaiduActivity.class);
        Bundle bundle = new Bundle();
        // The values are read from the activity's fields at click time, so whatever siteUrl,
        // siteId and title hold at that moment is sent.
        bundle.putString("siteurl", activity.siteUrl);
        bundle.putString("siteid", activity.siteId);
        bundle.putString("urlTitle", activity.title);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

}
