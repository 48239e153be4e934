/*
 * When a suggestion row is tapped, copies that row's siteurl into the url box on the add-keyword
 * screen and moves the cursor to its end.
 */
package com.privero.seven;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class SiteWordItemClickListener implements AdapterView.OnItemClickListener {
    final SiteAllInfoSiteWordAddActivity activity;

    SiteWordItemClickListener(SiteAllInfoSiteWordAddActivity activity){
        super();
        this.activity = activity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Each row is a map built by SiteWordSearchTextWatcher with siteurl, siteid and sitetitle
        // keys; a key missing from the map would make toString throw.
        HashMap itempara = (HashMap)activity.listView.getItemAtPosition(i);
        String siteUrl = itempara.get("siteurl").toString();
        String siteId = itempara.get("siteid").toString();
        String siteTitle = itempara.get("sitetitle").toString();

        activity.searchInput.setText(siteUrl);
        // setSelection with the text length puts the cursor after the last character, so typing
        // continues at the end.
        activity.searchInput.setSelection(siteUrl.length());
    }

}
