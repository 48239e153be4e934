/*
 * Shows the tools screen as an icon grid of five entries, each with an image and a label, and
 * sends taps to ToolItemClickListener. The back key is taken over and passed to the handleBack
 * method.
 */
package com.privero.seven;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 实用工具
 */
public class ToolActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_tool);

		Button refreshButton = (Button)findViewById(R.id.titlebar_refresh);//刷新按钮：隐藏
		// Refresh and back in the title bar are both hidden on this screen.
		refreshButton.setVisibility(Button.INVISIBLE);
		Button backButton = (Button) findViewById(R.id.titlebar_back);//返回按钮：隐藏
		backButton.setVisibility(Button.INVISIBLE);
		// The listener is set even though the button is hidden, so it acts only if the button is
		// shown.
		backButton.setOnClickListener(new ToolBackListener(this));

		//获取GridView
		GridView gridView = (GridView)findViewById(R.id.tool_grid);
		
		//数组集合
		ArrayList<HashMap<String,Object>> items = new ArrayList<HashMap<String,Object>>();
		
		// Grid positions follow the add order below: Ping is 0, HTML source 1, Whois 2, ICP filing
		// 3, reverse IP 4.
		HashMap<String,Object> map1 = new HashMap<String,Object>();
		map1.put("ItemImage", R.drawable.ping_icon);
		map1.put("ItemText", "Ping检测");
		
		HashMap<String,Object> map2 = new HashMap<String,Object>();
		map2.put("ItemImage", R.drawable.host_icon);
		map2.put("ItemText", "Html源码");
		
		HashMap<String,Object> map3 = new HashMap<String,Object>();
		map3.put("ItemImage", R.drawable.whois_icon);
		map3.put("ItemText", "Whois查询");
		
		HashMap<String,Object> map4 = new HashMap<String,Object>();
		map4.put("ItemImage", R.drawable.icp_icon);
		map4.put("ItemText", "备案查询");

		HashMap<String,Object> map6 = new HashMap<String,Object>();
		map6.put("ItemImage", R.drawable.ip_area_icon);
		map6.put("ItemText", "IP反查域名");

		items.add(map1);
		items.add(map2);
		items.add(map3);
		items.add(map4);
		items.add(map6);
		
		//生成适配器
		SimpleAdapter sAdapter = new SimpleAdapter(
				ToolActivity.this,
				items,
				R.layout.main_icons,
				new String[]{"ItemImage","ItemText"},
				new int[]{R.id.item_image,R.id.item_text}
				);
		//添加适配器
		gridView.setAdapter(sAdapter);

		// The listener gets this activity; the tapped entry is the grid position set by the add
		// order above.
		gridView.setOnItemClickListener(new ToolItemClickListener(this));
	}   

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
		// A repeat count of 0 skips the auto-repeats from holding the key down, so handleBack
		// runs once per press.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){   
			// Defined outside this class.
			handleBack();
		}
		// Back is reported as handled; other keys, such as volume, get default processing.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Pairs with the onResume call so the analytics SDK can time the screen.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
