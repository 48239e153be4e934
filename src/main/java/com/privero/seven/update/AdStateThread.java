/*
 * Fetches this device's ad state from the remote server on a background thread, stores any state
 * other than "none" through AdInfoDao, and posts the result to an AdStateHandler. The handler is
 * built in the constructor, so it binds to the looper of the thread that creates this object, and
 * that thread must have one.
 */
package com.privero.seven.update;

import android.content.Context;
import android.os.Message;

import com.privero.seven.R;
import com.privero.seven.data.AdInfoDao;
import com.privero.seven.util.CommonUtils;
import org.jsoup.Jsoup;

public final class AdStateThread extends Thread {

	private Message message = null;
	private Context context = null;
	private AdStateHandler handler = null;

	public AdStateThread(Context cxt) {
		super();
		context = cxt;
		handler = new AdStateHandler(this, cxt);
	}

	private static String fetchAdState(Context cxt) {
		// Returned unchanged when the request fails, so a failure reads the same as a server reply
		// of "none" and nothing is stored.
		String serverstate = "none";
		try {	
			String deviceToken = CommonUtils.getDeviceId(cxt);
			
			String url = cxt.getString(R.string.remoteurl) + "app/clientadstate?udid=" + deviceToken + "&type=1";
	        serverstate = Jsoup.connect(url).timeout(8000).get().text();
	        
	        if(!serverstate.equals("none")) {
	        	AdInfoDao addao = new AdInfoDao(cxt);
	    		addao.updateAdState(1, serverstate);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return serverstate;
    }

	public final void run() {
		try {
			message = new Message();
			message.obj = fetchAdState(context);
			handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
