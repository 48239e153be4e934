/*
 * Runs an IpDomainQueryTask for a typed or passed-in domain and shows its rows in a list. onCreate
 * binds an empty list through DomainAdapter and wires the query and back buttons. When the
 * starting intent carries extras, it copies the siteurl extra into the domain box and runs a query
 * at once. startDomainQuery clears and hides the hint inside the given view, shows the progress
 * bar, and starts the task with the given list and adapter.
 */
package com.privero.seven;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privero.seven.stats.DomainAdapter;
import com.privero.seven.stats.IpDomainQueryTask;

import java.util.ArrayList;

public class ToolipdomainActivity extends BaseListActivity {
	
	//搜索按钮
	private Button queryButton = null;
	//ProgressBar
	ProgressBar progressBar = null;
	//搜索输入框
	EditText domainEdit = null;
	//提示信息
	private TextView hintView = null;
	//ListView
    public ListView resultList = null;
	//Adapter
	public DomainAdapter resultAdapter = null;
	/** List of result items*/
    public ArrayList resultItems = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView(R.layout.ipdomain);

        Button addsave = (Button) this.findViewById(R.id.addsave);
        addsave.setVisibility(View.INVISIBLE);

        Button tool = (Button) this.findViewById(R.id.toolback);
        tool.setOnClickListener(new IpDomainBackClickListener(this) );

		TextView topTitle = (TextView) findViewById(R.id.tooltitle);
		topTitle.setText("IP反查域名");

        //按钮
        queryButton = (Button) this.findViewById(R.id.ip_query_button);
		queryButton.setOnClickListener(new IpDomainQueryClickListener(this) );

		//始终显示resultList
        this.resultItems = new ArrayList();
        // The list and adapter are created once here; startDomainQuery does not replace them, so
        // every query is handed the same resultItems and resultAdapter.
        this.resultAdapter = new DomainAdapter(ToolipdomainActivity.this, 
                              this.resultItems, 
                              new String[] {"id", "url", "word"}, 
                              new int[] {R.id.resultlist_itemno, 
                                         R.id.resultlist_itemurl,
                                         R.id.resultlist_itemword} );

		setListAdapter(this.resultAdapter);

        domainEdit = (EditText)findViewById(R.id.domain);

        Bundle extras = this.getIntent().getExtras();
        // A query runs automatically only when extras exist; if siteurl is then missing, getString
        // returns null and the trim call below throws.
        if(extras != null){
            String siteUrlTemp = extras.getString("siteurl");
            System.out.println(siteUrlTemp);
            // ipdomainview is the container passed to startDomainQuery; the hint is searched
            // inside it, and the task receives it too.
            View view = findViewById(R.id.ipdomainview);
            
            domainEdit.setText( siteUrlTemp );
        
            // The box shows the untrimmed value, while the query uses the trimmed one.
            startDomainQuery( siteUrlTemp.trim(),view,resultItems,resultAdapter,ToolipdomainActivity.this );
        
        }
        
       

    }

	
	/**
     * 开始域名反查.
     */
    final void startDomainQuery(String domain, View view,ArrayList resultItems,SimpleAdapter resultAdapter,Context context) {
        // hide hint information
		TextView hintView = (TextView) view.findViewById(R.id.hint);
        // The hint is found inside the given container view, while the progress bar is found on
        // the whole activity. The hint is cleared and hidden before the new query
        // starts.
        hintView.setText("");
        hintView.setVisibility(View.GONE);
        // show progress bar
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.ip_query_progress);
        // The progress bar is only made visible here; hiding it again is left to the code that
        // handles the query's end.
        progressBar.setVisibility(View.VISIBLE);
        // async invoke domain query.
        new IpDomainQueryTask(domain, view, resultItems, resultAdapter,context).start();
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
