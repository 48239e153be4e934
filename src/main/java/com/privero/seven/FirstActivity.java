/*
 * Shows the first-run guide without a title bar and hands a click on its start button to
 * FirstStartIndexListener.
 */
package com.privero.seven;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

/**
 * 首次启动的使用向导，按钮进入首页
 */
public class FirstActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.first_guide);
		Button startButton = (Button) findViewById(R.id.first_start);
		startButton.setOnClickListener(new FirstStartIndexListener(this));
	}
}
