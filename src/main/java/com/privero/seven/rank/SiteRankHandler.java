/*
 * UI handler for one SiteRankThread. It appends the thread's result, wrapped on both sides in the
 * letter for its rank type, to the resultView shared by the batch, then shows the value in the
 * text view for that type. The shared text serves two purposes: it is the accumulator that
 * SiteRankThread later splits by the markers X, A, B and C, and it is the signal for hiding the
 * common progress bar.
 */
package com.privero.seven.rank;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privero.seven.R;
import com.privero.seven.util.CommonUtils;

/**
 * 用于处理抓取的排名数据
 * 
 */
final class SiteRankHandler extends Handler {
	final SiteRankThread owner;
	private Integer rankType = 0;
	private ProgressBar progressBar;
	private View rootView;
	private TextView resultView = null;

	public SiteRankHandler(SiteRankThread owner, Integer rankType,
			ProgressBar progressBar, View rootView, TextView resultView) {
		this.owner = owner;
		this.progressBar = progressBar;
		this.rankType = rankType;
		this.rootView = rootView;
		this.resultView = resultView;
	}

	@Override
	public final void handleMessage(Message msg) {
		String temp = this.resultView.getText().toString();
		
		// 结果两端用查询类型对应的字母标记
		temp += CommonUtils.digitToLetter(rankType)+msg.obj.toString()+CommonUtils.digitToLetter(rankType);
		this.resultView.setText(temp);
		switch (this.rankType) {
		case 0:
			TextView alexa_text=(TextView) this.rootView
			.findViewById(R.id.rank_text_alexa);
			// The Alexa value has the form "global ; cn" from RankParser; a value without ";",
			// such as "0", shows the failure text instead.
			if(msg.obj.toString().contains(";")){
				String[] alexaStringArray = msg.obj.toString().split(";");
				alexa_text.setText("全球排名:" + alexaStringArray[0].toString()+"      国内排名:"+alexaStringArray[1].toString());
			}else{
				alexa_text.setText("获取失败");
			}
			break;
		case 1:
			TextView ip_text=(TextView) this.rootView
			.findViewById(R.id.rank_text_ip);
			ip_text.setText(msg.obj.toString());
			break;
		case 2:
			TextView backLink_text = (TextView) this.rootView
					.findViewById(R.id.rank_text_backLink);
			backLink_text.setVisibility(View.VISIBLE);
			backLink_text.setText(msg.obj.toString());
			break;
		case 3:
			TextView pr_text=(TextView) this.rootView.findViewById(R.id.rank_text_pr);
			pr_text.setVisibility(View.VISIBLE);
			pr_text.setText(msg.obj.toString());
			break;
		default:
			break;
		}
		temp = this.resultView.getText().toString();
		// Hides the bar only once all four marker letters appear in the combined text.
		if (temp.contains("X")&&temp.contains("A")&&temp.contains("B")&&temp.contains("C")) {
			this.progressBar.setVisibility(View.INVISIBLE);
		}
		super.handleMessage(msg);
	}
}
