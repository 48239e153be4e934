/*
 * Robolectric tests cover the remote-desktop host list, its add and edit forms and its settings
 * screen. A host added through the form gets a row. Tapping that row without stored credentials
 * opens a login dialog, which stores the credentials encrypted with AesUtil and starts
 * RemoteActivity. A StandInDesktopHost listening on a free local port counts the logons that
 * session makes. The WindowsItemDao is opened again for each read, so each check sees what the
 * database holds.
 */
package com.privero.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.com.ec.gfa_remote.RemoteActivity;

import com.privero.seven.data.WindowsItem;
import com.privero.seven.data.WindowsItemDao;
import com.privero.seven.util.AesUtil;
import com.privero.standin.StandInDesktopHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolWinListActivityTest {

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static WindowsItemDao dao() {
		return new WindowsItemDao(RuntimeEnvironment.getApplication());
	}

	/**
	 * Polls up to 500 times, idling the main looper and sleeping 20 ms each turn, about 10 seconds
	 * in all. This serves work that completes asynchronously. The final assertion fails if the
	 * condition never held.
	 */
	private static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void hostAddedInTheListLogsOnAndOpensASession() throws Exception {
		ToolWinListActivity list = Robolectric.buildActivity(ToolWinListActivity.class).setup().get();
		assertEquals(View.VISIBLE, list.findViewById(R.id.hint).getVisibility());

		list.findViewById(R.id.addfinish).performClick();
		Intent addIntent = shadowOf(list).getNextStartedActivity();
		ToolWinListAddActivity add = Robolectric.buildActivity(ToolWinListAddActivity.class, addIntent).setup().get();
		StandInDesktopHost host = new StandInDesktopHost("admin", "secret");
		// Port 0 lets the host pick a free port and return it.
		int port = host.start(0);
		type(add, R.id.wintitle, "office");
		// The field with id wintype takes the address and winaddress takes the port.
		type(add, R.id.wintype, "127.0.0.1");
		type(add, R.id.winaddress, String.valueOf(port));
		add.findViewById(R.id.addfinish).performClick();
		assertTrue(add.isFinishing());
		// Handing the form's result back to the list makes it show the new row and hide the hint.
		shadowOf(list).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertEquals(1, list.winListView.getCount());
		assertEquals(View.GONE, list.findViewById(R.id.hint).getVisibility());

		// no saved credentials: the login dialog asks and stores them
		shadowOf(list.winListView).performItemClick(0);
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.userinput)).setText("admin");
		((EditText) login.findViewById(R.id.pwdinput)).setText("secret");
		login.findViewById(R.id.winlogin).performClick();
		Intent session = shadowOf(list).getNextStartedActivity();
		assertEquals(RemoteActivity.class.getName(), session.getComponent().getClassName());
		// Credentials are written asynchronously and stored encrypted. Decrypting the first row's
		// user and password gives back exactly what was typed.
		waitUntil(() -> "admin".equals(AesUtil.decrypt(((WindowsItem) dao().getAll().get(0)).getEncodedUser())));
		assertEquals("secret", AesUtil.decrypt(((WindowsItem) dao().getAll().get(0)).getEncodedPass()));

		// Building RemoteActivity from the session intent makes it log on to the host. The finally
		// block tears down the activity and stops the host even if the wait times out.
		ActivityController<RemoteActivity> remote = Robolectric.buildActivity(RemoteActivity.class, session).setup();
		try {
			waitUntil(() -> host.logons() == 1);
		} finally {
			remote.pause().stop().destroy();
			host.stop();
		}

		// saved credentials: the row opens the session at once
		shadowOf(list).receiveResult(addIntent, 1, null);
		shadowOf(list.winListView).performItemClick(0);
		// With credentials stored, the tap starts the session at once. The WinInfo in "appItems"
		// carries the address, the port and the decrypted user and password.
		WinInfo win = (WinInfo) shadowOf(list).getNextStartedActivity().getSerializableExtra("appItems");
		assertEquals("127.0.0.1", win.winIp);
		assertEquals(port, win.winPort);
		assertEquals("admin", win.username);
		assertEquals("secret", win.password);
	}

	@Test
	public void editingAHostRewritesItsOwnRowAndDeletingRemovesIt() {
		dao().insertItem("office", "127.0.0.1", "3389", "", "", "sampleapp");
		dao().insertItem("lab", "127.0.0.2", "3390", "", "", "sampleapp");
		// Two rows are seeded, and the edit targets the id of the first.
		int id = ((WindowsItem) dao().getAll().get(0)).getId();

		// The editor finds its row through the "winid" extra.
		Intent edit = new Intent().putExtra("winid", id);
		ToolWinListEditActivity editor = Robolectric.buildActivity(ToolWinListEditActivity.class, edit).setup().get();
		type(editor, R.id.wintitle, "office 2");
		type(editor, R.id.userinput, "admin");
		type(editor, R.id.pwdinput, "secret");
		editor.findViewById(R.id.winsaveedit).performClick();
		assertTrue(editor.isFinishing());
		List hosts = dao().getAll();
		// Still two rows: the edit rewrote its own row in place rather than adding one.
		assertEquals(2, hosts.size());
		WindowsItem edited = (WindowsItem) hosts.get(0);
		assertEquals("office 2", edited.getTitle());
		assertEquals("admin", AesUtil.decrypt(edited.getEncodedUser()));

		ToolWinListActivity list = Robolectric.buildActivity(ToolWinListActivity.class).setup().get();
		// Item id 1 with menu info at position 1 deletes the second row ("lab"). The first, edited
		// row remains.
		RoboMenuItem delete = new RoboMenuItem(1) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(list.winListView, 1, 0);
			}
		};
		list.onContextItemSelected(delete);
		assertEquals(1, list.winListView.getCount());
		assertEquals("office 2", ((WindowsItem) dao().getAll().get(0)).getTitle());
	}

	@Test
	public void editingAHostThatIsGoneEndsTheEditScreen() {
		// No row has id 42, so the editor finishes during setup and starts nothing.
		Intent edit = new Intent().putExtra("winid", 42);
		ToolWinListEditActivity editor = Robolectric.buildActivity(ToolWinListEditActivity.class, edit).setup().get();
		assertTrue(editor.isFinishing());
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	@Test
	public void settingsOpenFromTheListWithBothPreferences() {
		ToolWinListActivity list = Robolectric.buildActivity(ToolWinListActivity.class).setup().get();
		list.findViewById(R.id.winsetting).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		SettingAct settings = Robolectric.buildActivity(SettingAct.class, open).setup().get();
		CheckBoxPreference ask = (CheckBoxPreference) settings.findPreference("askBeforeExiting");
		CheckBoxPreference keyboard = (CheckBoxPreference) settings.findPreference("autoKeyboard");
		// Both preferences default to checked.
		assertTrue(ask.isChecked());
		assertTrue(keyboard.isChecked());
		// Unchecking writes false to the default shared preferences. Because the read's default is
		// true, a false result can come only from the stored value.
		ask.setChecked(false);
		assertFalse(android.preference.PreferenceManager.getDefaultSharedPreferences(settings)
				.getBoolean("askBeforeExiting", true));
	}
}
