/*
 * Lists saved traffic-statistics sites and lets the user add, edit and delete them. loadSites
 * reads every TrafficSite from TrafficSiteDao, turns each into a map, shows the hint when there
 * are none, and binds a new TrafficListAdapter with item-click and context-menu listeners. It runs
 * from onCreate, from onRestart, and when a screen started with request code 1 returns. In the
 * context menu, edit opens TooltraficListEditActivity for the row's type and id, and delete
 * removes the row from siteItems and then from the database.
 */
package com.privero.seven;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privero.seven.data.TrafficSite;
import com.privero.seven.data.TrafficSiteDao;
import com.privero.seven.stats.TrafficListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TooltrafficListActivity extends BaseActivity {
	private ProgressBar progressBar = null;
	private EditText inputEdit = null;
	public ListView listView = null;
	public TrafficListAdapter listAdapter = null;
	public Button addButton = null;
    public List siteItems = null;

    /**
     * loadSites rebuilds siteItems and the adapter from scratch on each call, so the list always
     * mirrors the database at load time.
     */
    private void loadSites() {
		TrafficSiteDao siteDao = new TrafficSiteDao( TooltrafficListActivity.this );
        List ltSites = siteDao.getAll();

		listView = (ListView)findViewById(R.id.tooltraffic_site_list);
		siteItems = new ArrayList();
        for(Iterator<TrafficSite> sitesiter=ltSites.iterator(); sitesiter.hasNext();) {

            Map siteMap = new HashMap();
			TrafficSite trafficSite = sitesiter.next();
			// Each map stores the raw id, type, title, key and pass; the context menu later casts
			// trafficsiteid and trafficsitetype back to Integer.
			siteMap.put( "trafficsiteid", trafficSite.getId() );
            siteMap.put( "trafficsitetype", trafficSite.getType() );
            siteMap.put( "trafficsitetitle", trafficSite.getTitle() );
            siteMap.put( "trafficsitekey", trafficSite.getKey() );
            siteMap.put( "trafficsitepass", trafficSite.getPass() );

			siteItems.add(siteMap);
        }
		
		//没有记录时显示提示文本
		if(siteItems.size() == 0){
    		   TextView hintView = (TextView) findViewById(R.id.hint);
    		   hintView.setVisibility(View.VISIBLE);
        }else{
               TextView hintView = (TextView) findViewById(R.id.hint);
               hintView.setVisibility(View.GONE);
        }
        
		// The four keys pair by index with the four row views, so title goes to trafficsitetitle,
		// type to trafficsitetype, and so on.
		listAdapter = new TrafficListAdapter(TooltrafficListActivity.this, siteItems, 
    			new String[] { "trafficsitetitle", "trafficsitetype", "trafficsitekey", "trafficsitepass" },
    			new int[] {R.id.trafficsitetitle,R.id.trafficsitetype,R.id.trafficsitekey,R.id.trafficsitepass});
		listView.setAdapter(listAdapter);
		
		// The listeners are attached again on each reload, together with the new adapter.
		listView.setOnItemClickListener(new TrafficListItemClickListener(this) );
		
		listView.setOnCreateContextMenuListener(new TrafficListContextMenuListener(this) );
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
	  // Only request code 1, used by the edit item below, reloads the list; other request codes do
	  // nothing, and resultCode is not checked.
	  switch (requestCode) {

	  case 1:
			loadSites();
	    break;

	  case 2:
	    break;

	  default:
	    break;
	  }
	}
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView(R.layout.tooltraffic_site_list);

        Button addsave = (Button) this.findViewById(R.id.addsave);
        addsave.setVisibility(View.INVISIBLE);

        Button tool = (Button) this.findViewById(R.id.toolback);
		TextView topTitle = (TextView) findViewById(R.id.tooltitle);
		topTitle.setText("流量统计");
        tool.setOnClickListener(new TrafficListBackClickListener(this) );

        Button add = (Button) this.findViewById(R.id.addfinish);
		add.setVisibility(View.VISIBLE);
		add.setOnClickListener(new TrafficListAddClickListener(this) );
		
		this.loadSites();
		
    }


	
	public boolean onContextItemSelected(MenuItem aItem) {
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) aItem.getMenuInfo();
	    // The row index comes from info.id, so the adapter's item ids must match positions in
	    // siteItems.
	    int position = (int) info.id;
	    if(-1 == position){
	      super.onContextItemSelected(aItem);
	    }
        
        switch (aItem.getItemId()) {
          // Item id 0 edits and item id 1 deletes; these ids must match the ones
          // TrafficListContextMenuListener adds to the menu.
          case 0: // edit
            Map itemtemp = (Map) siteItems.get(position);
            Intent i = new Intent(TooltrafficListActivity.this, TooltraficListEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("sitetype", (Integer)itemtemp.get("trafficsitetype") );
            bundle.putInt("trafficsiteid", (Integer)itemtemp.get("trafficsiteid") );
            i.putExtras(bundle);
            // Request code 1 makes onActivityResult reload the list when the edit screen returns.
            startActivityForResult(i, 1);
            break;
          case 1: // delete
            Map selected = (Map)siteItems.get(position);
            Integer trafficsiteid = (Integer)selected.get("trafficsiteid");
            // The row leaves siteItems and the adapter is notified before the database delete
            // runs, so the screen updates first.
            siteItems.remove(position);
            listAdapter.notifyDataSetChanged();
			//没有记录时显示提示文本
    		if(siteItems.size() == 0){
    			   TextView hintView = (TextView) findViewById(R.id.hint);
    			   hintView.setVisibility(View.VISIBLE);
    		}

			TrafficSiteDao delDao = new TrafficSiteDao(this);
			delDao.deleteSite(trafficsiteid);
            break;
          default:
            break;
        }

	    return super.onContextItemSelected(aItem);
	  }

    @Override
    protected void onRestart() {
        // The hint is hidden first, and loadSites then shows it again if the reloaded list is
        // empty.
        TextView hintView = (TextView) findViewById(R.id.hint);
        hintView.setVisibility(View.GONE);
        this.loadSites();
        super.onRestart();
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
