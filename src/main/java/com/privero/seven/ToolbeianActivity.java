/*
 * Runs a beian lookup for a domain and lists the result rows. onCreate binds an empty list to the
 * screen through a SimpleAdapter, and wires the query button to BeianQueryClickListener and the
 * back button to BeianBackClickListener. startBeianQuery is a static helper that takes the
 * activity. It replaces the list and adapter with new ones, shows the progress bar and result
 * container, and clears and hides the hint. It then starts a BeianQueryTask with the domain,
 * views, list and adapter to fill.
 */
package com.privero.seven;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privero.seven.stats.BeianQueryTask;

import java.util.ArrayList;

public class ToolbeianActivity extends BaseListActivity {
	
	//搜索按钮
	private Button queryButton = null;
	//进度条
	ProgressBar progressBar = null;
	//搜索输入框
	EditText inputEdit = null;
	//提示信息
	TextView hintView = null;
	// ListView
    public ListView resultList=null;
	//Adapter
	public SimpleAdapter resultAdapter = null;
	/** List of result items*/
    public ArrayList resultItems = null;

    /**
     * 开始备案查询.
     */
    static void startBeianQuery(ToolbeianActivity activity, String domain) {
        // Each query starts from a new list and adapter set on the screen, so rows from the
        // previous query are dropped rather than merged.
        activity.resultItems = new ArrayList();
        // The keys id, url, word and time map by position to the four resultlist_item views; rows
        // only show values stored under these keys.
        activity.resultAdapter = new SimpleAdapter(activity, 
                              activity.resultItems, R.layout.beian_list_item, 
                              new String[] {"id", "url", "word", "time"}, 
                              new int[] {R.id.resultlist_itemno, 
                                         R.id.resultlist_itemurl,
                                         R.id.resultlist_itemword,
                                         R.id.resultlist_itemtime});
        activity.setListAdapter(activity.resultAdapter);
        // show progress bar
        ((ProgressBar) activity.findViewById(R.id.beian_query_progress)).setVisibility(View.VISIBLE);
        // The beianview container is made visible here and handed to the task together with the
        // hint view.
        View view = activity.findViewById(R.id.beianview);
        view.setVisibility(View.VISIBLE);
        // hide hint information
        activity.hintView = (TextView) activity.findViewById(R.id.beianview_hint);
        // hintView is looked up again on each query and stored in the activity's field before it
        // is passed to the task.
        activity.hintView.setText("");
        activity.hintView.setVisibility(View.GONE);
        // async invoke beian query.
        new BeianQueryTask(domain, activity.progressBar, activity.hintView, activity, view, activity.resultItems, activity.resultAdapter).start();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // requestWindowFeature must come before setContentView, as the platform requires.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView(R.layout.beian);

        // addsave in the shared top bar is hidden because this screen saves nothing.
        Button addsave = (Button) this.findViewById(R.id.addsave);
        addsave.setVisibility(View.INVISIBLE);

        Button tool = (Button) this.findViewById(R.id.toolback);
        tool.setOnClickListener(new BeianBackClickListener(this) );

		TextView topTitle = (TextView) findViewById(R.id.tooltitle);
		topTitle.setText("备案查询");


        //按钮
        queryButton = (Button) this.findViewById(R.id.beian_query_button);
		queryButton.setOnClickListener(new BeianQueryClickListener(this) );

		//始终显示resultList
        this.resultItems = new ArrayList();
        // This adapter shows an empty list until the first startBeianQuery call replaces both the
        // list and the adapter.
        this.resultAdapter = new SimpleAdapter(ToolbeianActivity.this, 
                              this.resultItems, R.layout.beian_list_item, 
                              new String[] {"id", "url", "word", "time"}, 
                              new int[] {R.id.resultlist_itemno, 
                                         R.id.resultlist_itemurl,
                                         R.id.resultlist_itemword,
                                         R.id.resultlist_itemtime});

		setListAdapter(this.resultAdapter);
       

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
