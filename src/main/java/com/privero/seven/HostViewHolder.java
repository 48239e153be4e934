/*
 * Holds the title, subtitle and icon views of one host list row for HostListAdapter.
 */
package com.privero.seven;

import android.widget.ImageView;
import android.widget.TextView;

final class HostViewHolder
{

    public TextView titleView;
    public TextView subtitleView;
    public ImageView iconView;
    final HostListAdapter adapter;

    HostViewHolder(HostListAdapter hostlistadapter)
    {
        super();
        adapter = hostlistadapter;
    }
}
