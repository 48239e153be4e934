/*
 * Robolectric tests drive the SSH host list screen from end to end against the server that the
 * JUnit rule runs. The list starts its add and edit forms for a result with request code 1. The
 * tests build each form from the captured intent, fill and save it, and hand its result back to
 * the list. They then check the rows, toasts, context menu and database. Tapping a row, connecting
 * and disconnecting act on a real session with that server, so several steps poll until the
 * connection state changes.
 */
package com.privero.seven;

import static com.privero.seven.SshTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privero.ssh.bean.HostBean;
import com.privero.ssh.service.TerminalBridge;
import com.privero.ssh.util.HostDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolSSHListActivityTest {

	/**
	 * The rule runs a server for each test. Its port, USER and PASSWORD are what the saved hosts
	 * point at, and its service opens and looks up the terminal bridges.
	 */
	@Rule
	public final SshTestServer server = new SshTestServer();

	/**
	 * Runs everything queued on the main looper, so list refreshes and dialogs posted by the last
	 * action are in place before anything is asserted.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idles first, so the returned list already reflects any refresh posted by a previous click or
	 * result.
	 */
	private static ListView hosts(ToolSSHListActivity list) {
		idle();
		return list.findViewById(R.id.ssh_host_list);
	}

	/**
	 * getChildAt counts from the first visible row, so position matches the adapter position only
	 * while the list shows its top, as it does with the one host these tests use.
	 */
	private static String row(ToolSSHListActivity list, int position, int id) {
		return ((TextView) hosts(list).getChildAt(position).findViewById(id)).getText().toString();
	}

	/** The titles of a row's context menu, which stays open. */
	private static List<String> contextMenu(ToolSSHListActivity list, int position) {
		ListView view = hosts(list);
		// The long press shows the context menu as the latest alert dialog, and that dialog's list
		// adapter holds the item titles read below.
		view.showContextMenuForChild(view.getChildAt(position));
		ListAdapter items = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < items.getCount(); i++)
			titles.add(items.getItem(i).toString());
		return titles;
	}

	/** Long-presses a row and picks the context menu item with that title. */
	private static void contextMenu(ToolSSHListActivity list, int position, String title) {
		// The assertion fails with the missing title as its message. Clicking with both position
		// and id set to the index picks that item in the open dialog.
		int item = contextMenu(list, position).indexOf(title);
		assertTrue(title, item >= 0);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
		idle();
	}

	private static void fill(ToolSSHListAddActivity form, String host, String port, String nickname, String user, String password) {
		form.hostEdit.setText(host);
		form.portEdit.setText(port);
		form.nicknameEdit.setText(nickname);
		form.usernameEdit.setText(user);
		form.passwordEdit.setText(password);
	}

	/** Opens the screen the list started for a result, and hands its result back. */
	private static <T extends ToolSSHListAddActivity> T form(ToolSSHListActivity list, Class<T> type) {
		// This consumes the next start-for-result, so a second call sees the one after it. Request
		// code 1 is the code the list is checked to use for both forms.
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, started.intent).setup().get();
	}

	private static void submit(ToolSSHListActivity list, ToolSSHListAddActivity form) {
		// Saving must finish the form. Its result code and intent are then delivered to the list
		// as if the form had returned.
		form.findViewById(R.id.addsave).performClick();
		assertTrue(form.isFinishing());
		shadowOf(list).receiveResult(new Intent(list, form.getClass()), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
	}

	@Test
	public void hostIsAddedEditedOpenedAndDeleted() throws Exception {
		ToolSSHListActivity list = Robolectric.buildActivity(ToolSSHListActivity.class).setup().get();
		// With no hosts saved, the empty-list hint is shown.
		assertEquals(View.VISIBLE, list.findViewById(R.id.hint).getVisibility());
		// The back button leaves for IndexActivity.
		list.findViewById(R.id.toolback).performClick();
		assertEquals(IndexActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		list.findViewById(R.id.addfinish).performClick();
		ToolSSHListAddActivity add = form(list, ToolSSHListAddActivity.class);
		fill(add, "127.0.0.1", String.valueOf(server.port()), "", SshTestServer.USER, SshTestServer.PASSWORD);
		// An empty nickname blocks the save: the field gets an error and the form stays open.
		add.findViewById(R.id.addsave).performClick();
		assertEquals("请输入主机描述", add.nicknameEdit.getError().toString());
		assertFalse(add.isFinishing());
		add.nicknameEdit.setText("loopback");
		submit(list, add);
		assertEquals("主机信息添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, list.findViewById(R.id.hint).getVisibility());
		assertEquals("loopback", row(list, 0, R.id.ssh_host_title));
		// The subtitle is built as user@host:port.
		assertEquals("tester@127.0.0.1:" + server.port(), row(list, 0, R.id.ssh_host_subtitle));

		contextMenu(list, 0, "编辑主机");
		// Editing keeps the stored port in the form's port field.
		ToolSSHListEditActivity edit = form(list, ToolSSHListEditActivity.class);
		assertEquals(String.valueOf(server.port()), edit.portEdit.getText().toString());
		edit.nicknameEdit.setText("renamed");
		submit(list, edit);
		assertEquals("主机信息保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("renamed", row(list, 0, R.id.ssh_host_title));

		ListView view = hosts(list);
		// Tapping a row starts the console with the password as an extra and the host encoded in
		// the data URI, which HostBean.fromUri reads back.
		view.performItemClick(view.getChildAt(0), 0, 0);
		Intent console = shadowOf(list).getNextStartedActivity();
		assertEquals(ToolSSHConsoleActivity.class.getName(), console.getComponent().getClassName());
		assertEquals(SshTestServer.PASSWORD, console.getStringExtra("password"));
		HostBean target = HostBean.fromUri(console.getData());
		assertEquals("renamed", target.getNickname());
		assertEquals(server.port(), target.getPort());

		contextMenu(list, 0, "删除主机");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Deleting asks first, and the message names the host's current nickname.
		assertEquals("确定删除主机 renamed 吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// After confirming, the adapter is empty and the hint is shown again.
		assertEquals(0, hosts(list).getAdapter().getCount());
		assertEquals(View.VISIBLE, list.findViewById(R.id.hint).getVisibility());
	}

	@Test
	public void portsThatAreNoNumberFailWithTheirMessageAndAnEmptyPortIs22() throws Exception {
		// The database is opened directly, to check that the failed add saved nothing and to seed
		// a host for the edit.
		HostDatabase database = new HostDatabase(RuntimeEnvironment.getApplication());
		ToolSSHListActivity list = Robolectric.buildActivity(ToolSSHListActivity.class).setup().get();
		list.findViewById(R.id.addfinish).performClick();
		ToolSSHListAddActivity add = form(list, ToolSSHListAddActivity.class);
		// The port "22a" is not a number, so the save fails with a toast, the form stays open and
		// no row is written.
		fill(add, "127.0.0.1", "22a", "loopback", SshTestServer.USER, "");
		add.findViewById(R.id.addsave).performClick();
		assertEquals("添加失败，请确认信息输入是否正确", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertTrue(database.getHosts().isEmpty());

		// A host stored on port 2222 and pushed into the list with updateHostList gives the edit
		// form a known starting port.
		long id = database.saveHost(server.host("loopback", 2222, "")).getId();
		list.updateHostList();
		contextMenu(list, 0, "编辑主机");
		ToolSSHListEditActivity edit = form(list, ToolSSHListEditActivity.class);
		// This value is beyond the int range. The save fails and the stored port stays 2222.
		edit.portEdit.setText("99999999999");
		edit.findViewById(R.id.addsave).performClick();
		assertEquals("保存失败，请确认信息输入是否正确", ShadowToast.getTextOfLatestToast());
		assertEquals(2222, database.findHostById(id).getPort());
		// An empty port is saved as 22.
		edit.portEdit.setText("");
		submit(list, edit);
		assertEquals(22, database.findHostById(id).getPort());
		database.close();
	}

	@Test
	public void disconnectIsOfferedOnlyForAnOpenTerminalAndClosesIt() throws Exception {
		HostDatabase database = new HostDatabase(RuntimeEnvironment.getApplication());
		// The host is saved with the server's password, so opening the connection needs no
		// password prompt.
		HostBean host = database.saveHost(server.host("loopback", server.port(), SshTestServer.PASSWORD));
		database.close();
		TerminalBridge bridge = server.service.openConnection(host.getUri(), host.getPassWord());
		// The first prompt asks a Boolean, the host key question. Answering TRUE lets the shell
		// open.
		waitFor("the host key question", () -> bridge.getPromptHelper().promptRequested == Boolean.class);
		bridge.getPromptHelper().setResponse(Boolean.TRUE);
		waitFor("the shell", bridge::isSessionOpen);

		ToolSSHListActivity list = Robolectric.buildActivity(ToolSSHListActivity.class).setup().get();
		// The row icon's content description reports the connection state, which the bridge opened
		// above makes connected.
		ImageView icon = hosts(list).getChildAt(0).findViewById(R.id.ssh_host_icon);
		assertEquals("已连接", icon.getContentDescription());
		contextMenu(list, 0, "断开连接");
		// Disconnect is asynchronous, so the test waits until the server has no active sessions.
		// The service then no longer finds a bridge for the host.
		waitFor("the session's end", () -> server.sshd.getActiveSessions().isEmpty());
		assertNull(server.service.findBridge(host));
		icon = hosts(list).getChildAt(0).findViewById(R.id.ssh_host_icon);
		assertEquals("未连接", icon.getContentDescription());
		// Once no terminal is open, the menu offers only edit and delete.
		assertEquals(Arrays.asList("编辑主机", "删除主机"), contextMenu(list, 0));

		// Without a network a tap only says so.
		shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ListView view = hosts(list);
		view.performItemClick(view.getChildAt(0), 0, 0);
		// With no active network, tapping a row starts nothing and shows the no-network toast.
		assertNull(shadowOf(list).getNextStartedActivity());
		assertEquals("无法连接到网络，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}
}
