/*
 * Screen for choosing a traffic-statistics site. onCreate hides addsave, shows the back button and
 * gives it a TrafficIndexClickListener. It wires the site image button to
 * TrafficSiteSelectClickListener and the mode radio group to TrafficSiteSelectCheckedListener, so
 * choosing is done by those listeners. onPause and onResume report lifecycle changes to
 * MobclickAgent.
 */
package com.privero.seven;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * 进行流量统计站点的选择
 */
public class TooltrafficActivity extends BaseActivity  {
	
	 /**
	  * radioFirst, radioSecond and radioThird are not assigned in this class and start as null.
	  */
	 RadioButton radioFirst = null;
	 RadioButton radioSecond = null;
	 RadioButton radioThird = null;
	private RadioGroup modeGroup = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The title feature is removed before setContentView, as the platform requires.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView(R.layout.tooltraffic);

        Button addsave = (Button) this.findViewById(R.id.addsave);
        addsave.setVisibility(View.INVISIBLE);

        Button tool = (Button) this.findViewById(R.id.toolback);
        tool.setVisibility(View.VISIBLE);

		TextView topTitle = (TextView) findViewById(R.id.tooltitle);
		topTitle.setText("流量统计");

        //对back进行监听
        tool.setOnClickListener(new TrafficIndexClickListener(this) );
        
        ImageButton showTrafficSiteList = (ImageButton)findViewById(R.id.tool_traffic_site);
        showTrafficSiteList.setOnClickListener(new TrafficSiteSelectClickListener(this));
        // modeGroup is kept in a field; the checked-change listener is told about each change in
        // the selected radio button.
        modeGroup = (RadioGroup) findViewById(R.id.tool_traffic_modegroup);
        modeGroup.setOnCheckedChangeListener(new TrafficSiteSelectCheckedListener(this));
        
    }



  public void onPause() {
      super.onPause();
      com.umeng.analytics.MobclickAgent.onPause(this);
   }

   public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
   }
    
}
