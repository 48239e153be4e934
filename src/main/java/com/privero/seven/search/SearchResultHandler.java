/*
 * Turns the result strings that search workers send into text on the screen, running on the looper
 * of the thread that built the handler. Each message's text is wrapped on both sides in the marker
 * that CommonUtils.digitToLetter gives for this handler's search type, and appended to a shared
 * result view. That result view is the running record that the last worker later reads back
 * through textAfterQueued. The search type also picks which labels under the root view receive the
 * split-up parts of the message. After each message the progress bar is hidden.
 */
package com.privero.seven.search;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privero.seven.R;
import com.privero.seven.util.CommonUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class SearchResultHandler extends Handler {
	private View rootView;
	private TextView resultView;
	private ProgressBar progressBar;
	/**
	 * Picks the marker letter and which labels get filled; only 1 to 9 update labels, and any
	 * other value just appends marked text.
	 */
	private Integer searchType;

	/**
	 * The no-argument Handler constructor binds to the looper of the calling thread, so construct
	 * this on a thread that has a looper, usually the UI thread.
	 */
	public SearchResultHandler(Integer searchType, ProgressBar progressBar,
			View rootView, TextView resultView) {
		super();
		this.progressBar = progressBar;
		this.searchType = searchType;
		this.rootView = rootView;
		this.resultView = resultView;
	}

	/**
	 * The view's text once the handler's looper has run the messages sent to it so far: the worker
	 * that sends the last result reads the whole accumulated text this way.
	 */
	public static String textAfterQueued(Handler handler, final TextView view) throws Exception {
		FutureTask<String> text = new FutureTask<String>(new Callable<String>() {
			public String call() {
				return view.getText().toString();
			}
		});
		// The task runs on the looper after every message already queued there, so its read sees
		// their appended text.
		handler.post(text);
		// get() blocks until the looper runs the task, so calling this from that looper's own
		// thread would wait forever.
		return text.get();
	}

	@Override
	public final void handleMessage(Message msg) {
		// Appends marker, result and marker, so results from several workers build up in one view.
		// For example, a result "1200" becomes the marker, then 1200, then the marker again, added
		// after whatever text was there.
		this.resultView.setText(this.resultView.getText().toString()
				+ CommonUtils.digitToLetter(this.searchType) + msg.obj.toString()
				+ CommonUtils.digitToLetter(this.searchType));
		switch (this.searchType) {
			case 1: {
				TextView baidu_site = (TextView) this.rootView
						.findViewById(R.id.raw_060016);
				TextView baidu_domain = (TextView) this.rootView
						.findViewById(R.id.raw_060017);
				TextView baidu_site_d = (TextView) this.rootView
						.findViewById(R.id.raw_060031);
				TextView baidu_site_w = (TextView) this.rootView
						.findViewById(R.id.raw_060032);
				TextView baidu_site_m = (TextView) this.rootView
						.findViewById(R.id.raw_060033);
				// The parts are expected in the order the worker joined them, and fields change
				// only on an exact count of 5. String.split drops trailing empty strings, so
				// "5;6;;;" yields 2 parts and leaves every label as it was.
				String[] baidu_index = msg.obj.toString().split(";");
				if (baidu_index.length == 5) {
					baidu_site.setText(baidu_index[0].toString());
					baidu_domain.setText(baidu_index[1].toString());
					baidu_site_d.setText(baidu_index[2].toString());
					baidu_site_w.setText(baidu_index[3].toString());
					baidu_site_m.setText(baidu_index[4].toString());
				}
				break;
			}
			case 2: {
				TextView google_site = (TextView) this.rootView
						.findViewById(R.id.raw_060019);
				TextView google_link = (TextView) this.rootView
						.findViewById(R.id.raw_06001a);
				String[] google_index = msg.obj.toString().split(";");
				if (google_index.length == 2) {
					// Only this type shows a literal "0" as "--"; the other types show the raw
					// part text.
					if (google_index[0].toString().equals("0")) {
						google_site.setText("--");
					} else {
						google_site.setText(google_index[0].toString());
					}

					if (google_index[1].toString().equals("0")) {
						google_link.setText("--");
					} else {
						google_link.setText(google_index[1].toString());
					}

				}
				break;
			}
			case 3: {
				TextView bing_site = (TextView) this.rootView
						.findViewById(R.id.raw_06002e);
				bing_site.setText(msg.obj.toString());
				break;
			}
			case 4: {
				TextView soso_site = (TextView) this.rootView
						.findViewById(R.id.raw_060022);
				TextView soso_link = (TextView) this.rootView
						.findViewById(R.id.raw_060023);
				TextView soso_site_d = (TextView) this.rootView
						.findViewById(R.id.raw_060034);
				TextView soso_site_w = (TextView) this.rootView
						.findViewById(R.id.raw_060035);
				TextView soso_site_m = (TextView) this.rootView
						.findViewById(R.id.raw_060036);
				String[] soso_index = msg.obj.toString().split(";");
				if (soso_index.length == 5) {
					soso_site.setText(soso_index[0].toString());
					soso_link.setText(soso_index[1].toString());
					soso_site_d.setText(soso_index[2].toString());
					soso_site_w.setText(soso_index[3].toString());
					soso_site_m.setText(soso_index[4].toString());
				}
				break;
			}
			case 5: {
				TextView sogou_site = (TextView) this.rootView
						.findViewById(R.id.raw_06001f);
				TextView sogou_domain = (TextView) this.rootView
						.findViewById(R.id.raw_060020);
				String[] sogou_index = msg.obj.toString().split(";");
				if (sogou_index.length == 2) {
					sogou_site.setText(sogou_index[0].toString());
					sogou_domain.setText(sogou_index[1].toString());
				}

				break;
			}
			case 6: {
				TextView yahoo_site = (TextView) this.rootView
						.findViewById(R.id.raw_06002b);
				yahoo_site.setText(msg.obj.toString());
				break;
			}

			case 7: {
				TextView etao_site = (TextView) this.rootView
						.findViewById(R.id.raw_060028);
				etao_site.setText(msg.obj.toString());
				break;
			}

			case 8: {
				TextView youdao_site = (TextView) this.rootView
						.findViewById(R.id.raw_060025);
				TextView youdao_link = (TextView) this.rootView
						.findViewById(R.id.raw_060026);
				String[] youdao_index = msg.obj.toString().split(";");
				if (youdao_index.length == 2) {
					youdao_site.setText(youdao_index[0].toString());
					youdao_link.setText(youdao_index[1].toString());
				}
				break;
			}

			case 9: {
				TextView sothreesixty_site = (TextView) this.rootView
						.findViewById(R.id.raw_06001c);
				sothreesixty_site.setText(msg.obj.toString());
				break;
			}
		}

		// Hidden after every message of any type, even when the part count did not match and no
		// label changed.
		this.progressBar.setVisibility(View.GONE);
		super.handleMessage(msg);
	}
}
