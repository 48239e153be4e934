/*
 * Starts IndexActivity on click; the list activity is not finished, so pressing back returns to
 * the host list.
 */
package com.privero.seven;

import android.content.Intent;
import android.view.View;

final class OpenIndexClickListener
    implements android.view.View.OnClickListener
{

    final ToolSSHListActivity activity;

    OpenIndexClickListener(ToolSSHListActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, IndexActivity.class);
        activity.startActivity(intent);
    }
}
