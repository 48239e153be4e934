/*
 * Runs one SSH shell session and ties it to a TerminalEmulator. startConnection starts a thread
 * that logs in with JSch and opens a vt100 shell sized to the emulator; that thread then relays
 * stdout, and another relays stderr, into the buffer, asking the view to redraw after each chunk.
 * Bytes from the emulator and pasted text go through transmit to a single writer thread. Resizes
 * and the channel and session teardown use the same queue, so they run after the writes already
 * pending. dispatchDisconnect advances the disconnected, sessionOpen and awaitingClose states and
 * reports to the manager, while JSch's questions reach the user through the PromptHelper.
 */
package com.privero.ssh.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;

import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.UserInfo;
import com.privero.ssh.bean.HostBean;
import com.privero.ssh.bean.SelectionArea;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import terminal.emulator.core.TerminalEmulator;

/**
 * One SSH connection: a password login with JSch, a shell on a pty whose output feeds the
 * terminal buffer, and the keys and text sent back. Network work runs off the main thread.
 */
public class TerminalBridge {

	/** Terminal modes of the pty: Enter's CR read as a newline, the shell's newlines shown as CR LF. */
	private static final byte[] PTY_MODES = { 36, 0, 0, 0, 1, 72, 0, 0, 0, 1, 0 };

	/**
	 * These are the pixel size of one cell: parentChanged divides the view size by them, and
	 * connect multiplies the grid by them for the pty's pixel size.
	 */
	public int charWidth = 1;
	public int charHeight = 1;
	public final TerminalEmulator buffer;
	public final HostBean host;
	private final PromptHelper promptHelper = new PromptHelper();

	private final TerminalManager manager;
	private final String password;
	private final TerminalKeyListener keyListener = new TerminalKeyListener(this);
	private final SelectionArea selectionArea = new SelectionArea();
	/** One thread at most, so bytes leave in order; it ends when idle. */
	private final ExecutorService writer = new ThreadPoolExecutor(0, 1, 5, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());
	private View parent;
	private Session session;
	private ChannelShell channel;
	private OutputStream stdin;
	/**
	 * Counts JSch's password prompts, so every prompt after the first, or any prompt when a
	 * password was supplied, says the password was wrong.
	 */
	private int passwordPrompts;
	private volatile boolean sessionOpen, disconnected, awaitingClose, selectingForCopy;

	TerminalBridge(TerminalManager manager, HostBean host, String password) {
		this.manager = manager;
		this.host = host;
		this.password = password;
		// The emulator's transmit is routed to this bridge, so the replies and key bytes it
		// produces go to the shell.
		buffer = new TerminalEmulator(80, 24) {
			@Override
			public void transmit(byte[] data) {
				TerminalBridge.this.transmit(data);
			}
		};
	}

	void startConnection() {
		new Thread(new Runnable() {
			public void run() {
				connect();
			}
		}, "ssh " + host.getHostname()).start();
	}

	private void connect() {
		outputLine("正在连接 " + host.getHostname() + ":" + host.getPort() + " ...");
		try {
			session = manager.jsch.getSession(host.getUsername(), host.getHostname(), host.getPort());
			// An empty password is left unset, so JSch asks for one through
			// BridgeUserInfo.promptPassword.
			if (password != null && password.length() > 0)
				session.setPassword(password);
			session.setUserInfo(new BridgeUserInfo());
			session.setConfig("PreferredAuthentications", "password");
			session.connect(15000);
			// Holding the lock makes a dispatchDisconnect that ran during the login visible here,
			// and the new session is then closed instead of getting a channel.
			synchronized (this) {
				if (disconnected) {
					session.disconnect();
					return;
				}
				channel = (ChannelShell) session.openChannel("shell");
				channel.setPtyType("vt100", buffer.columns, buffer.rows, buffer.columns * charWidth, buffer.rows * charHeight);
				channel.setTerminalMode(PTY_MODES);
				stdin = channel.getOutputStream();
			}
			InputStream stdout = channel.getInputStream();
			final InputStream stderr = channel.getExtInputStream();
			channel.connect(15000);
			synchronized (this) {
				// sessionOpen becomes true only if no disconnect arrived in the meantime; until
				// then transmit drops every byte.
				sessionOpen = !disconnected;
			}
			outputLine("已连接");
			// A server without a pty sends errors apart: they are shown too.
			new Thread(new Runnable() {
				public void run() {
					relay(stderr);
				}
			}, "ssh stderr").start();
			// This blocks until the stream ends and then reports a close from the server;
			// dispatchDisconnect ignores it if a disconnect already happened.
			relay(stdout);
			dispatchDisconnect(false);
		} catch (JSchException | IOException e) {
			// A failure that follows a user disconnect is not printed.
			if (!disconnected)
				outputLine(failureMessage(e));
			disconnected = true;
			if (session != null)
				session.disconnect();
			redraw();
		}
	}

	private void relay(InputStream stdout) {
		// The reader decodes UTF-8, so a multi-byte character split across two reads still arrives
		// whole.
		Reader reader = new InputStreamReader(stdout, StandardCharsets.UTF_8);
		char[] chars = new char[4096];
		try {
			int n;
			while ((n = reader.read(chars)) != -1) {
				buffer.putString(new String(chars, 0, n));
				redraw();
			}
		} catch (IOException e) {
			// the channel closed under the reader: handled as the end of the stream
		}
	}

	private String failureMessage(Exception e) {
		// The checks run in order, cause type first and then message prefix, so a cause of
		// UnknownHostException gives the host-not-found line whatever the message says.
		String text = e.getMessage() == null ? "" : e.getMessage();
		if (e.getCause() instanceof ConnectException)
			return "无法连接到 " + host.getHostname() + ":" + host.getPort() + "，连接被拒绝";
		if (e.getCause() instanceof UnknownHostException)
			return "找不到主机 " + host.getHostname();
		if (e.getCause() instanceof SocketTimeoutException || text.startsWith("timeout"))
			return "连接 " + host.getHostname() + ":" + host.getPort() + " 超时";
		if (text.startsWith("Auth"))
			return "登录失败：用户名或密码错误";
		if (text.startsWith("reject HostKey"))
			return "已拒绝主机密钥，连接取消";
		return "连接失败：" + text;
	}

	private void outputLine(String line) {
		// CR LF moves the cursor to column 0 of the next line.
		buffer.putString(line + "\r\n");
		redraw();
	}

	/** Sends bytes to the shell, in order, from the writer thread. */
	void transmit(final byte[] data) {
		writer.execute(new Runnable() {
			public void run() {
				// stdin and sessionOpen are read when the task runs, not when it is queued, so
				// bytes queued before the shell opens or after a disconnect are dropped.
				OutputStream out = stdin;
				if (out == null || !sessionOpen)
					return;
				try {
					out.write(data);
					out.flush();
				} catch (IOException e) {
					// the session is going away; the reader reports it
				}
			}
		});
	}

	/** Sends pasted text as it is. */
	public void injectString(String text) {
		transmit(text.getBytes(StandardCharsets.UTF_8));
	}

	public TerminalKeyListener getKeyHandler() {
		return keyListener;
	}

	public PromptHelper getPromptHelper() {
		return promptHelper;
	}

	public SelectionArea getSelectionArea() {
		return selectionArea;
	}

	public boolean isSelectingForCopy() {
		return selectingForCopy;
	}

	public void setSelectingForCopy(boolean selecting) {
		selectingForCopy = selecting;
	}

	public boolean isSessionOpen() {
		return sessionOpen;
	}

	public boolean isDisconnected() {
		return disconnected;
	}

	public boolean isAwaitingClose() {
		return awaitingClose;
	}

	/**
	 * Closes the connection. Immediate: the terminal is dropped from the manager before this
	 * returns and awaits its close. Otherwise (the server ended the session) it stays, saying so.
	 * Either way the manager's disconnect handler is told, with this bridge as the message.
	 */
	public void dispatchDisconnect(boolean immediate) {
		boolean wasOpen;
		synchronized (this) {
			// A close from the server after any disconnect is ignored, but an immediate one still
			// runs, so the user can close a terminal the server already ended.
			if (disconnected && !immediate)
				return;
			disconnected = true;
			wasOpen = sessionOpen;
			sessionOpen = false;
		}
		// This frees a connection thread that is waiting on a prompt; it then gets a null answer.
		promptHelper.cancelPrompt();
		// Teardown goes through the writer so it runs after the writes already queued and off the
		// caller's thread.
		writer.execute(new Runnable() {
			public void run() {
				if (channel != null)
					channel.disconnect();
				if (session != null)
					session.disconnect();
			}
		});
		if (immediate) {
			awaitingClose = true;
			manager.closeConnection(this);
		} else if (wasOpen) {
			// Only a session that had opened prints the closed line; a failed login has already
			// printed its cause.
			outputLine("连接已关闭");
		}
		Handler handler = manager.disconnectHandler;
		// The message has what -1 and obj set to this bridge.
		if (handler != null)
			Message.obtain(handler, -1, this).sendToTarget();
	}

	/** Called by the view that shows this terminal once it has a size: fits the screen to it. */
	public void parentChanged(View view) {
		parent = view;
		// Each direction gets at least one cell, so a 10-pixel-wide view with charWidth 12 still
		// has one column.
		final int columns = Math.max(1, view.getWidth() / charWidth);
		final int rows = Math.max(1, view.getHeight() / charHeight);
		// A width of zero means there is no layout yet, and an unchanged grid skips the resize and
		// its network call.
		if (view.getWidth() == 0 || (columns == buffer.columns && rows == buffer.rows))
			return;
		buffer.setScreenSize(columns, rows);
		final int width = view.getWidth(), height = view.getHeight();
		writer.execute(new Runnable() {
			public void run() {
				// The local buffer is always resized, but the pty size is sent only when a channel
				// exists and the session is open.
				ChannelShell shell = channel;
				if (shell != null && sessionOpen)
					shell.setPtySize(columns, rows, width, height);
			}
		});
	}

	public void redraw() {
		View view = parent;
		// postInvalidate is used because redraw is called from the reader threads as well as the
		// main thread.
		if (view != null)
			view.postInvalidate();
	}

	public void tryKeyVibrate() {
		Vibrator vibrator = (Vibrator) manager.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null)
			vibrator.vibrate(30);
	}

	/** JSch's questions go to the user through the prompt helper. */
	private class BridgeUserInfo implements UserInfo {
		private String typed;

		public boolean promptYesNo(String message) {
			Boolean answer = promptHelper.requestBooleanPrompt(message);
			return answer != null && answer.booleanValue();
		}

		public boolean promptPassword(String message) {
			// refused is worked out before the prompt, and passwordPrompts goes up on every call.
			boolean refused = passwordPrompts++ > 0 || (password != null && password.length() > 0);
			String who = host.getUsername() + "@" + host.getHostname();
			typed = promptHelper.requestStringPrompt(refused ? "密码错误，请重新输入 " + who + " 的密码" : "请输入 " + who
					+ " 的密码", "密码");
			// A cancelled prompt gives null, and returning false then stops JSch asking for a
			// password.
			return typed != null;
		}

		public String getPassword() {
			return typed;
		}

		public boolean promptPassphrase(String message) {
			// Key passphrases are never asked for, since only password authentication is
			// configured.
			return false;
		}

		public String getPassphrase() {
			return null;
		}

		public void showMessage(String message) {
			outputLine(message);
		}
	}
}
