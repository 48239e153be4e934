/*
 * Dialog button listener that does nothing; a click still closes the dialog, because Android
 * dialog buttons dismiss it by default.
 */
package com.privero.seven;

import android.content.DialogInterface;

final class NoOpDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final BaseListActivity activity;

    NoOpDialogClickListener(BaseListActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int id)
    {
    }
}
