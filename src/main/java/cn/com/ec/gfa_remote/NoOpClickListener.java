/*
 * Dialog button listener whose onClick has no body, so pressing its button runs no code of this
 * program.
 */
package cn.com.ec.gfa_remote;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

    final RemoteActivity activity;

    NoOpClickListener(RemoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
