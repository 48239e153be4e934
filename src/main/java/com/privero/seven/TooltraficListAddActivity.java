/*
 * Form for adding a traffic-statistics site on the traffic_site_add layout. onCreate shows the
 * back and addfinish buttons, wires addfinish to TrafficAddSaveClickListener and back to
 * TrafficAddBackClickListener, and reads the sitetype extra into siteType. For type 3 and type 2
 * it replaces the name hint and example texts with type-specific strings. For type 2 it also makes
 * the id field accept plain text.
 */
package com.privero.seven;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

public class TooltraficListAddActivity extends BaseActivity {
	private ProgressBar progressBar = null;
	private EditText inputEdit = null;
	public ListView listView = null;
	public SimpleAdapter adapter = null;
	public Button button = null;
	/**
	 * siteType starts at 1 but is overwritten from the sitetype extra in onCreate, where getInt
	 * gives 0 if the extra is missing.
	 */
	public Integer siteType = 1;
	
   public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView(R.layout.traffic_site_add);

        Button addsave = (Button) this.findViewById(R.id.addsave);
        addsave.setVisibility(View.INVISIBLE);

        Button tool = (Button) this.findViewById(R.id.toolback);
        tool.setVisibility(View.VISIBLE);
        Button save = (Button) this.findViewById(R.id.addfinish);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(new TrafficAddSaveClickListener(this) );
        
        TextView topTitle = (TextView) findViewById(R.id.tooltitle);
		topTitle.setText("流量统计");
				
        tool.setOnClickListener(new TrafficAddBackClickListener(this) );
        
        Bundle bundle = this.getIntent().getExtras();
        // getExtras must return a bundle or this throws; any type other than 2 or 3 keeps the hint
        // and example texts from the layout.
        this.siteType = bundle.getInt("sitetype");
        
        // The comparisons unbox siteType, so they compare the number itself; for example, an extra
        // of 3 selects the first branch only.
        if(this.siteType == 3){
				TextView siteNameHint =(TextView) this.findViewById(R.id.traffic_site_name_hint);
				TextView siteNameEg =(TextView) this.findViewById(R.id.traffic_site_name_eg);
				siteNameHint.setText( getString(R.string.tool_traffic_add_um_name_hint) );
			    siteNameEg.setText( getString(R.string.tool_traffic_add_um_name_eg) );
            }

        if(this.siteType == 2){
            TextView siteNameHint =(TextView) this.findViewById(R.id.traffic_site_name_hint);
			TextView siteNameEg =(TextView) this.findViewById(R.id.traffic_site_name_eg);
			siteNameHint.setText( getString(R.string.tool_traffic_add_51la_name_hint) );
			siteNameEg.setText( getString(R.string.tool_traffic_add_51la_name_eg) );
            // The id box is switched to plain text only for type 2; other types keep the input
            // type set by the layout.
            EditText siteUserIdd = (EditText)findViewById(R.id.traffic_site_id);
            // For type 2 the id field accepts plain text.
            siteUserIdd.setInputType(InputType.TYPE_CLASS_TEXT);
        }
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
