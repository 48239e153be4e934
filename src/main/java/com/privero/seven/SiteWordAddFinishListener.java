package com.privero.seven;

import android.view.View;

final class SiteWordAddFinishListener implements android.view.View.OnClickListener {
    final SiteAllInfoSiteWordAddActivity activity;

    SiteWordAddFinishListener(SiteAllInfoSiteWordAddActivity siteallinfositewordaddactivity1){
        super();
        activity = siteallinfositewordaddactivity1;
    }

    public final void onClick(View view) {
        // Closes the add keyword screen without saving anything.
        activity.finish();
    }
}
