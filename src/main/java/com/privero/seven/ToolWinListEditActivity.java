/*
 * Shows an edit form for one saved WindowsItem. onCreate reads the winid extra, loads the item
 * through WindowsItemDao and fills the title, ip and port boxes. It then decrypts the stored user
 * and password with AesUtil into their boxes, keeping the encoded values in fields. After that it
 * hides the add-mode buttons, shows the back button, and wires winsaveedit to
 * ToolWinSaveClickListener and back to WinEditCloseListener. onPause and onResume report lifecycle
 * changes to MobclickAgent.
 */
package com.privero.seven;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privero.seven.data.WindowsItem;
import com.privero.seven.data.WindowsItemDao;
import com.privero.seven.util.AesUtil;

public class ToolWinListEditActivity extends Activity {

    public EditText titleEdit = null;
    public EditText ipEdit = null;
    public EditText portEdit = null;
    public EditText userEdit = null;
    public EditText passEdit = null;
    /**
     * winid holds the id taken from the intent and used for the lookup; encodedUser and
     * encodedPass keep the stored encrypted strings as loaded.
     */
    public int winid = 0;
    public String encodedUser = "";
    public String encodedPass = "";


	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, as the platform requires for
        // window features.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView(R.layout.windows_addedit);
        
        titleEdit = (EditText)findViewById(R.id.wintitle);
        // Field names and layout ids differ: ipEdit is bound to wintype and portEdit to
        // winaddress, so the ip and port values appear in those boxes.
        ipEdit = (EditText)findViewById(R.id.wintype);
        portEdit = (EditText)findViewById(R.id.winaddress);
        userEdit = (EditText)findViewById(R.id.userinput);
        passEdit = (EditText)findViewById(R.id.pwdinput);

        Bundle bundle = this.getIntent().getExtras();
        // getExtras must return a bundle or this line throws; getInt gives 0 when winid is absent.
        winid = bundle.getInt("winid");
        
        WindowsItemDao winDao = new WindowsItemDao(ToolWinListEditActivity.this);
        WindowsItem item = winDao.getItem(winid);
        if(null != item){
        	titleEdit.setText(item.getTitle());
        	ipEdit.setText(item.getIp());
        	portEdit.setText(item.getPort());
            encodedUser = item.getEncodedUser();
            encodedPass = item.getEncodedPass();
            
            // Decryption runs only when both encoded values are non-empty; if either one is empty,
            // both boxes are left blank rather than showing only one.
            if(encodedUser.equals("") || encodedPass.equals("")){
            	userEdit.setText("");
            	passEdit.setText("");
            }else{
            	userEdit.setText(AesUtil.decrypt(encodedUser) );
                passEdit.setText(AesUtil.decrypt(encodedPass) );        	
            }
        
        } else{
        	// When no entry exists for this id, a toast shows and the screen closes back to the
        	// list.
        	Toast.makeText(getApplicationContext(), "获取信息失败，请删除重新添加", Toast.LENGTH_SHORT).show();
        	
            finish();
        }

		Button addsave = (Button) this.findViewById(R.id.addsave);
        // The layout's add-mode buttons addsave and addfinish are hidden, leaving winsaveedit as
        // the save control.
        addsave.setVisibility(View.INVISIBLE);
        
        Button addclose = (Button) this.findViewById(R.id.toolback);
        addclose.setVisibility(View.VISIBLE);

		Button addfinish = (Button) this.findViewById(R.id.addfinish);
        addfinish.setVisibility(View.INVISIBLE);
        
		Button winsaveedit = (Button) this.findViewById(R.id.winsaveedit);
		winsaveedit.setOnClickListener(new ToolWinSaveClickListener(this) );
        
		TextView topTitle = (TextView) findViewById(R.id.tooltitle);
		topTitle.setText("Windows远程");
        addclose.setOnClickListener(new WinEditCloseListener(this));

	}

    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

}
