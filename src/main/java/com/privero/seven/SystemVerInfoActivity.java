/*
 * Shows the change log page under a title bar whose refresh button is hidden; the back button and
 * the hardware back key both close it.
 */
package com.privero.seven;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * 更新日志
 */
public class SystemVerInfoActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.system_version_info);
        Button refreshButton = (Button) findViewById(R.id.titlebar_refresh);//刷新按钮：不可见
        refreshButton.setVisibility(Button.INVISIBLE);
        Button backButton = (Button) findViewById(R.id.titlebar_back);//返回按钮：显示
        TextView title = (TextView) findViewById(R.id.titlebar_title);
        title.setText("更新日志");
        // The back button stays visible, as its visibility is left unchanged, and its listener
        // takes this activity.
        backButton.setOnClickListener(new VerInfoBackListener(this));
    }

    /**
     * 处理返回事件
     *
     * @param keyCode KeyEvent
     * @param event   Event
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes right away; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
