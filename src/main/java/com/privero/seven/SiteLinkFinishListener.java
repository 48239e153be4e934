package com.privero.seven;

import android.view.View;

final class SiteLinkFinishListener implements android.view.View.OnClickListener {
    final SiteAllInfoSiteLinkActivity activity;

    SiteLinkFinishListener(SiteAllInfoSiteLinkActivity siteallinfositelinkactivity1){
        super();
        activity = siteallinfositelinkactivity1;
    }

    public final void onClick(View view) {
        // Closes the site link screen, so the activity below it shows again.
        activity.finish();
    }

}
