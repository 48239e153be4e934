/*
 * Opens the page URL given in the starting intent inside an in-app WebView with back, forward,
 * refresh and stop buttons. onCreate wires the buttons to listeners that take this activity and
 * act on its public webView and progressBar fields. It then turns on JavaScript, file access and
 * zoom, and loads the URL. The hardware back key walks back through the page history first and
 * closes the screen only when there is none.
 */
package com.privero.seven;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载某一个官网的所在的网页
 */
public class SiteWebActivity extends BaseActivity {
	/**
	 * Public so the button listeners and the clients set below can drive the page.
	 */
	public WebView webView ;
	public ProgressBar progressBar;

	private TextView titleView = null;
	/**
	 * The URL the screen was opened with, kept after loading for code holding this activity.
	 */
	public String siteUrl = "";
	private ImageButton backButton = null;
	private ImageButton forwardButton = null;
	private ImageButton refreshButton = null;
	private ImageButton stopButton = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.siteweb);

		Button titleRefreshButton = (Button)findViewById(R.id.titlebar_refresh);//刷新按钮：隐藏
		titleRefreshButton.setVisibility(Button.GONE);
		Button titleBackButton = (Button) findViewById(R.id.titlebar_back);//返回按钮：可见
		titleBackButton.setOnClickListener(new SiteWebBackListener(this));

		progressBar = (ProgressBar)findViewById(R.id.progressbar);

		backButton = (ImageButton)findViewById(R.id.webview_back);
		forwardButton = (ImageButton)findViewById(R.id.webview_forward);
		refreshButton = (ImageButton)findViewById(R.id.webview_refresh);
		stopButton = (ImageButton)findViewById(R.id.webview_stop);
		backButton.setOnClickListener(new SiteWebBackButtonListener(this));
		forwardButton.setOnClickListener(new SiteWebForwardButtonListener(this));
        refreshButton.setOnClickListener(new SiteWebRefreshButtonListener(this));
		stopButton.setOnClickListener(new SiteWebStopButtonListener(this));

		// The starting intent must carry extras with a siteurl string; getExtras returns null when
		// there are none.
		Bundle bun = this.getIntent().getExtras();
		String url = bun.getString("siteurl");
		siteUrl = url;

		webView = (WebView)findViewById(R.id.web);
		webView.getSettings().setJavaScriptEnabled(true);//启用支持javascript
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();  
		webSettings.setAllowFileAccess(true);//允许访问文件
		webSettings.setBuiltInZoomControls(true);//设置支持缩放

		webView.loadUrl(url);
		// The clients are set after loadUrl has started the load.
		webView.setWebChromeClient(new SiteWebChromeClient(this));
		webView.setWebViewClient(new SiteWebViewClient(this));
	}

    /**
     * 以后浏览的页面中按返回键就应该是回到浏览器历史的列表中上一个页面而不是退出系统。
     * @param keyCode int
     * @param event KeyEvent
     * @return boolean
     */
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Back goes one page back in the WebView history while there is one; for example after
        // following two links it takes two presses to reach the first page.
        if ((webView.canGoBack()) && (keyCode == KeyEvent.KEYCODE_BACK)){  
            webView.goBack();//goBack()表示返回webView的上一页面 
            return true;  
        }else if(keyCode == KeyEvent.KEYCODE_BACK){//监听到返回键则关闭页面
        	finish();
        	return true;
        }else{
            // Keys other than back are reported as not handled and are not passed to the
            // superclass.
            return false;
        }  
    }

	@Override
	public void onPause()
	{
		super.onPause();
		// Pairs with the onResume call for the analytics SDK's screen timing.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
