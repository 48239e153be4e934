/*
 * Refreshes the suggestion list on the add-keyword screen as the url box changes; only
 * onTextChanged does work. It searches SiteStore with the trimmed url text, turns each SiteRecord
 * into a map keyed siteurl, siteid, sitecount and sitetitle, and binds the maps to sites_list
 * through a new SimpleAdapter. SiteWordItemClickListener later reads the same maps back by key.
 */
package com.privero.seven;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.privero.seven.data.SiteRecord;
import com.privero.seven.data.SiteStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SiteWordSearchTextWatcher implements TextWatcher {
    final SiteAllInfoSiteWordAddActivity activity;

    SiteWordSearchTextWatcher(SiteAllInfoSiteWordAddActivity activity){
        super();
        this.activity = activity;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    	// The query text comes from searchInput and is trimmed, while the check below uses the
    	// untrimmed charsequence; typing only spaces therefore still runs a search, with an empty
    	// string.
    	String textUrl = activity.searchInput.getText().toString().trim();
        // An empty field skips the whole block, so the list keeps whatever adapter it had from the
        // last search.
        if(charsequence.length() > 0) {
            activity.listView = (ListView)activity.findViewById(R.id.sites_list);
            List siteItems = new ArrayList();
            // A new SiteStore and a new item list are built on each change, so no rows carry over
            // between searches.
            for(java.util.Iterator iterator = new SiteStore(activity).searchByUrl(textUrl).iterator(); iterator.hasNext();) {
                Map siteMap = new HashMap();
                SiteRecord siteRecord = (SiteRecord)iterator.next();
                siteMap.put("siteurl", siteRecord.getUrl());
                siteMap.put("siteid", siteRecord.getId());
                siteMap.put("sitecount", siteRecord.getCount());
                siteMap.put("sitetitle", siteRecord.getTitle());
                siteItems.add(siteMap);
            }

            // The from and to arrays pair by index: siteurl goes to site_list_item_siteurl, siteid
            // to site_list_item_siteid, sitecount to trafficsitekey and sitetitle to
            // trafficsitepass.
            SimpleAdapter simpleadapter = new SimpleAdapter(activity, siteItems, R.layout.site_word_list_add_auto_item, new String[] {
                "siteurl", "siteid", "sitecount", "sitetitle"
            }, new int[] {
                R.id.site_list_item_siteurl, R.id.site_list_item_siteid, R.id.trafficsitekey, R.id.trafficsitepass
            });
            activity.listView.setAdapter(simpleadapter);
        }
    }
}
