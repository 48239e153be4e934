/*
 * Reads the dialog's text field, trims it, stores the result in the dialog and sends it through
 * the session, then dismisses the dialog. Any exception from sending is printed and swallowed, so
 * the dialog still closes; text made only of whitespace is sent as an empty string.
 */
package cn.com.ec.gfa_remote.optimize;

import android.util.Log;
import android.view.View;

/*
 * 发送字符按钮触发器
 * 
 * @description：将输入的文本发送出去并关闭对话框
 */
/*package*/ final class SendTextClickListener implements View.OnClickListener {

	//持有发送字符对话框
	final SendTextDialog owner;

	SendTextClickListener(SendTextDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		int timestamp = QSurfaceView.nextId();

		this.owner.text = this.owner.inputField.getText().toString().trim();
		Log.v("QDialogString", "Send String..." + owner.text);
		
		try {
			this.owner.sender.sendText(timestamp, owner.text);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		this.owner.dismiss();
	}
}
