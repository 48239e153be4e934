/*
 * Home list of four SEO tools: site index, weight ranking, friend links and keyword ranking. A tap
 * on a row, or a result with request code 1, opens one of them through openSiteTool. onCreate also
 * keeps the shared "updateday" preference, which can start a version check at most every seven
 * days, and sets a "userinfo" timestamp on first use. Back presses go to handleBack.
 */
package com.privero.seven;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.privero.seven.update.VersionNoticeThread;
import com.privero.seven.util.CommonUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class SeocheckActivity extends BaseListActivity {
	//系统首页
    private EditText keywordInput = null;
    private Button abutton = null;
    
	/**
	 * openIndex follows the row order of the list built in onCreate, 0 to 3. Other values open
	 * nothing.
	 */
	private void openSiteTool(int openIndex){
		Intent intent = new Intent();
		switch(openIndex){
		case 0:
		  intent.setClass(this, SiteListSiteIndexActivity.class);
		  startActivity(intent);
		  break;
		
		case 1:
			  intent.setClass(this, SiteListSiteWeightActivity.class);
			  startActivity(intent);
			  break;
		case 2:
			  intent.setClass(this, SiteListSiteLinkActivity.class);
			  startActivity(intent);
			  break;
		case 3:
			  intent.setClass(this, SiteListSiteWordActivity.class);
			  startActivity(intent);
			  break;
			  
		}	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			// The result code, not a data extra, is used as the tool index, so a result of 2 opens
			// the friend-link tool.
			this.openSiteTool(resultCode);
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seocheck);
        
	    //强制更新检测
	    SharedPreferences prefs; 
	    prefs = getSharedPreferences("privero", MODE_PRIVATE);
        int updateday = prefs.getInt("updateday",0); 
        String  userinfo = prefs.getString("userinfo","0"); 
        
        // A stored 0 means no day has been saved yet, so today is saved and no check runs.
        if(updateday==0)
        {
        	SharedPreferences.Editor editor = prefs.edit();
        	editor.putInt("updateday", CommonUtils.getDateInt());
        	editor.commit();
        }
        else
        {
           // Runs the check when the stored value is at least 7 behind today. It saves today plus
           // one, so the next check needs the gap counted from that value. IndexActivity also
           // writes this key on Wi-Fi, which moves the count forward.
           if(CommonUtils.getDateInt()-updateday>=7)
           {
        	   //设置为当前日期加一
        	   SharedPreferences.Editor editor = prefs.edit();
           	   editor.putInt("updateday", CommonUtils.getDateInt()+1);
           	   editor.commit();
           	   
        	   Thread checkupdateThread=new VersionNoticeThread(this);
        	   checkupdateThread.start();
           }
        }
        
        // The default "0" or the one fixed legacy value counts as unset, and shouldInitUser must
        // also agree. The key is then set to the current time formatted as yyyyMMddHHmmss.
        if((userinfo.equals("0")||userinfo.equals("20120501010101"))&&shouldInitUser())//初始化或者升级版本
        {
        	SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
        	// java.sql.Date extends java.util.Date, so SimpleDateFormat can format it, including
        	// the time of day.
        	Date nowdate = new Date(System.currentTimeMillis());//获取当前时间
        	String userKeyvalue=df.format(nowdate);
        	SharedPreferences.Editor editor = prefs.edit();
           	editor.putString("userinfo", userKeyvalue);            	
           	editor.commit();
        }
        
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>(); 
        
        // One map per row. The keys icon, txtItem and txtDesc are bound to ItemImage, ItemTitle
        // and ItemDesc by the adapter below.
        HashMap<String, Object> map01= new HashMap<String,Object>();
        HashMap<String, Object> map02= new HashMap<String,Object>();
        HashMap<String, Object> map03= new HashMap<String,Object>();
        HashMap<String, Object> map04= new HashMap<String,Object>();
        
        map01.put("icon", R.drawable.seo_index_icon);
        map01.put("txtItem", "收录查询");
        map01.put("txtDesc",  "查询网站在百度、Google等搜索引擎的收录情况");
        
        map02.put("icon", R.drawable.seo_weight_icon);
        map02.put("txtItem", "权重排名");
        map02.put("txtDesc",  "查询网站的Alexa排名以及百度、Google等搜索引擎的权重");
        
        map03.put("icon", R.drawable.seo_link_icon);
        map03.put("txtItem", "友情链接检测");
        map03.put("txtDesc",  "查询网站的友情链接信息");
        
        map04.put("icon", R.drawable.seo_word_icon);
        map04.put("txtItem", "关键字排名");
        map04.put("txtDesc",  "查询搜索某一个关键词时你的网站在搜索引擎中的排名");
        
        listItem.add( map01 );
        listItem.add( map02 );
        listItem.add( map03 );
        listItem.add( map04 );
        
		SimpleAdapter listItemAdapter = new SimpleAdapter(this,listItem, 
                                                     R.layout.seocheck_item, 
                                                     new String[]{"icon", "txtItem","txtDesc"}, 
                                                     new int[]{R.id.ItemImage,R.id.ItemTitle,R.id.ItemDesc}
                                                           );
		
		setListAdapter(listItemAdapter);
		
		//底部按钮
		Button bottomrightButton = (Button) findViewById(R.id.testButton);
		bottomrightButton.setVisibility(View.INVISIBLE);
        
		Button queryButton = (Button) findViewById(R.id.roundTopLeftActionButton);
		// The button is invisible but still has its click listener.
		queryButton.setVisibility(View.INVISIBLE);	
		
		queryButton.setOnClickListener(new QueryClickListener(this));
		
		UMFeedbackService.enableNewReplyNotification(this,NotificationType.AlertDialog);
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// handleBack runs only for the first back event. Held-down repeats are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			
			handleBack();
		}
		// Every back event is reported as handled, repeats included, so the default back behavior
		// never runs here.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	super.onListItemClick(l, v, position, id);
    	// The list position is the tool index, so row 0 opens site index.
    	this.openSiteTool(position);
	}
    
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
