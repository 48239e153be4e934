/*
 * Handles the update dialog's download button: closes the dialog, then asks the system to open the
 * package URL under the remote base address with whatever app handles a VIEW intent.
 */
package com.privero.seven.update;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privero.seven.R;

final class DownloadClickListener implements android.view.View.OnClickListener {

	final UpdateNoticeDialog dialog;
	
	DownloadClickListener(UpdateNoticeDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		Intent intent =new Intent(Intent.ACTION_VIEW, 
				  Uri.parse(dialog.context.getString(R.string.remoteurl) + "app/privero.apk"));
		dialog.context.startActivity(intent);
	}
}
