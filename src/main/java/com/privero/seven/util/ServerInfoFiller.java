/*
 * Fills a server detail screen from a JSON reply. The text must hold an object "data" with arrays
 * "index", "weight", "domain", "ip" and "web", and each element is written by position into a
 * fixed TextView inside view. Any exception, from a missing key, a short array or a missing view,
 * is swallowed and stops the filling there. Views written before the failure show the new text,
 * and later ones keep their old text. Because it sets views, it must run on the main thread.
 */
package com.privero.seven.util;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.privero.seven.R;

import org.json.JSONArray;
import org.json.JSONObject;

//服务器详细信息页面
public final class ServerInfoFiller {
	public static void fillServerInfo(final String content, final View view){
		try {
			// Malformed JSON throws here, before any view is touched.
			JSONObject jsonObject = new JSONObject(content);
			JSONObject data = jsonObject.getJSONObject("data");
			
			// index holds four arrays, read in the order pc, imei, cw, account; an element that is
			// not an array throws.
			JSONArray index = data.getJSONArray("index");
			JSONArray indexPc = index.getJSONArray(0);
			JSONArray indexImei = index.getJSONArray(1);
			
			JSONArray indexCw = index.getJSONArray(2);
			JSONArray indexAccount = index.getJSONArray(3);
			
			
			// Fetched up front, so a missing top-level array fails before any view changes.
			JSONArray weight = data.getJSONArray("weight");
			JSONArray domain = data.getJSONArray("domain");
			JSONArray ip = data.getJSONArray("ip");
			JSONArray web = data.getJSONArray("web");
			
			
			//pc
			TextView pc_level = (TextView) view.findViewById(R.id.home_info_pc_level);
			TextView pc_ps = (TextView) view.findViewById(R.id.home_info_pc_ps);
			TextView pc_sh = (TextView) view.findViewById(R.id.home_info_pc_sh);
			TextView pc_sl = (TextView) view.findViewById(R.id.home_info_pc_sl);
			TextView pc_wt = (TextView) view.findViewById(R.id.home_info_pc_wt);
			
														
			// Index values are underlined by wrapping them in <u> and rendering with
			// Html.fromHtml; pc needs five entries.
			pc_level.setText(Html.fromHtml("<u>"+indexPc.get(0).toString()+"</u>"));
			pc_ps.setText(Html.fromHtml("<u>"+indexPc.get(1).toString()+"</u>"));
			pc_sh.setText(Html.fromHtml("<u>"+indexPc.get(2).toString()+"</u>"));
			pc_sl.setText(Html.fromHtml("<u>"+indexPc.get(3).toString()+"</u>"));
			pc_wt.setText(Html.fromHtml("<u>"+indexPc.get(4).toString()+"</u>"));
			
			//imei
			TextView imei_nr = (TextView) view.findViewById(R.id.home_info_imei_nr);
			TextView imei_acc = (TextView) view.findViewById(R.id.home_info_imei_acc);
			
			// imei needs two entries.
			imei_nr.setText(Html.fromHtml("<u>"+indexImei.get(0).toString()+"</u>"));
			imei_acc.setText(Html.fromHtml("<u>"+indexImei.get(1).toString()+"</u>"));
			
			//cw
			TextView cw_show = (TextView) view.findViewById(R.id.home_info_cw_show);
			TextView cw_remind = (TextView) view.findViewById(R.id.home_info_cw_remind);
			
			// cw needs two entries.
			cw_show.setText(Html.fromHtml("<u>"+indexCw.get(0).toString()+"</u>"));
			cw_remind.setText(Html.fromHtml("<u>"+indexCw.get(1).toString()+"</u>"));
			
			//account
			TextView account_acc = (TextView) view.findViewById(R.id.home_info_account_acc);
			TextView account_show = (TextView) view.findViewById(R.id.home_info_account_show);
			
			// Only the first account entry is used; the second view always gets "--".
			account_acc.setText(Html.fromHtml("<u>"+indexAccount.get(0).toString()+"</u>"));
			account_show.setText("--");
			
			//weight
			TextView weight_baidu = (TextView) view.findViewById(R.id.home_info_weight_baidu);
			TextView weight_360 = (TextView) view.findViewById(R.id.home_info_weight_360);
			TextView weight_sougou = (TextView) view.findViewById(R.id.home_info_weight_sougou);
			TextView weight_shenma = (TextView) view.findViewById(R.id.home_info_weight_shenma);
			TextView weight_nine = (TextView) view.findViewById(R.id.home_info_weight_nine);
			
			// The weight, domain, ip and web values are set as plain text; weight needs five
			// entries.
			weight_baidu.setText(weight.get(0).toString());
			weight_360.setText(weight.get(1).toString());
			weight_sougou.setText(weight.get(2).toString());
			weight_shenma.setText(weight.get(3).toString());
			
			System.out.println("百度权重"+weight.get(3).toString());
			
			
			weight_nine.setText(weight.get(4).toString());
			
			//domain
			TextView domain_cn = (TextView) view.findViewById(R.id.home_info_domain_cn);
			TextView domain_com = (TextView) view.findViewById(R.id.home_info_domain_com);
			TextView domain_un = (TextView) view.findViewById(R.id.home_info_domain_un);
			TextView domain_net = (TextView) view.findViewById(R.id.home_info_domain_net);
			TextView domain_org = (TextView) view.findViewById(R.id.home_info_domain_org);
			
			// domain needs five entries, one per view.
			domain_cn.setText(domain.get(0).toString());
			domain_com.setText(domain.get(1).toString());
			domain_un.setText(domain.get(2).toString());
			domain_net.setText(domain.get(3).toString());
			domain_org.setText(domain.get(4).toString());
			
			//ip
			TextView ip_beian = (TextView) view.findViewById(R.id.home_info_ip_beian);
			TextView ip_gambling = (TextView) view.findViewById(R.id.home_info_ip_gambling);
			TextView ip_porn = (TextView) view.findViewById(R.id.home_info_ip_porn);
			TextView ip_virus = (TextView) view.findViewById(R.id.home_info_ip_virus);
			TextView ip_trojan = (TextView) view.findViewById(R.id.home_info_ip_trojan);
			TextView ip_phish = (TextView) view.findViewById(R.id.home_info_ip_phish);
			TextView ip_sale = (TextView) view.findViewById(R.id.home_info_ip_sale);
			TextView ip_mobile = (TextView) view.findViewById(R.id.home_info_ip_mobile);
			TextView ip_domain = (TextView) view.findViewById(R.id.home_info_ip_domain);
			
			ip_beian.setText(ip.get(0).toString());
			ip_gambling.setText(ip.get(1).toString());
			ip_porn.setText(ip.get(2).toString());
			ip_virus.setText(ip.get(3).toString());
			ip_trojan.setText(ip.get(4).toString());
			ip_phish.setText(ip.get(5).toString());
			ip_sale.setText(ip.get(6).toString());
			ip_mobile.setText(ip.get(7).toString());
			// ip needs nine entries; the last is a site count placed in a sentence meaning "about
			// N sites on the server".
			ip_domain.setText("服务器上有约 "+ip.get(8).toString()+"个站点");
			
			//web
			TextView web_beian = (TextView) view.findViewById(R.id.home_info_web_beian);
			TextView web_trojan = (TextView) view.findViewById(R.id.home_info_web_trojan);
			TextView web_site = (TextView) view.findViewById(R.id.home_info_web_site);
			
			// web needs three entries, one per view.
			web_beian.setText(web.get(0).toString());
			web_trojan.setText(web.get(1).toString());
			web_site.setText(web.get(2).toString());
			
		} catch (Exception e) {
			
		}
	}
}
