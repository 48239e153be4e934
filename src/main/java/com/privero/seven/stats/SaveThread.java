/*
 * Runs one credential update off the calling thread. run builds a WindowsItemDao, writes the two
 * encoded strings into the given row, then sends a message to its SaveHandler.
 */
package com.privero.seven.stats;

import android.content.Context;
import android.os.Message;

import com.privero.seven.data.WindowsItemDao;

//在后台线程中保存记录
public final class SaveThread extends Thread {
	private SaveHandler handler;
	private Message message = null;
	private int rowId = 0;
	private String encodedUser ="";
	private String encodedPass ="";
	private Context context;

	public SaveThread(int rowId, String encodedUser , String encodedPass , Context context) {
		this.encodedUser=encodedUser;
		this.encodedPass=encodedPass;
		this.context = context;
		this.rowId = rowId;
		// A Handler built without a looper binds to the looper of the thread calling this
		// constructor, so that thread must have one.
		handler = new SaveHandler(this);
	}
	
	@Override
	public final void run() {
		try {
			message = new Message();
			message.obj = 1;
			WindowsItemDao dao = new WindowsItemDao(context);
			dao.updateUser(encodedUser,encodedPass,rowId);
			// Reached only if updateUser returns without throwing.
			handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
