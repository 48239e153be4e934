package com.privero.seven;

import android.content.DialogInterface;

final class NoOpDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final BaseListActivity activity;

    NoOpDialogClickListener(BaseListActivity baselistactivity)
    {
        super();
        activity = baselistactivity;
    }

    /**
     * Left empty: the button does nothing beyond letting the dialog close.
     */
    public final void onClick(DialogInterface dialogInterface, int id)
    {
    }
}
