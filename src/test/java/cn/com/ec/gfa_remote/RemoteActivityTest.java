/*
 * Robolectric tests that drive RemoteActivity against a StandInDesktopHost, started on a free
 * local port before each test and stopped after it. Each test opens the activity with a WinInfo
 * intent and waits for the session. It then feeds touches, clicks and key events, and checks the
 * host's recorded events, typed text, logon count or the painted bitmap. Because the session runs
 * on background threads, waitUntil alternates running the main looper with short sleeps. leave
 * ends the activity and joins the monitor thread so it cannot reach into the following test.
 */
package cn.com.ec.gfa_remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.Spinner;

import com.privero.seven.ToolWinListActivity;
import com.privero.seven.WinInfo;
import com.privero.standin.StandInDesktopHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RemoteActivityTest {

	private StandInDesktopHost host;
	private int port;
	private ActivityController<RemoteActivity> controller;
	private RemoteActivity remote;

	@Before
	public void startHost() throws Exception {
		host = new StandInDesktopHost("admin", "secret");
		// start(0) lets the system choose a free port; the port returned is the one open connects
		// to.
		port = host.start(0);
	}

	@After
	public void endSession() throws Exception {
		leave();
		host.stop();
	}

	/** Ends the screen and waits for its monitor thread, which the next screen must not meet. */
	private void leave() throws InterruptedException {
		// Skipped when the activity already destroyed itself, as after an exit or an error alert,
		// so it is not destroyed a second time.
		if (controller != null && !remote.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		monitorEnds(true);
		// Runs whatever the closing screen posted to the main looper before the host is stopped or
		// the next screen opens.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the monitor thread to end; interrupted, it skips the rest of its 1.5 s sleep. */
	private static void monitorEnds(boolean interrupt) throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof ConnectionMonitorThread) {
				if (interrupt) {
					t.interrupt();
				}
				// The join is bounded: a thread still alive after 5 s is left running rather than
				// hanging the test.
				t.join(5000);
			}
		}
	}

	private void open(String password, int toPort) {
		WinInfo win = new WinInfo();
		win.winIp = "127.0.0.1";
		win.winPort = toPort;
		win.winName = "office";
		win.username = "admin";
		win.password = password;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoteActivity.class).putExtra("appItems", win);
		// setup takes the activity through create, start and resume, so the test works against a
		// visible screen.
		controller = Robolectric.buildActivity(RemoteActivity.class, intent).setup();
		remote = controller.get();
		// a device gives the window's focus to the surface view; Robolectric leaves it to the test
		shadowOf(remote).setCurrentFocus(remote.surfaceView);
	}

	private void openSession() throws InterruptedException {
		open("secret", port);
		waitForSession();
	}

	private void waitForSession() throws InterruptedException {
		// Connected with the connecting dialog gone means logon finished; the screen not finishing
		// shows no error closed it.
		waitUntil(() -> remote.connected && !remote.connectingDialog.isShowing());
		assertFalse(remote.isFinishing());
		// the host sends its desktop in tiles, the bottom right one last
		waitUntil(() -> remote.renderer.buffer.getBitmap().getPixel(remote.screenWidth - 1, remote.screenHeight - 1) == StandInDesktopHost.TASKBAR);
	}

	private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 rounds of 20 ms, about 10 s, idling the main looper each round so posts from
		// background threads run. The final assert fails the test if the condition never held.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	private boolean hostGot(int type, int flags, int p1, int p2) {
		for (int[] e : host.events()) {
			// e[0] is not compared, so any logged event whose fields 1 to 4 match counts, wherever
			// it lies in the log.
			if (e[1] == type && e[2] == flags && e[3] == p1 && e[4] == p2) {
				return true;
			}
		}
		return false;
	}

	private void touch(int action, float[]... points) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
		for (int i = 0; i < points.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = points[i][0];
			coords[i].y = points[i][1];
		}
		long now = SystemClock.uptimeMillis();
		// All pointers share one event, and pointer i gets id i. Meta state, button state, device
		// id, edge flags, source and flags are zero, and both precisions are 1.
		remote.surfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private void alertShows(String title, String message) throws InterruptedException {
		// The latest alert stops being the connecting dialog only when the result alert has been
		// created.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != remote.connectingDialog);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(title, shadowOf(alert).getTitle().toString());
		assertEquals(message, shadowOf(alert).getMessage().toString());
		assertFalse(remote.isFinishing());
		// The screen must still be running until the neutral button is pressed, and finishing
		// right after it.
		alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(remote.isFinishing());
	}

	@Test
	public void screenIsPaintedAndTapKeysAndTextReachTheHost() throws Exception {
		open("secret", port);
		// the soft keyboard binds to the screen before the session is up
		InputConnection ime = remote.surfaceView.onCreateInputConnection(new EditorInfo());
		waitForSession();
		// One pixel inside the text box and one on the desktop check that the received tiles were
		// drawn in their places.
		assertEquals(StandInDesktopHost.TEXT_BOX, remote.renderer.buffer.getBitmap().getPixel(50, 50));
		assertEquals(StandInDesktopHost.DESKTOP, remote.renderer.buffer.getBitmap().getPixel(5, 5));

		touch(MotionEvent.ACTION_DOWN, new float[] { 100, 300 });
		touch(MotionEvent.ACTION_UP, new float[] { 100, 300 });
		// A tap must reach the host as two events at the tapped point that differ only in their
		// flags field.
		waitUntil(() -> hostGot(0x8001, 0x9000, 100, 300) && hostGot(0x8001, 0x1000, 100, 300));
		// The host marks the tapped pixel, so the changed pixel coming back shows updates after
		// input are painted.
		waitUntil(() -> remote.renderer.buffer.getBitmap().getPixel(100, 300) == StandInDesktopHost.MARK);

		remote.findViewById(R.id.panelHandle).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(remote.panel.isOpen());
		remote.findViewById(R.id.toolbar_toggle).performClick();
		assertEquals(View.VISIBLE, remote.findViewById(R.id.toolbar).getVisibility());
		remote.findViewById(R.id.key_one).performClick();
		waitUntil(() -> hostGot(4, 0, 15, 0) && hostGot(4, 0xC000, 15, 0));

		remote.findViewById(R.id.menu).performClick();
		Dialog keys = ShadowDialog.getLatestDialog();
		((Spinner) keys.findViewById(R.id.spinner)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Spinner item 1 is selected before sending, so the expected events carry 59 rather than
		// key_one's 15 in their third field.
		keys.findViewById(R.id.btnSendFuncKey).performClick();
		waitUntil(() -> hostGot(4, 0, 59, 0) && hostGot(4, 0xC000, 59, 0));

		ime.commitText("dir", 1);
		remote.findViewById(R.id.sendtext).performClick();
		Dialog text = ShadowDialog.getLatestDialog();
		((EditText) text.findViewById(R.id.TextFrame)).setText(" ok ");
		// The host must end up with "dirok": the IME's text first, then the dialog's text without
		// its surrounding spaces.
		text.findViewById(R.id.SendText).performClick();
		waitUntil(() -> host.typedText().equals("dirok"));
	}

	@Test
	public void pinchZoomsAndExitEndsTheSessionBackToTheList() throws Exception {
		openSession();
		touch(MotionEvent.ACTION_DOWN, new float[] { 100, 100 });
		// The second finger goes down as pointer index 1, packed into the action's pointer index
		// bits.
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, new float[] { 100, 100 }, new float[] { 200, 100 });
		touch(MotionEvent.ACTION_MOVE, new float[] { 80, 100 }, new float[] { 220, 100 });
		touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, new float[] { 80, 100 }, new float[] { 220, 100 });
		// The fingers went from 100 px to 140 px apart; the scale expected afterwards is 1.25.
		assertEquals(1.25f, remote.scale, 0.001f);
		// two fingers that land and lift without a zoom step leave the zoom as it is
		touch(MotionEvent.ACTION_DOWN, new float[] { 100, 100 });
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, new float[] { 100, 100 }, new float[] { 200, 100 });
		touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, new float[] { 100, 100 }, new float[] { 200, 100 });
		assertEquals(1.25f, remote.scale, 0.001f);

		remote.findViewById(R.id.exit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> remote.isFinishing());
		assertEquals("连接已断开:桌面 127.0.0.1 已退出！", ShadowToast.getTextOfLatestToast());
		// Not interrupted, the monitor thread runs to its end before logons and started activities
		// are counted, so nothing it does later is missed.
		monitorEnds(false);
		// one list, brought back to the top, and no new logon
		assertEquals(1, host.logons());
		Intent list = shadowOf(remote).getNextStartedActivity();
		assertEquals(ToolWinListActivity.class.getName(), list.getComponent().getClassName());
		assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// A second started activity would mean the list screen was opened more than once.
		assertEquals(null, shadowOf(remote).getNextStartedActivity());
	}

	@Test
	public void aLongPressDragPressesTheButtonAfterAShortLongPress() throws Exception {
		openSession();
		touch(MotionEvent.ACTION_DOWN, new float[] { 100, 100 });
		// Advances the looper clock by 1 s with the finger still down, so delayed long-press
		// callbacks fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A 3 px move ends as a single event at the down point (100, 100). The 40 px move below
		// instead gives one event at the start and one at the end point (240, 200).
		touch(MotionEvent.ACTION_MOVE, new float[] { 103, 100 });
		touch(MotionEvent.ACTION_UP, new float[] { 103, 100 });
		waitUntil(() -> hostGot(0x8001, 0x2000, 100, 100));

		touch(MotionEvent.ACTION_DOWN, new float[] { 200, 200 });
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(MotionEvent.ACTION_MOVE, new float[] { 240, 200 });
		touch(MotionEvent.ACTION_UP, new float[] { 240, 200 });
		waitUntil(() -> hostGot(0x8001, 0x9000, 200, 200) && hostGot(0x8001, 0x1000, 240, 200));
	}

	@Test
	public void backAsksFirstOnlyWhenTheSettingSaysSo() throws Exception {
		openSession();
		assertTrue(remote.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("确定断开？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(remote.isFinishing());

		// commit writes at once, so the next back press reads the new value.
		PreferenceManager.getDefaultSharedPreferences(remote).edit().putBoolean("askBeforeExiting", false).commit();
		remote.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(remote.isFinishing());
	}

	@Test
	public void theHostAsksForTheKeyboardOnlyWhenTheSettingAllowsIt() throws Exception {
		// Set before the activity is built, so the setting holds from the first touch.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("autoKeyboard", false).commit();
		openSession();
		touch(MotionEvent.ACTION_DOWN, new float[] { 60, 60 });
		touch(MotionEvent.ACTION_UP, new float[] { 60, 60 });
		waitUntil(() -> remote.renderer.buffer.getBitmap().getPixel(60, 60) == StandInDesktopHost.MARK);
		// A real wait then an idle give any keyboard request time to arrive before asserting none
		// did.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(remote.keyboardShown);

		PreferenceManager.getDefaultSharedPreferences(remote).edit().putBoolean("autoKeyboard", true).commit();
		touch(MotionEvent.ACTION_DOWN, new float[] { 80, 60 });
		touch(MotionEvent.ACTION_UP, new float[] { 80, 60 });
		waitUntil(() -> remote.keyboardShown);
	}

	@Test
	public void wrongPasswordNoListenerDropAndErrorInfoGiveTheirMessages() throws Exception {
		open("wrong", port);
		alertShows("连接失败", "请检查网络连接！");
		leave();

		// Binding and then closing a socket yields a local port where nothing listens.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		open("secret", closed.getLocalPort());
		alertShows("连接失败", "服务端未开机！");
		leave();

		openSession();
		host.dropSession();
		alertShows("连接中断", "请重新登录！");
		leave();

		openSession();
		host.sendError(2);
		alertShows("连接中断", "其他用户已登录！");
	}
}
