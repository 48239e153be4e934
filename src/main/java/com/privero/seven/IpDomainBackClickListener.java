/*
 * Calls finish() on the ToolipdomainActivity given to the constructor whenever the attached view
 * is clicked.
 */
package com.privero.seven;

import android.view.View;

final class IpDomainBackClickListener implements View.OnClickListener {
    final ToolipdomainActivity activity;

    IpDomainBackClickListener(ToolipdomainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
