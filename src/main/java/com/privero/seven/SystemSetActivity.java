/*
 * Builds the settings menu as a fixed five-row list and runs an action based on which row is
 * tapped. The order in which the rows are added in onCreate must match the case numbers in
 * onListItemClick, since rows are matched by position alone. Rows open the feedback SDK, start a
 * version check thread with a progress dialog, or start the change log, ad-removal web page or
 * about screen. Back always closes this screen.
 */
package com.privero.seven;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.privero.seven.update.VersionCheckThread;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 系统设置
 */
public class SystemSetActivity extends BaseListActivity {
    /**
     * Created with the activity and registered with the feedback service in onCreate.
     */
    com.umeng.fb.FeedBackListener feedbackListener = new FeedbackListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.system_set);
        Button refreshButton = (Button) findViewById(R.id.titlebar_refresh);//刷新按钮：不可见
        refreshButton.setVisibility(Button.INVISIBLE);
        Button backButton = (Button) findViewById(R.id.titlebar_back);//返回按钮：显示
        backButton.setVisibility(View.VISIBLE);
        TextView title = (TextView) findViewById(R.id.titlebar_title);
        title.setText("系统设置");
        backButton.setOnClickListener(new SystemSetBackListener(this));

        //初始化列表项
        ArrayList systemSetList = new ArrayList();

        // Row maps in display order; position 0 is feedback and position 4 is about.
        HashMap l1_map = new HashMap();
        HashMap l2_map = new HashMap();
        HashMap l3_map = new HashMap();
        HashMap l4_map = new HashMap();
        HashMap l5_map = new HashMap();
        l1_map.put("txtItem", "意见反馈");
        l2_map.put("txtItem", "检查新版本");
        l3_map.put("txtItem", "更新日志");
        l4_map.put("txtItem", "去广告");
        l5_map.put("txtItem", "关于移动站长");
        systemSetList.add(l1_map);
        systemSetList.add(l2_map);
        systemSetList.add(l3_map);
        systemSetList.add(l4_map);
        systemSetList.add(l5_map);

        // Each row binds only its txtItem text into the sys_tatile view.
        ListAdapter adapter = new SimpleAdapter(
                this,
                systemSetList,
                R.layout.system_set_item,
                new String[]{"txtItem"},
                new int[]{R.id.sys_tatile}
        );
        setListAdapter(adapter);

        // Registers the listener with the feedback service through a static call.
        com.umeng.fb.UMFeedbackService.setFeedBackListener(feedbackListener);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // One intent is shared by the cases that start an activity; each sets its own target class
        // before starting it.
        Intent intent = new Intent();
        // Positions follow the order the maps were added; inserting a row means renumbering these
        // cases too.
        switch (position) {
            case 0://意见反馈
                com.umeng.fb.UMFeedbackService.openUmengFeedbackSDK(this);
                break;
            case 1://检查新版本
                ProgressDialog loadingVersionDialog = new ProgressDialog(this);
                loadingVersionDialog.setTitle("正在检查新版本");
                loadingVersionDialog.setMessage("请稍候...");
                // The dialog is shown before the thread starts and is handed to it, so the code
                // here does not dismiss it.
                loadingVersionDialog.show();

                VersionCheckThread vct = new VersionCheckThread(loadingVersionDialog,this);
                // The check runs on its own thread so the wait does not block the UI thread.
                vct.start();
                break;
            case 2://更新日志
                intent.setClass(this, SystemVerInfoActivity.class);
                startActivity(intent);
                break;
            case 3://去除广告
                // The ad-removal page loads from the network, so with no connection the screen is
                // not opened and a short toast explains why.
                if (isNetworkAvailable()) {
                    intent.setClass(this, SystemWebActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "无法连接到网络，请检查网络设置", Toast.LENGTH_SHORT).show();
                }
                break;
            case 4://关于移动站长
                intent.setClass(this, SystemAboutViewActivity.class);
                startActivity(intent);
                break;
        }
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
        // Back finishes at once rather than deferring to the superclass; other keys get default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Matches the onResume call so the analytics SDK records the session.
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
