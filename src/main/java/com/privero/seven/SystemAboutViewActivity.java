/*
 * Shows a static about page with the title bar's refresh and back buttons hidden; touching the
 * screen anywhere closes it.
 */
package com.privero.seven;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * 关于移动站长
 */
public class SystemAboutViewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.system_about);
        Button refreshButton = (Button) findViewById(R.id.titlebar_refresh);//刷新按钮：不可见
        refreshButton.setVisibility(Button.INVISIBLE);
        Button backButton = (Button) findViewById(R.id.titlebar_back);//返回按钮：不可见
        backButton.setVisibility(Button.INVISIBLE);
        // The listener is attached even though the button is hidden, so it only acts if the button
        // is made visible.
        backButton.setOnClickListener(new AboutBackListener(this));

        TextView title = (TextView) findViewById(R.id.titlebar_title);
        title.setText("关于移动站长");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void onPause() {
        // Pairs with the onResume call so the analytics SDK can time the visit.
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
