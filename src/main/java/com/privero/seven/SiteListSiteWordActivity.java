/*
 * Lists saved keywords from KeywordStore on the keyword-ranking screen, with a "not found" label
 * when there are none and a long-press menu to delete one. loadKeywords rebuilds items and a new
 * adapter from the store each time it runs. It runs from onCreate, from onRestart when the user
 * comes back, and from onActivityResult for request code 1, so additions made elsewhere show up.
 * Deleting removes the row, updates the label and then deletes from the store.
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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privero.seven.data.KeywordEntry;
import com.privero.seven.data.KeywordStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 关键字排名；列出所有网站关键字的列表
 */
public class SiteListSiteWordActivity extends BaseActivity {
    private ProgressBar progressBar = null;
    private EditText searchInput = null;
    public ListView listView = null;
    public SimpleAdapter adapter = null;
    public Button addButton = null;
    /**
     * Row maps for the current adapter; this list is replaced each time loadKeywords runs.
     */
    public List items = null;

    /**
     * Rebuilds the whole list from the store rather than patching items, so calling it again never
     * duplicates rows.
     */
    private void loadKeywords() {
        KeywordStore keywordStore = new KeywordStore(this);
        List keywords = keywordStore.listKeywords();
        listView = (ListView) findViewById(R.id.listView);

        HashMap<String, Object> map;
        items = new ArrayList();
        for (Iterator iter = keywords.iterator(); iter.hasNext();) {
            KeywordEntry keywordEntry = (KeywordEntry) iter.next();
            map = new HashMap();
            map.put("keyword_key", keywordEntry.getKeyword());
            map.put("keyword_url", keywordEntry.getUrl());
            // Empty strings blank the count and title views that each row shares with the site
            // lists.
            map.put("sitecount", "");
            map.put("sitetitle", "");
            // The id is stored in the row but not bound to any view; the delete handler reads it
            // back.
            map.put("sitekeyid", keywordEntry.getId());
            items.add(map);
        }

        TextView notfound = (TextView) findViewById(R.id.keyword_notfound);
        // The label is set here on every load, so the state of the list alone decides whether it
        // shows.
        if (items.size() == 0) {
            notfound.setVisibility(View.VISIBLE);
        } else {
            notfound.setVisibility(View.GONE);
        }

        // Keys pair with view ids by position; sitekeyid is left out on purpose, as it is kept
        // only for deletion.
        adapter = new SimpleAdapter(this,
                items,
                R.layout.siteword_item,
                new String[]{"keyword_key", "keyword_url", "sitecount", "sitetitle"},
                new int[]{R.id.simple_item_keyword_key, R.id.simple_item_keyword_url, R.id.simple_item_sitelist_sitecount, R.id.simple_item_sitelist_sitetitle}
        );

        // A new adapter is set on each reload, so adapter always points at the one backed by the
        // current items.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SiteListSiteWordItemClickListener(this));
        listView.setOnCreateContextMenuListener(new SiteWordContextMenuListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 triggers a reload, whatever the result code; other requests are
        // ignored.
        if (requestCode == 1) {
            TextView notfound = (TextView) findViewById(R.id.keyword_notfound);
            notfound.setVisibility(View.GONE);
            loadKeywords();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // SimpleAdapter uses the position as the item id, so this indexes items directly.
        int index = (int) menuInfo.id;
        if (-1 == index) super.onContextItemSelected(item);
        switch (item.getItemId()) {
            case 0://删除
                HashMap map = (HashMap) items.get(index);
                // Read the id before removing the row, since removal shifts the indexes.
                Integer keywordId = (Integer) map.get("sitekeyid");
                items.remove(index);
                adapter.notifyDataSetChanged();

                // Deleting the last row shows the label right away, without waiting for a reload.
                if (items.size() == 0) {
                    TextView notfound = (TextView) findViewById(R.id.keyword_notfound);
                    notfound.setVisibility(View.VISIBLE);
                }
                KeywordStore keywordStore = new KeywordStore(this);
                // The store delete comes after the screen update and uses the id taken from the
                // removed row.
                keywordStore.deleteKeyword(keywordId);
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sitelist_siteword);

        Button refreshButton = (Button) findViewById(R.id.titlebar_refresh);//刷新按钮：不可见
        refreshButton.setVisibility(Button.INVISIBLE);
        Button backButton = (Button) findViewById(R.id.titlebar_back);//返回按钮：可见
        TextView title = (TextView) findViewById(R.id.titlebar_title);
        title.setText("关键字排名");
        backButton.setOnClickListener(new SiteListSiteWordHomeClickListener(this));

        Button titlebarAddButton = (Button) findViewById(R.id.titlebar_add);//添加按钮：可见
        titlebarAddButton.setVisibility(Button.VISIBLE);
		titlebarAddButton.setOnClickListener(new KeywordAddListener(this));

        // loadKeywords needs the layout set above, because it looks up listView and the label in
        // it.
        loadKeywords();
    }

    @Override
    protected void onRestart() {
        TextView notfound = (TextView) findViewById(R.id.keyword_notfound);
        notfound.setVisibility(View.GONE);

        // Reloading on restart picks up keywords added or removed while this screen was in the
        // background.
        loadKeywords();
        super.onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
