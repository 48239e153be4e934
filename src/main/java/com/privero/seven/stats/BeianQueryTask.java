/*
 * Looks up one domain's record through SiteLookups and turns it into a single list row for
 * ResultListTask, which owns the list, adapter, progress bar and hint view. query adds the row and
 * returns null on success, or returns the no-record message text and adds nothing.
 */
package com.privero.seven.stats;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privero.seven.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 备案查询：the ICP record of a domain as a row {id: licence number, url: domain, word: owner and
 * its kind, time: date of approval}.
 */
public final class BeianQueryTask extends ResultListTask {
	private final String domain;
	private final Context context;

	public BeianQueryTask(String domain, ProgressBar progressBar, TextView hintView, Context context, View view,
			ArrayList items, SimpleAdapter adapter) {
		super(items, adapter, progressBar, hintView);
		this.domain = domain;
		this.context = context;
	}

	@Override
	String query(List<HashMap<String, String>> rows) {
		// licence number, owner's kind, owner, date of approval; "--" when there is no record
		String[] record = SiteLookups._icp_record(domain);
		// Only the first field is checked; when it is "--" no row is added.
		if ("--".equals(record[0])) {
			return context.getString(R.string.icp_none);
		}
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("id", record[0]);
		row.put("url", domain);
		// Owner and kind are joined with full-width parentheses; owner X of kind Y gives "X（Y）".
		row.put("word", record[2] + "（" + record[1] + "）");
		row.put("time", record[3]);
		rows.add(row);
		return null;
	}
}
