/* Stand-in for Umeng's feedback SDK (not served by any registry): told when feedback is sent or reset. */
package com.umeng.fb;

import android.app.Activity;

import java.util.Map;

public interface FeedBackListener {

	void onSubmitFB(Activity activity);

	void onResetFB(Activity activity, Map<String, String> contact, Map<String, String> remark);
}
