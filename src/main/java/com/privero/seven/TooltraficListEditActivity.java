/*
 * Form for editing a saved traffic-statistics site, on the same traffic_site_add layout as the add
 * screen. onCreate shows addsave wired to TrafficEditSaveClickListener and hides addfinish. It
 * reads sitetype and trafficsiteid from the extras and applies the same type 2 and type 3 text
 * changes as the add screen. It then loads the site through TrafficSiteDao and fills the name, id
 * and password boxes, which stay in package fields.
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

import com.privero.seven.data.TrafficSite;
import com.privero.seven.data.TrafficSiteDao;

public class TooltraficListEditActivity extends BaseActivity {
	private ProgressBar progressBar = null;
	private EditText inputEdit = null;
	public ListView listView = null;
	public SimpleAdapter adapter = null;
	public Button button = null;
	public Integer siteType = 1;
    /**
     * siteId defaults to 0 and is replaced by the trafficsiteid extra, which
     * TooltrafficListActivity puts when it starts this screen.
     */
    public Integer siteId = 0;
    EditText nameEdit = null;
    EditText keyEdit = null;
    EditText passEdit = null;
	
   public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView(R.layout.traffic_site_add);

        // Unlike the add screen, saving goes through addsave while addfinish is set to GONE, so
        // one layout serves both modes.
        Button save = (Button) this.findViewById(R.id.addsave);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(new TrafficEditSaveClickListener(this) );

        Button tool = (Button) this.findViewById(R.id.toolback);
        tool.setVisibility(View.VISIBLE);
        
        Button savefinish =(Button) this.findViewById(R.id.addfinish);
        savefinish.setVisibility(View.GONE);
        
        TextView topTitle = (TextView) findViewById(R.id.tooltitle);
		topTitle.setText("流量统计");
				
        tool.setOnClickListener(new TrafficEditBackClickListener(this) );
        
        Bundle bundle = this.getIntent().getExtras();
        this.siteType = bundle.getInt("sitetype");
        // Both keys match the ones TooltrafficListActivity's edit item puts into the bundle;
        // getInt returns 0 for a missing key.
        this.siteId = bundle.getInt("trafficsiteid");
        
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
            EditText siteUserIdd = (EditText)findViewById(R.id.traffic_site_id);
            // For type 2 the id box accepts plain text, the same as on the add screen.
            siteUserIdd.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        this.nameEdit = (EditText)findViewById(R.id.traffic_site_name);
        // keyEdit is the traffic_site_id box, the same one whose input type is changed for type 2
        // above.
        this.keyEdit = (EditText)findViewById(R.id.traffic_site_id);
        this.passEdit = (EditText)findViewById(R.id.traffic_site_pass);
        // The site is loaded after the type-specific setup, so the stored values are the last
        // thing written into the boxes.
        TrafficSite site = new TrafficSiteDao( TooltraficListEditActivity.this  ).getSite(this.siteId);
        this.nameEdit.setText(site.getTitle());
        this.keyEdit.setText(site.getKey());
        this.passEdit.setText(site.getPass());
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
