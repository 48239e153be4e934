/*
 * Hosts three tabs whose contents are whole activities: SEO checks, tools and settings. Each tab
 * header is built from a custom layout with a title and icon, and the first tab is selected at
 * start.
 */
package com.privero.seven;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

public class MainTabActivity extends TabActivity {

    /**
     * Filled once in onCreate. The null check there keeps it from being set up a second time on
     * the same instance.
     */
    private TabHost tabHost = null;

    /**
     * Inflates tab_indicator and fills its title and icon. title is a string resource id, turned
     * into text with getText.
     */
    private View createTabIndicator(Context context, int title, int icon) {
        
    	// Inflate custom tab layout xml
        View tabIndicatorLayout = LayoutInflater.from(context).inflate(R.layout.tab_indicator, null);

        // Set title
        TextView tabTitle = (TextView) tabIndicatorLayout.findViewById(R.id.tabtitle);
        String titleString = getText(title).toString();
        tabTitle.setText(titleString);

        // Set icon
        ImageView tabIcon = (ImageView) tabIndicatorLayout.findViewById(R.id.tabicon);
        tabIcon.setImageResource(icon);

        return tabIndicatorLayout;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);	
        setContentView(R.layout.main_tab);
        
        if (tabHost != null) {
            // Throws rather than adding a second set of tabs to the same host.
            throw new IllegalStateException("发生错误，请退出后重新进入程序");
        }

        // tab
        tabHost = getTabHost();

        // three tab-menu
        Intent seoIntent = new Intent(this, SeocheckActivity.class);
        Intent toolIntent = new Intent(this, ToolActivity.class);
        Intent settingsIntent = new Intent(this, SystemSetActivity.class);

       
        // The spec tags "one", "two" and "three" name the tabs. Each one's content is started from
        // the Intent built above.
        tabHost.addTab(tabHost.newTabSpec("one").setIndicator(createTabIndicator(tabHost.getContext(),
                R.string.tab_seo, R.drawable.tab_seo)).setContent(seoIntent));

        tabHost.addTab(tabHost.newTabSpec("two").setIndicator(createTabIndicator(tabHost.getContext(),
                R.string.tab_tool, R.drawable.tab_tool)).setContent(toolIntent));
        
        tabHost.addTab(tabHost.newTabSpec("three").setIndicator(createTabIndicator(tabHost.getContext(),
                R.string.tab_set, R.drawable.tab_set)).setContent(settingsIntent));
    
        // Index 0 is the first tab added, the SEO screen.
        tabHost.setCurrentTab(0);
    

}
    }
