/*
 * Closes the add-host screen when its cancel control is clicked, finishing the activity without
 * setting a result, so nothing is saved.
 */
package com.privero.seven;

import android.view.View;

final class CancelAddClickListener
    implements android.view.View.OnClickListener
{

    final ToolSSHListAddActivity activity;

    CancelAddClickListener(ToolSSHListAddActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
