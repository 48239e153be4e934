/*
 * Shows a small dialog with a text field and a send button; clicking the button runs
 * SendTextClickListener, which sends the trimmed text through the Rdp5Processor given at
 * construction. The views are looked up only in onCreate, so inputField stays null until the
 * dialog is first shown.
 */
package cn.com.ec.gfa_remote.optimize;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import cn.com.ec.gfa_remote.R;
import cn.com.ec.gfa_remote.channel.Rdp5Processor;

/*
 * 发送字符内容对话框
 *
 * @description：负责将输入框中的文本发送出去
 */
public final class SendTextDialog extends Dialog {
	EditText inputField;
	String text = new String();
	/**
	 * The session the text is sent through.
	 */
	Rdp5Processor sender; // 持有发送器引用

	public SendTextDialog(Context context, Rdp5Processor sender) {
		super(context); // 必须调用父类构造器
		// The cast requires an Activity context; any other Context type throws ClassCastException
		// here.
		this.setOwnerActivity((Activity) context);
		this.sender = sender;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.send_text);

		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// With BOTTOM gravity, y is measured upward from the bottom edge, so the 500×400 pixel
		// window sits 180 pixels above that edge.
		wl.y = 180;
		wl.gravity = Gravity.BOTTOM;
		wl.height = 400;
		wl.width = 500;
		window.setAttributes(wl);

		this.setTitle("发送字符内容");

		inputField = (EditText) this.findViewById(R.id.TextFrame);

		// 得到对话框布局中发送按钮的实例
		Button sendTextButton = (Button) this.findViewById(R.id.SendText);

		sendTextButton.setOnClickListener(new SendTextClickListener(this));
	}


}
