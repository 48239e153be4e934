/*
 * Receives the feedback component's submit and reset callbacks and ignores both. The activity
 * reference is stored but not read here.
 */
package com.privero.seven;

import android.app.Activity;

import java.util.Map;

/**
 * 意见反馈的回调：提交或重置反馈时不需要额外处理
 */
final class FeedbackListener implements com.umeng.fb.FeedBackListener {
	final SystemSetActivity activity;

	FeedbackListener(SystemSetActivity activity) {
		this.activity = activity;
	}

	public final void onSubmitFB(Activity act) {
	}

	public final void onResetFB(Activity act, Map<String, String> contact, Map<String, String> remark) {
	}
}
