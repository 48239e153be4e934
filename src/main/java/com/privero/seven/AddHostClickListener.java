package com.privero.seven;

import android.content.Intent;
import android.view.View;

final class AddHostClickListener
    implements android.view.View.OnClickListener
{

    final ToolSSHListActivity activity;

    AddHostClickListener(ToolSSHListActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * Opens the add-host screen. The list is not finished, so pressing back returns to it; request
     * code 1 makes it reload when a host was saved.
     */
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, ToolSSHListAddActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
