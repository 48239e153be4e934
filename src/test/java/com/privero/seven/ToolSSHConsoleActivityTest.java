/*
 * Tests the SSH console against the real loopback server from SshTestServer. Each test opens the
 * console with a host URI and a password, answers the host-key and password prompts through the
 * console's views, then drives the shown TerminalView with typed text, key buttons, touches and
 * menu items. Results are read from the bridge's terminal buffer with screen() while waitFor polls
 * the main looper, because the session runs on its own threads. Menu actions always go through
 * clickMenu, which lets the menu build and be prepared first. Several consoles share the one
 * TerminalManager, so bridges from earlier consoles stay visible to later ones.
 */
package com.privero.seven;

import static com.privero.seven.SshTestServer.screen;
import static com.privero.seven.SshTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.privero.ssh.bean.HostBean;
import com.privero.ssh.service.TerminalBridge;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolSSHConsoleActivityTest {

	@Rule
	public final SshTestServer server = new SshTestServer();

	private ToolSSHConsoleActivity open(HostBean host) {
		// The host URI picks the connection and its nickname; the password goes in a separate
		// extra, here either the right one or a wrong one.
		Intent intent = new Intent().setData(host.getUri()).putExtra("password", host.getPassWord());
		return Robolectric.buildActivity(ToolSSHConsoleActivity.class, intent).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static TerminalView terminal(ToolSSHConsoleActivity console) {
		// Returns the terminal currently shown in the console's flipper, which changes after a
		// fling or a disconnect.
		return (TerminalView) console.findTerminalView(R.id.console_flip);
	}

	private static void acceptHostKey(ToolSSHConsoleActivity console) throws InterruptedException {
		// The yes/no group becomes visible once the server's unknown host key is reported;
		// answering yes accepts it and lets the login go on.
		waitFor("the host key question", () -> console.findViewById(R.id.console_boolean_group).getVisibility() == View.VISIBLE);
		console.findViewById(R.id.console_yes).performClick();
	}

	private static void type(TerminalView view, String text) {
		// Committing through the view's input connection follows the same path as the on-screen
		// keyboard.
		view.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static void fling(View view, float fromX, float toX) {
		long down = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
		// Down, move and up 10 ms apart form a quick horizontal swipe at mid-height, which the
		// console reads as a fling between terminals.
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, toX, y, 0));
	}

	private static void clickMenu(ToolSSHConsoleActivity console, int id) {
		// The action bar builds its menu on the next frame.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Menu menu = shadowOf(console).getOptionsMenu();
		// Preparing the menu first brings its items up to date with the current terminal before
		// one is triggered.
		console.onPrepareOptionsMenu(menu);
		menu.performIdentifierAction(id, 0);
	}

	@Test
	public void consoleConnectsRunsCommandsSendsKeysCopiesPastesAndDisconnects() throws Exception {
		ToolSSHConsoleActivity console = open(server.host("loopback", server.port(), SshTestServer.PASSWORD));
		acceptHostKey(console);
		TerminalView view = terminal(console);
		TerminalBridge bridge = view.bridge;
		waitFor("the shell", bridge::isSessionOpen);

		// The shell has to evaluate $((6*7)), so seeing hello-42 proves that a command ran, not
		// just that the typed text came back.
		type(view, "echo hello-$((6*7))\n");
		waitFor("the command's output", () -> screen(bridge).contains("hello-42"));

		// Esc, Ctrl then a, and a drag up on the left half (the up-arrow key), as cat -v shows them.
		// The shell reads no further once cat runs, so the keys are sent when cat has started.
		type(view, "echo cat-ready; cat -v\n");
		waitFor("cat", () -> screen(bridge).contains("cat-ready"));
		console.findViewById(R.id.console_esc).performClick();
		console.findViewById(R.id.console_ctrl).performClick();
		type(view, "a");
		touch(view, MotionEvent.ACTION_DOWN, 5, view.getHeight() - 1);
		touch(view, MotionEvent.ACTION_MOVE, 5, 0);
		touch(view, MotionEvent.ACTION_UP, 5, 0);
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// cat -v prints Esc as ^[, Ctrl-a as ^A and the up-arrow sequence as ^[[A; Enter ends the
		// line so cat prints it.
		waitFor("the keys", () -> screen(bridge).contains("^[^A^[[A"));

		// Copy mode: a drag over "hello-42" copies it, paste sends it to cat, which shows it again.
		clickMenu(console, ToolSSHConsoleActivity.MENU_COPY);
		assertEquals(console.getString(R.string.console_copy_start), ShadowToast.getTextOfLatestToast());
		int row = 0;
		// Searches from the top of the visible window for the row that starts with the command's
		// output.
		while (!bridge.buffer.getLine(bridge.buffer.windowBase + row).startsWith("hello-42"))
			row++;
		// Touching at the middle of the row, from half a cell into column 0 to half a cell into
		// column 7, selects columns 0 to 7, the eight characters of hello-42.
		float y = (row + 0.5f) * bridge.charHeight;
		touch(view, MotionEvent.ACTION_DOWN, 0.5f * bridge.charWidth, y);
		touch(view, MotionEvent.ACTION_MOVE, 7.5f * bridge.charWidth, y);
		touch(view, MotionEvent.ACTION_UP, 7.5f * bridge.charWidth, y);
		assertEquals("hello-42", console.pasteField.getText().toString());
		assertEquals("已复制 8 个字符", ShadowToast.getTextOfLatestToast());
		assertFalse(bridge.isSelectingForCopy());
		clickMenu(console, ToolSSHConsoleActivity.MENU_PASTE);
		type(view, "\n");
		// Split into three pieces means hello-42 now appears exactly twice on screen: the first
		// output and cat's copy of the pasted line.
		waitFor("the pasted text", () -> screen(bridge).split("hello-42", -1).length == 3);

		clickMenu(console, ToolSSHConsoleActivity.MENU_DISCONNECT);
		// The disconnect is done once the server has no active sessions; the console then finishes
		// and the service holds no bridges.
		waitFor("the session's end", () -> server.sshd.getActiveSessions().isEmpty());
		assertTrue(console.isFinishing());
		assertTrue(server.service.bridges.isEmpty());
	}

	@Test
	public void wrongPasswordAsksAgainAndTheRightOneLogsIn() throws Exception {
		ToolSSHConsoleActivity console = open(server.host("loopback", server.port(), "wrong"));
		acceptHostKey(console);
		waitFor("the password question", () -> console.findViewById(R.id.console_string_group).getVisibility() == View.VISIBLE);
		TextView instructions = console.findViewById(R.id.console_string_instructions);
		// After a failed login the console asks for the password again, naming user and host, and
		// hides the key row while the prompt is shown.
		assertEquals("密码错误，请重新输入 tester@127.0.0.1 的密码", instructions.getText().toString());
		assertEquals(View.GONE, console.findViewById(R.id.console_keyboard).getVisibility());

		console.promptInput.setText(SshTestServer.PASSWORD);
		// Enter in the prompt field submits the password to the waiting login.
		console.promptInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		TerminalBridge bridge = terminal(console).bridge;
		waitFor("the login", bridge::isSessionOpen);
		assertEquals(View.GONE, console.findViewById(R.id.console_string_group).getVisibility());
		assertEquals(View.VISIBLE, console.findViewById(R.id.console_keyboard).getVisibility());
		// After login the prompt is hidden, the key row returns and the field is cleared.
		assertEquals("", console.promptInput.getText().toString());
	}

	@Test
	public void failedConnectionsSayWhyAndKeepTheTerminal() throws Exception {
		// Binding and then closing a socket gives a loopback port that was free a moment ago and
		// now refuses connections.
		java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
		int closedPort = socket.getLocalPort();
		socket.close();
		ToolSSHConsoleActivity console = open(server.host("nothing", closedPort, SshTestServer.PASSWORD));
		TerminalBridge refused = terminal(console).bridge;
		// The refusal is written into the terminal with host and port, and the bridge is kept
		// rather than dropped.
		waitFor("the refusal", () -> screen(refused).contains("无法连接到 127.0.0.1:" + closedPort + "，连接被拒绝"));

		// A host key turned down ends the login with its own message; the terminal stays to show it.
		console = open(server.host("loopback", server.port(), SshTestServer.PASSWORD));
		TerminalBridge rejected = terminal(console).bridge;
		// Waits on the bridge's own prompt type, since a Boolean prompt is the host-key question.
		waitFor("the host key question", () -> rejected.getPromptHelper().promptRequested == Boolean.class);
		console.findViewById(R.id.console_no).performClick();
		waitFor("the rejection", () -> screen(rejected).contains("已拒绝主机密钥，连接取消"));
		assertFalse(rejected.isSessionOpen());
		// After the rejection the session is closed, but the bridge stays in the service so its
		// message can be read.
		assertTrue(server.service.bridges.contains(rejected));

		// Both terminals are in the console: a fling to the right shows the other one, and
		// disconnecting it leaves the first.
		assertEquals("loopback", console.getTitle().toString());
		// Both bridges sit in the same console's flipper: swiping right from the newer one shows
		// the first, and the title follows the nickname of the shown host.
		fling(terminal(console), 10, console.contentLayout.getWidth() - 10);
		assertEquals(refused, terminal(console).bridge);
		assertEquals("nothing", console.getTitle().toString());
		clickMenu(console, ToolSSHConsoleActivity.MENU_DISCONNECT);
		idle();
		assertEquals(rejected, terminal(console).bridge);
		// Disconnecting the shown terminal removes it and brings back the other; the console only
		// finishes once no terminal is left.
		assertEquals(1, ((ViewGroup) console.findViewById(R.id.console_flip)).getChildCount());
		assertFalse(console.isFinishing());
	}
}
