/*
 * Dialog button listener that only restores the exit button's image to the exit drawable and does
 * nothing else to the session.
 */
package cn.com.ec.gfa_remote;

import android.content.DialogInterface;

final class ImageResetClickListener implements DialogInterface.OnClickListener {

    final RemoteActivity activity;

    ImageResetClickListener(RemoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.exitButton.setImageResource(R.drawable.exit);
    }
}
