/*
 * Fills the caller's maps with an icon and a label by position, then SimpleAdapter binds them to
 * index_grid_item; from[0] must be the image key and from[1] the text key.
 */
package com.privero.seven.stats;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.privero.seven.R;

import java.util.List;
import java.util.Map;

/**
 * 首页工具格子：第 p 格的图标和名称按位置给出，顺序与首页的工具编号 1-12 相同
 */
public final class GridItemAdapter extends SimpleAdapter {

	private static final int[] ICONS = { R.drawable.seo_index_icon, R.drawable.seo_weight_icon,
			R.drawable.seo_link_icon, R.drawable.seo_word_icon, R.drawable.ping_icon, R.drawable.host_icon,
			R.drawable.whois_icon, R.drawable.icp_icon, R.drawable.ip_area_icon, R.drawable.grid_traffic,
			R.drawable.grid_ssh, R.drawable.grid_win };

	public GridItemAdapter(Context context, List<Map<String, Object>> data, String[] from, int[] to) {
		super(context, data, R.layout.index_grid_item, from, to);
		// Label i goes to cell i. The maps are filled after super() but still show, because the
		// adapter keeps the same list; more than twelve maps, or more maps than labels, throws.
		String[] labels = context.getResources().getStringArray(R.array.shell_grid_labels);
		// The caller's maps are empty: each gets the icon and the name of its position.
		for (int i = 0; i < data.size(); i++) {
			data.get(i).put(from[0], ICONS[i]);
			data.get(i).put(from[1], labels[i]);
		}
	}
}
