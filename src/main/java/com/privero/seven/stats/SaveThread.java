package com.privero.seven.stats;

import android.content.Context;
import android.os.Message;

import com.privero.seven.data.WindowsItemDao;

//在后台线程中保存记录
public final class SaveThread extends Thread {
	private SaveHandler handler;
	private Message message = null;
	private int count = 0;
	private String key ="";
	private String value ="";
	private Context context;

	public SaveThread(int count, String key , String value , Context context) {
		this.key=key;
		this.value=value;
		this.context = context;
		this.count = count;
		handler = new SaveHandler(this);
	}
	
	@Override
	public final void run() {
		try {
			final int progress = 1;
			message = new Message();
			Integer obj = progress;
			message.obj = obj;
			WindowsItemDao today = new WindowsItemDao(context);
			today.updateUser(key,value,count);
			handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
