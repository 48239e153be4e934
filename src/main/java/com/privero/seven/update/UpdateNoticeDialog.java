/*
 * Shows an update notice with a title, a change log, and download and cancel buttons wired to
 * DownloadClickListener and CancelClickListener. The content string carries title and body
 * together, separated by the letter "k", with each "D" in the body turned into a line break.
 */
package com.privero.seven.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.privero.seven.R;

public final class UpdateNoticeDialog extends Dialog {

	Context context;
	String content;
	
	public UpdateNoticeDialog(String content, Context context) {
		super(context, R.style.dialog);
		this.context = context;
		this.content = content;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
        setContentView(R.layout.updatenotice);
		
        TextView title = (TextView)findViewById(R.id.updatetitle);
        TextView contents = (TextView)findViewById(R.id.updatecontent);
        // Example: "TitlekLine oneDLine two" gives title "Title" and a body of two lines; content
        // must contain a "k", or strarray[1] is out of bounds.
        String[] strarray = content.split("k");
        title.setText(strarray[0]);
        contents.setText(strarray[1].replaceAll("D", "\n"));
        
        Button okButton =  (Button)findViewById(R.id.updatebtnok);
        okButton.setOnClickListener(new DownloadClickListener(this));
        
        Button cancelButton =  (Button)findViewById(R.id.updatecancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));		
	}

	@Override
	protected final void onStop() {
		// Deliberately does not call super.onStop().
	}
}
