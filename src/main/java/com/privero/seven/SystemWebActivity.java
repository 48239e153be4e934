/*
 * Opens the ad-removal request page in an in-app WebView with back, forward, refresh and stop
 * buttons. onCreate builds the page URL from the api_domain string resource plus this device's id,
 * wires the buttons to listeners that take this activity, and loads the URL. The public webView,
 * progressBar and pageUrl fields let those listeners and the two clients work on the page. Zoom is
 * turned off here. The hardware back key steps back through the page history before it closes the
 * screen.
 */
package com.privero.seven;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privero.seven.util.CommonUtils;

/**
 * 加载去广告申请网页
 */
public class SystemWebActivity extends BaseActivity {
    /**
     * Public so the button listeners and the clients can drive it.
     */
    public WebView webView;
    public ProgressBar progressBar;

    private TextView titleView = null;
    /**
     * The URL built in onCreate; empty until then.
     */
    public String pageUrl = "";
    private ImageButton backButton = null;
    private ImageButton forwardButton = null;
    private ImageButton refreshButton = null;
    private ImageButton stopButton = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.systemweb);

        Button titleRefreshButton = (Button) findViewById(R.id.titlebar_refresh);//刷新按钮：隐藏
        titleRefreshButton.setVisibility(View.GONE);
        Button titleBackButton = (Button) findViewById(R.id.titlebar_back);//返回按钮：可见
        titleBackButton.setOnClickListener(new SystemWebBackListener(this));

        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        backButton = (ImageButton) findViewById(R.id.webview_back);
        forwardButton = (ImageButton) findViewById(R.id.webview_forward);
        refreshButton = (ImageButton) findViewById(R.id.webview_refresh);
        stopButton = (ImageButton) findViewById(R.id.webview_stop);
        backButton.setOnClickListener(new SystemWebBackButtonListener(this));
        forwardButton.setOnClickListener(new SystemWebForwardButtonListener(this));
        refreshButton.setOnClickListener(new SystemWebRefreshButtonListener(this));
        stopButton.setOnClickListener(new SystemWebStopButtonListener(this));

        String udid = CommonUtils.getDeviceId(this);
        // The path is joined to api_domain with no separator, so the resource value supplies any
        // slash between them; type is fixed at 1 and udid carries the device id as returned.
        String url = getString(R.string.api_domain) + "app/clientapplyad?udid=" + udid + "&type=1";
        // Writes the full URL, device id included, to standard output.
        System.out.println("打开的url:" + url);
        pageUrl = url;

        webView = (WebView) findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);//启用支持javascript
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);//允许访问文件
        webSettings.setBuiltInZoomControls(false);//设置不支持缩放

        webView.loadUrl(url);
        // Both clients are attached after the load has started.
        webView.setWebChromeClient(new SystemWebChromeClient(this));
        webView.setWebViewClient(new SystemWebViewClient(this));

    }

    /**
     * 以后浏览的页面中按返回键就应该是回到浏览器历史的列表中上一个页面而不是退出系统。
     *
     * @param keyCode int
     * @param event   KeyEvent
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, back shows the previous page; without it, back closes the screen.
        if ((webView.canGoBack()) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            webView.goBack();//goBack()表示返回webView的上一页面
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {//监听到返回键则关闭页面
            finish();
            return true;
        } else {
            // Non-back keys return false and are not passed to the superclass.
            return false;
        }
    }

    @Override
    public void onPause() {
        // Pairs with the onResume call for the analytics SDK's screen timing.
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
