/*
 * Shows the SSH terminals of the bound TerminalManager service in a view flipper, with a key bar
 * that gives way to yes/no or text prompts. The service is bound in onStart and unbound in onStop.
 * Each connection rebuilds one TerminalView per bridge and registers this activity's handlers with
 * the service and with every prompt helper. onStop unregisters those handlers and remembers the
 * shown bridge, so the next start puts it in front. The intent's host is opened only on the first
 * connection after onCreate.
 */
package com.privero.seven;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.privero.ssh.service.PromptHelper;
import com.privero.ssh.service.TerminalBridge;
import com.privero.ssh.service.TerminalManager;

/**
 * The SSH console: one TerminalView per open connection in the console_flip flipper, a fling
 * moving between them. It opens the host of the intent's data uri with the "password" extra,
 * and shows the questions of the shown terminal's prompt helper.
 */
public class ToolSSHConsoleActivity extends BaseActivity {

	/**
	 * Item ids of the options menu; onPrepareOptionsMenu uses them again to find the items.
	 */
	static final int MENU_COPY = 1, MENU_PASTE = 2, MENU_DISCONNECT = 3;

	public View contentLayout;
	public TerminalBridge selectionBridge;
	public int selectRow, selectCol;
	public float downX, downY;
	public EditText pasteField;
	public EditText promptInput;
	public InputMethodManager inputMethodManager;
	/**
	 * Null while unbound; the connection sets it, and onStop and onServiceDisconnected clear it.
	 */
	public TerminalManager terminalService;

	private ViewFlipper flipper;
	private RelativeLayout keyboardGroup;
	private View booleanGroup, stringGroup;
	private TextView booleanInstructions, stringInstructions;
	private ConsoleTouchListener touchListener;
	private final Handler refreshHandler = new ConsoleRefreshHandler(this);
	private final Handler disconnectHandler = new DisconnectHandler(this);
	/**
	 * The intent's uri, kept from onCreate until the first service connection opens it, then set
	 * to null.
	 */
	private Uri requested;
	/**
	 * Bridge to put in front on the next rebuild: either the one just opened or the one shown at
	 * the last onStop.
	 */
	private TerminalBridge shownBridge;

	private final ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			terminalService = ((TerminalManager.TerminalBinder) service).getService();
			// Disconnect notices from the service go to this activity until onStop clears the
			// handler.
			terminalService.disconnectHandler = disconnectHandler;
			// The intent's host is opened once; coming back later shows what is still open.
			if (requested != null) {
				shownBridge = terminalService.openConnection(requested, getIntent().getStringExtra("password"));
				requested = null;
			}
			showTerminals();
		}

		public void onServiceDisconnected(ComponentName name) {
			terminalService = null;
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ssh_console);
		contentLayout = findViewById(R.id.console_root);
		flipper = (ViewFlipper) findViewById(R.id.console_flip);
		keyboardGroup = (RelativeLayout) findViewById(R.id.console_keyboard);
		booleanGroup = findViewById(R.id.console_boolean_group);
		stringGroup = findViewById(R.id.console_string_group);
		booleanInstructions = (TextView) findViewById(R.id.console_boolean_instructions);
		stringInstructions = (TextView) findViewById(R.id.console_string_instructions);
		promptInput = (EditText) findViewById(R.id.console_prompt);
		pasteField = (EditText) findViewById(R.id.console_paste);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		touchListener = new ConsoleTouchListener(this, keyboardGroup, new GestureDetector(this, new ConsoleGestureListener(this)));
		findViewById(R.id.console_esc).setOnClickListener(new EscapeKeyClickListener(this));
		findViewById(R.id.console_ctrl).setOnClickListener(new MetaKeyClickListener(this));
		findViewById(R.id.console_keyboard_show).setOnClickListener(new ShowKeyboardClickListener(this));
		findViewById(R.id.console_yes).setOnClickListener(new PromptYesClickListener(this));
		findViewById(R.id.console_no).setOnClickListener(new PromptNoClickListener(this));
		promptInput.setOnKeyListener(new PromptEnterKeyListener(this));

		requested = getIntent().getData();
	}

	public void onStart() {
		super.onStart();
		// The service is bound in every onStart, so onServiceConnected rebuilds the terminal views
		// after every stop.
		bindService(new Intent(this, TerminalManager.class), connection, BIND_AUTO_CREATE);
	}

	public void onStop() {
		super.onStop();
		if (terminalService != null) {
			// Handlers are unhooked before unbinding so the service and the prompt helpers no
			// longer post to a stopped activity.
			terminalService.disconnectHandler = null;
			for (TerminalBridge bridge : terminalService.bridges)
				bridge.getPromptHelper().setHandler(null);
		}
		// The front bridge is read before removeAllViews empties the flipper.
		View shown = findTerminalView(R.id.console_flip);
		if (shown != null)
			shownBridge = ((TerminalView) shown).bridge;
		flipper.removeAllViews();
		unbindService(connection);
		terminalService = null;
	}

	/** A view for every open terminal, the one last shown (or just opened) in front. */
	private void showTerminals() {
		// Views from an earlier connection are dropped first, so each bridge ends up with exactly
		// one view.
		flipper.removeAllViews();
		for (TerminalBridge bridge : terminalService.bridges) {
			TerminalView view = new TerminalView(this, bridge);
			view.setOnTouchListener(touchListener);
			bridge.getPromptHelper().setHandler(refreshHandler);
			flipper.addView(view);
			// The view just added is the last child, so its index is the count minus one; with
			// three bridges the third gets index 2.
			if (bridge == shownBridge)
				flipper.setDisplayedChild(flipper.getChildCount() - 1);
		}
		// With no bridge there is nothing to show, so the console closes before it would focus a
		// view that doesn't exist.
		if (flipper.getChildCount() == 0) {
			finish();
			return;
		}
		// Focus goes to the shown terminal so its key listener receives the keys.
		flipper.getCurrentView().requestFocus();
		refreshConsole();
	}

	/** The terminal shown in that flipper, or null when it holds none. */
	public View findTerminalView(int flipperId) {
		return ((ViewFlipper) findViewById(flipperId)).getCurrentView();
	}

	/** 1 (a fling to the right) shows the previous terminal, 0 the next. */
	public void switchView(int direction) {
		// With one terminal or none there is nothing to switch to.
		if (flipper.getChildCount() < 2)
			return;
		if (direction == 1) {
			flipper.setInAnimation(this, R.anim.push_right_in);
			flipper.setOutAnimation(this, R.anim.push_right_out);
			flipper.showPrevious();
		} else {
			flipper.setInAnimation(this, R.anim.push_left_in);
			flipper.setOutAnimation(this, R.anim.push_left_out);
			flipper.showNext();
		}
		flipper.getCurrentView().requestFocus();
		refreshConsole();
	}

	/** Shows the shown terminal's pending question, if any, in place of the key bar. */
	public void refreshConsole() {
		PromptHelper helper = getPromptHelper();
		// The type is compared with Boolean.class and String.class; null, which includes the case
		// of no shown terminal, brings back the key bar.
		Object type = helper == null ? null : helper.promptRequested;
		booleanGroup.setVisibility(type == Boolean.class ? View.VISIBLE : View.GONE);
		stringGroup.setVisibility(type == String.class ? View.VISIBLE : View.GONE);
		// Exactly one of the three groups is visible for null, Boolean.class or String.class.
		keyboardGroup.setVisibility(type == null ? View.VISIBLE : View.GONE);
		if (type == Boolean.class)
			booleanInstructions.setText(helper.promptInstructions);
		if (type == String.class) {
			stringInstructions.setText(helper.promptInstructions);
			promptInput.setHint(helper.promptHint);
			promptInput.requestFocus();
		}
		View shown = findTerminalView(R.id.console_flip);
		setTitle(shown == null ? "SSH终端" : ((TerminalView) shown).bridge.host.getNickname());
	}

	/** Drops the view of a closed terminal; the console ends with the last one. */
	public void handleDisconnect(TerminalBridge bridge) {
		// Views are matched by bridge, not by position, since the closed terminal may be any
		// child.
		for (int i = 0; i < flipper.getChildCount(); i++)
			if (((TerminalView) flipper.getChildAt(i)).bridge == bridge)
				flipper.removeViewAt(i);
		// Removing the last view ends the console, just as showTerminals does when nothing is
		// open.
		if (flipper.getChildCount() == 0)
			finish();
		else
			refreshConsole();
	}

	public PromptHelper getPromptHelper() {
		View shown = findTerminalView(R.id.console_flip);
		return shown == null ? null : ((TerminalView) shown).bridge.getPromptHelper();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_COPY, 0, "复制").setOnMenuItemClickListener(new CopyModeMenuListener(this));
		menu.add(0, MENU_PASTE, 0, "粘贴").setOnMenuItemClickListener(new PasteMenuListener(this));
		menu.add(0, MENU_DISCONNECT, 0, "断开连接").setOnMenuItemClickListener(new DisconnectMenuListener(this));
		return super.onCreateOptionsMenu(menu);
	}

	/** The three items act on the shown terminal, so they are off while none is shown. */
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean shown = findTerminalView(R.id.console_flip) != null;
		menu.findItem(MENU_COPY).setEnabled(shown);
		menu.findItem(MENU_PASTE).setEnabled(shown);
		menu.findItem(MENU_DISCONNECT).setEnabled(shown);
		return true;
	}
}
