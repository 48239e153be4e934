/*
 * Runs the home screen: a ViewFlipper banner of four slides above a twelve-cell tool grid, with
 * header buttons and news links wired to listener classes. onCreate picks the banner source from
 * two stored settings: the banner is hidden, or it shows four built-in slides, or it shows four
 * cached images read from the Cache1 or Cache2 database. The activity is its own gesture listener;
 * onTouchEvent hands touches to the GestureDetector, which calls onFling to change slides and
 * onSingleTapUp to open whatever the shown slide links to. The displayMode field is set in
 * onCreate and read again on every tap, so both methods use the same source. On Wi-Fi it also
 * records an update day in shared preferences and may start a version check.
 */
package com.privero.seven;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.privero.seven.stats.GridItemAdapter;
import com.privero.seven.data.AdInfoDao;
import com.privero.seven.data.AdStateDao;
import com.privero.seven.data.CacheStorage;
import com.privero.seven.data.TopInfo;
import com.privero.seven.update.VersionNoticeThread;
import com.privero.seven.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexActivity extends BaseActivity implements GestureDetector.OnGestureListener{
	
	//系统首页
	private GestureDetector gestureDetector = null;
	private ViewFlipper flipper;
	/**
	 * Root folder for cached banner images; createImageSlide resolves each picture path against
	 * it.
	 */
	public static String appDataDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/.com.privero.seven";
	/**
	 * Overwritten for each dot that is built, so afterwards it only ever holds the last dot
	 * created.
	 */
	private ImageView dotView;
	/**
	 * "0" means built-in slides, "1" and "2" mean the Cache1 and Cache2 databases. It keeps its
	 * default when the banner is hidden.
	 */
	public String displayMode="0";
	
	/**
	 * Builds one built-in slide: the drawable resId as background, with a row of four dots pinned
	 * top-right. Dot i (1-based) is drawn selected, so i=3 gives normal, normal, selected, normal.
	 * Callers pass 1 to 4 in flipper order, so each slide shows its own position.
	 */
	private View createDotIndicator(int resId, int i ){
	
		RelativeLayout rl = new RelativeLayout(this);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.HORIZONTAL);
	
		for(int j=1;j<5;j++)
		{
			dotView = new ImageView(this);
			dotView.setPadding(3,0,3,0);
			if(j==i)
			{
				dotView.setImageResource(R.drawable.dot_selected);
				ll.addView(dotView,15,15);
			}
			else
			{
				dotView.setImageResource(R.drawable.dot_normal);
				ll.addView(dotView,15,15);
		  	}
		}
		ll.setBackgroundResource(resId);
		ll.setPadding(0,64,10,0);
		ll.setGravity(Gravity.RIGHT);
		rl.addView(ll, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		return rl;
	}
	
	
	/**
	 * Same layout as createDotIndicator, but the background is decoded from appDataDir + "/" +
	 * toppic, so toppic "Cache2/a.png" reads appDataDir/Cache2/a.png.
	 */
	private View createImageSlide(String toppic,int i ){
		
		RelativeLayout rl = new RelativeLayout(this);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		
		Bitmap bm=BitmapFactory.decodeFile(appDataDir+"/"+toppic,null);    
		BitmapDrawable dr = new BitmapDrawable(bm);
		
		for(int j=1;j<5;j++)
		{
			dotView = new ImageView(this);
			dotView.setPadding(3,0,3,0);
			if(j==i)
			{
				dotView.setImageResource(R.drawable.dot_selected);
				ll.addView(dotView,15,15);
			}
			else
			{
				dotView.setImageResource(R.drawable.dot_normal);
				ll.addView(dotView,15,15);
		  	}
		}
		
		ll.setBackgroundDrawable(dr);
		ll.setPadding(0,64,10,0);
		ll.setGravity(Gravity.RIGHT);
		rl.addView(ll, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		return rl;
	}
	
	
	/**
	 * index is the flipper's zero-based child index, and these branches follow the order of
	 * addBuiltInSlides: 0 traffic, 1 site index, 2 IP lookup, 3 record lookup. Any other index
	 * opens nothing.
	 */
	private void openToolActivity(int index){
		if(index==0)
		{
			Intent openTrafficList = new Intent(this, TooltrafficListActivity.class);
			startActivity(openTrafficList);
		}
		if(index==1)
		{
			Intent openSiteIndex = new Intent(this, SiteListSiteIndexActivity.class);
			startActivity(openSiteIndex);
		}
		if(index==2)
		{
			Intent openIpDomain = new Intent(this, ToolipdomainActivity.class);
			startActivity(openIpDomain);
		}
		if(index==3)
		{
			Intent openBeian = new Intent(this, ToolbeianActivity.class);
			startActivity(openBeian);
		}
	}
	
	//内部的首页图片：流量统计、收录查询、IP反查、备案查询
	private void addBuiltInSlides(){
		flipper.addView(createDotIndicator(R.drawable.slide_traffic, 1 ));
		flipper.addView(createDotIndicator(R.drawable.slide_siteindex, 2 ));
		flipper.addView(createDotIndicator(R.drawable.slide_ipdomain, 3 ));
		flipper.addView(createDotIndicator(R.drawable.slide_icp, 4 ));
		// Auto-advance every 3000 ms. onFling stops it, and nothing here restarts it.
		flipper.setFlipInterval(3000);  
		flipper.startFlipping(); 	
	}
	
	//工具编号1-12对应的界面，首页图片缓存和首页格子用同一编号
	static Intent toolIntent(Context context, int toolNumber){
		Intent intent = new Intent();
		
		switch(toolNumber){
		    case 1:
		    	intent.setClass(context, SiteListSiteIndexActivity.class);
		    	break;
		    case 2:
		    	intent.setClass(context, SiteListSiteWeightActivity.class);
		    	break;
		    case 3:
		    	intent.setClass(context, SiteListSiteLinkActivity.class);
		    	break;
		    case 4:
		    	intent.setClass(context, SiteListSiteWordActivity.class);
		    	break;
		    case 5:
		    	intent.setClass(context, pingViewListActivity.class);
		    	break;
		    case 6:
		    	intent.setClass(context, htmlViewActivity.class);
		    	break;
		    case 7:
		    	intent.setClass(context, whoisActivity.class);
		    	break;
		    case 8:
		    	intent.setClass(context, ToolbeianActivity.class);
		    	break;
		    case 9:
		    	intent.setClass(context, ToolipdomainActivity.class);
		    	break;
		    case 10:
		    	intent.setClass(context, TooltrafficListActivity.class);
		    	break;
		    case 11:
		    	intent.setClass(context, ToolSSHListActivity.class);
		    	break;
		    case 12:
		    	intent.setClass(context, ToolWinListActivity.class);
		    	break;
		}
		return intent;
	}
	
	//左上角按钮（隐藏）：站点综合查询
	void performAction(){
		startActivity(new Intent(this, SiteListActivity.class));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.index);
		
		Button rbAction = (Button)this.findViewById(R.id.roundTopLeftActionButton);
		// The left action button is hidden, but it still gets its listener below.
		rbAction.setVisibility(View.GONE);
		
		Button rightAction = (Button) this.findViewById(R.id.rightActionButton);
		rightAction.setVisibility(View.VISIBLE);
		rbAction.setOnClickListener(new IndexActionClickListener(this));
		rightAction.setOnClickListener(new MoreButtonClickListener(this));
		
		ImageView tipsView = (ImageView)this.findViewById(R.id.qr_Tool);
		tipsView.setOnClickListener(new ImageClickListener(this));
		
		//底部选项卡
		GridView TabGridView=(GridView) findViewById(R.id.gridview);
		
		//第一层List初始化,包含Map类型
		List<Map<String,Object>> ITypeList = new ArrayList<Map<String,Object>>(); 
		
		//每个Grid项对应的Map
		Map<String,Object> MapItem = null;
		
		//循环写入数组直到12
		for(int i=0;i<12;i++)
		{
			// Each cell starts as an empty map. What a cell shows is left to GridItemAdapter,
			// which is given the keys and the view ids they bind to.
			MapItem = new HashMap<String,Object> ();
			ITypeList.add( MapItem );
		}
		
		//配置适配器
		GridItemAdapter ITypeAdapter= new GridItemAdapter(this,
				                         ITypeList, 
				                         new String[]{"ItemImage","ItemText"},
				                         new int[]{R.id.ItemImage,R.id.ItemText}
				                       );
		//设置tab Grid适配器
		TabGridView.setAdapter(ITypeAdapter);
		TabGridView.setOnItemClickListener(new GridItemClickListener(this));
		
		//最新信息
		LinearLayout ll_news = (LinearLayout)this.findViewById(R.id.ll_news);
		RelativeLayout rl_xydl = (RelativeLayout)this.findViewById(R.id.rl_xydl);
		
		rl_xydl.setOnClickListener(new TabLayoutClickListener(this));
		ll_news.setOnClickListener(new LinearClickListener(this));
		
		UMFeedbackService.enableNewReplyNotification(this,NotificationType.AlertDialog);
		
		//首页图片系统
		String  cacheMode = new AdInfoDao(this).getAdInfo(1).getMode();
		
		// Passing this makes the activity the callback for the gesture events that onTouchEvent
		// forwards.
		gestureDetector = new GestureDetector(this); 
		flipper = (ViewFlipper)IndexActivity.this.findViewById(R.id.flipper);
		
		if(!cacheMode.equals("1"))
		{
			//首页显示状态判断
		    displayMode = new AdStateDao(this).getAdState(1).getValue().trim();
		    if(displayMode.equals("0"))
		    {
		    	addBuiltInSlides();
		    }
		    else
		    {
		    	//打开缓存系统
		    	
		    	Cursor dbCursor = null;
				SQLiteDatabase liteDatabase = null;
				// Used as a folder prefix for picture paths. It matches the database opened just
				// below.
				String tableName="Cache1";
				CacheStorage cacheStorage=new CacheStorage();
		    	
				if(displayMode.equals("1"))
				{
					liteDatabase=cacheStorage.openDatabase("Cache1");
					tableName="Cache1";
				}
				if(displayMode.equals("2"))
				{
					liteDatabase=cacheStorage.openDatabase("Cache2");
					tableName="Cache2";
				}
				// Any displayMode other than "1" or "2" leaves this null, so the built-in slides
				// are used.
				if(liteDatabase!=null) //考虑到使用效率，不检测数据表是否存在
				{
					// Bound arguments give offset 0 and limit 4, so at most the four rows with the
					// lowest toporder come back, in ascending order.
					dbCursor = liteDatabase.rawQuery("select * from topinfo order by toporder asc limit ?,?", new String[]{"0","4"});
					
					// Image slides are built only when exactly four rows exist. With fewer, the
					// built-in set is shown, so the banner always has four slides.
					if(dbCursor.getCount()==4)
					{
						int i=0;
						while (dbCursor.moveToNext()){
							// Counts from 1, so the slides get dot positions 1 to 4 in toporder
							// order.
							i=i+1;
							String pic=tableName+"/"+dbCursor.getString(dbCursor.getColumnIndex("toppic"));
							flipper.addView(createImageSlide(pic,i));
						}
					}
					else
					{
						addBuiltInSlides();
					}
					dbCursor.close();
					liteDatabase.close();
					
					// Repeats what addBuiltInSlides already did when it was used. Both paths end
					// with the flipper running at 3000 ms.
					flipper.setFlipInterval(3000);  
			    	flipper.startFlipping(); 
				}
				else //使用内部的首页信息
				{
					 addBuiltInSlides();
			    }
		    }
		}
		else
		{
			// With the banner gone, the grid takes the whole area with no margins and the tips
			// image is hidden. displayMode stays "0".
			flipper.setVisibility(View.GONE);
	        
	        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
	        ViewGroup.LayoutParams.FILL_PARENT, 
	        ViewGroup.LayoutParams.FILL_PARENT);
	        p.setMargins(0, 0, 0, 0); 
	        TabGridView.setLayoutParams(p);
	        
	        tipsView.setVisibility(View.GONE);
	        
		}
		
		
		//Check WiFi
		SharedPreferences prefs; 
		// The preferences file and its "updateday" key are shared with SeocheckActivity, which
		// runs its own weekly check against the same key.
		prefs = getSharedPreferences("privero", MODE_PRIVATE);
		//更新程序
		int updateday = prefs.getInt("updateday",0);
		
		if(isWifiConnected(this))
		{
			// On the first Wi-Fi start only a fixed starting value is stored and no check runs.
			// Every later Wi-Fi start saves today's value and launches the version check.
			if(updateday==0)
			{
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("updateday", 20120815);
				editor.commit();
			}
			else
			{
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("updateday", CommonUtils.getDateInt());
				editor.commit();
				
				//新版本检测
				Thread checkupdateThread=new VersionNoticeThread(this);
				checkupdateThread.start();
			}
			}
			
	 }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed and handled by handleBack, so the framework never finishes this
		// activity on its own.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * True if any network the system reports has type name "WIFI" and is connected. With no
	 * service or no list it gives false.
	 */
	private static boolean isWifiConnected (Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo[] netWorkInfo = connectivityManager.getAllNetworkInfo();
			if (netWorkInfo != null) {
				for (int i = 0; i < netWorkInfo.length; i++) {
					if (netWorkInfo[i].getTypeName().equals("WIFI")
							&& netWorkInfo[i].isConnected()) {
						return true; 
					}
				}
			}
		}
		return false;	
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Returning false for short swipes lets the event count as not handled.
		boolean result = true;
		flipper.stopFlipping();
		//水平滑动距离超过120时切换页面
		if (e1.getX() - e2.getX() > 120) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));  
			this.flipper.showNext();
			
		} else if (e1.getX() - e2.getX() < -120) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));  
			this.flipper.showPrevious();
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
		TopInfo infoData=null;
		// Zero-based, so it lines up with openToolActivity's indices and with toporder minus one.
		int displayInt = this.flipper.getDisplayedChild();//得到当前显示的子层id
		
		// Cached modes look up what the shown slide links to. Built-in mode goes straight to the
		// fixed tool for that position.
		if(!displayMode.equals("0"))//需要获取缓存信息
		{
	    	Cursor dbCursor = null;
			SQLiteDatabase liteDatabase = null;
			CacheStorage cacheStorage=new CacheStorage();
			
			if(displayMode.equals("1"))
			{
				liteDatabase=cacheStorage.openDatabase("Cache1");
			}
			
			if(displayMode.equals("2"))
			{
				liteDatabase=cacheStorage.openDatabase("Cache2");
			}
			
			if(liteDatabase!=null) //考虑到使用效率，不检测数据表是否存在
			{
				// The slide at child index 2 is matched to toporder 3. This assumes the cached
				// rows are numbered 1 to 4 in the order onCreate loaded them.
				dbCursor = liteDatabase.rawQuery("select * from topinfo where toporder=?", new String[]{String.valueOf(displayInt+1)});
				if(dbCursor.moveToFirst())
				{
					Integer topType=dbCursor.getInt(dbCursor.getColumnIndex("toptype"));
					String topInfo=dbCursor.getString(dbCursor.getColumnIndex("toptitle"));
					String topDetail=dbCursor.getString(dbCursor.getColumnIndex("topdetail"));
					infoData=new TopInfo(topType,topInfo,topDetail);
				}
				if(infoData!=null)
				{
					// Type 1 treats the target as a tool number for toolIntent, so a non-numeric
					// target throws NumberFormatException. Type 2 opens the target as a URI with
					// ACTION_VIEW. Other types do nothing.
					if(infoData.getType()==1)
					{
						int toolNumber = Integer.parseInt(infoData.getTarget());
						this.startActivity(toolIntent(this, toolNumber));
						
					}
					else
					{
						if(infoData.getType()==2)
						{ 
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(infoData.getTarget()));
							this.startActivity(intent);
						}
					}
				}
				dbCursor.close();
				liteDatabase.close();
				
			}
			else //打开工具系统
			{
				openToolActivity(displayInt);
			}
		}
		else
		{
			openToolActivity(displayInt);
		}
		// Always false, even after an activity has started.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on the activity goes through the detector, which calls back into onFling and
		// onSingleTapUp above.
		return gestureDetector.onTouchEvent(event);  
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume so the analytics agent can measure each visible session of this
		// screen.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	
}
