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

    private TabHost tabHost = null;

    private View createTabIndicator(Context context, int title, int icon) {
        
    	// Inflate custom tab layout xml
        View tabIndicatorLayout = LayoutInflater.from(context).inflate(2130903107, null);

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
        setContentView(2130903106);
        
        if (tabHost != null) {
            throw new IllegalStateException("发生错误，请退出后重新进入程序");
        }

        // tab
        tabHost = getTabHost();

        // three tab-menu
        Intent intent1 = new Intent(this, SeocheckActivity.class);
        Intent intent2 = new Intent(this, ToolActivity.class);
        Intent intent3 = new Intent(this, SystemSetActivity.class);

       
        tabHost.addTab(tabHost.newTabSpec("one").setIndicator(createTabIndicator(tabHost.getContext(),
                2131296260, 2130837674)).setContent(intent1));

        tabHost.addTab(tabHost.newTabSpec("two").setIndicator(createTabIndicator(tabHost.getContext(),
                2131296261, 2130837676)).setContent(intent2));
        
        tabHost.addTab(tabHost.newTabSpec("three").setIndicator(createTabIndicator(tabHost.getContext(),
                2131296262, 2130837678)).setContent(intent3));
    
        tabHost.setCurrentTab(0);
    

}
    }
