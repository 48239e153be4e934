package com.privero.seven;

import android.view.View;

final class SiteIndexFinishListener implements android.view.View.OnClickListener {
    final SiteAllInfoSiteIndexActivity activity;

    SiteIndexFinishListener(SiteAllInfoSiteIndexActivity siteallinfositeindexactivity1){
        super();
        activity = siteallinfositeindexactivity1;
    }

    public final void onClick(View view) {
        // Closes the site index screen, so the activity below it shows again.
        activity.finish();
    }
}
