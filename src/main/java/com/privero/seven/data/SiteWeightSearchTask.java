/*
 * Builds four rank lookups for one site and, when run, starts them all at once. All four get the
 * same start latch (count 1) and done latch (count 4), plus the result view looked up once here.
 * The constructor must run on the UI thread. run() only starts the threads, so whoever calls it
 * returns as soon as they are launched.
 */
package com.privero.seven.data;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privero.seven.R;
import com.privero.seven.rank.SiteRankThread;

import java.util.concurrent.CountDownLatch;

/**
 * The live weight search: Alexa (0), Google PR (1), Sogou rank (2) and Baidu weight (3) in four
 * SiteRankThreads; the last one to finish stores the weights and posts them.
 */
public final class SiteWeightSearchTask extends Thread {
	/**
	 * Indexed by lookup type 0 to 3 and fully filled by the constructor, so run() never meets a
	 * null slot.
	 */
	private SiteRankThread[] threads = new SiteRankThread[4];

	public SiteWeightSearchTask(String siteUrl, View rootView, Context context, String siteId,
			ProgressBar progressBar) {
		// Every thread receives these same two latch objects, so they share one count; doneLatch's
		// 4 equals the number of threads built below.
		CountDownLatch startLatch = new CountDownLatch(1);
		CountDownLatch doneLatch = new CountDownLatch(4);
		TextView resultView = (TextView) rootView.findViewById(R.id.rank_result);
		// A SiteRankThread shows the bar and makes its Handler when built, so all four are built
		// here, on the UI thread.
		for (int type = 0; type < 4; type++) {
			threads[type] = new SiteRankThread(type, siteUrl, progressBar, context, rootView, startLatch,
					doneLatch, resultView, siteId);
		}
	}

	/**
	 * Starts the threads in index order and joins none of them.
	 */
	public void run() {
		for (SiteRankThread thread : threads) {
			thread.start();
		}
	}
}
