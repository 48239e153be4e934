/*
 * Stand-in for Umeng's feedback SDK, which no registry serves and whose service can't be
 * reached: opening feedback only says that the feedback service is a stand-in.
 */
package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

public final class UMFeedbackService {

	private UMFeedbackService() {
	}

	public static void enableNewReplyNotification(Context context, NotificationType type) {
	}

	/**
	 * Umeng's SDK keeps this listener, but the stub drops it, so it is never called.
	 */
	public static void setFeedBackListener(FeedBackListener feedBackListener) {
	}

	public static void openUmengFeedbackSDK(Context context) {
		Toast.makeText(context, "Feedback service is a stand-in in this build", Toast.LENGTH_LONG).show();
	}
}
