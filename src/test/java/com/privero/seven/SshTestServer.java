/*
 * Provides each SSH console test with a running sshd server and a TerminalManager service that the
 * console screens bind to, as a JUnit rule. before() builds the service, starts the server and
 * registers the service's binder for bindService; after() disconnects every terminal bridge the
 * test left and then stops the server. The static helpers waitFor and screen let tests poll the
 * main looper and read a bridge's terminal buffer as text.
 */
package com.privero.seven;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.privero.ssh.bean.HostBean;
import com.privero.ssh.service.TerminalBridge;
import com.privero.ssh.service.TerminalManager;

import java.util.function.BooleanSupplier;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The SSH host of the tests: Apache MINA sshd on a free loopback port, user "tester" with password
 * "secret" and a /bin/sh shell, for the length of a test; and the terminal service the app's
 * screens bind.
 */
final class SshTestServer extends ExternalResource {

	static final String USER = "tester";
	static final String PASSWORD = "secret";

	final SshServer sshd = SshServer.setUpDefaultServer();
	TerminalManager service;

	@Override
	protected void before() throws Exception {
		// The service is built before the server starts, so the binding below can hand its binder
		// to every bindService the screens make.
		service = Robolectric.setupService(TerminalManager.class);
		sshd.setHost("127.0.0.1");
		// Port 0 lets the operating system choose a free port; port() reads it back once the
		// server is running.
		sshd.setPort(0);
		sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		// Only this user and password pair is accepted, so host() with any other password produces
		// a failed login.
		sshd.setPasswordAuthenticator((user, password, session) -> USER.equals(user) && PASSWORD.equals(password));
		sshd.setShellFactory(new ProcessShellFactory("/bin/sh", "/bin/sh", "-i"));
		sshd.start();
		// Any bindService for the TerminalManager component now gets this instance's binder, so
		// tests can inspect service.bridges and see the same bridges the console uses.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), TerminalManager.class), service.onBind(null));
	}

	int port() {
		return sshd.getPort();
	}

	/**
	 * The host is always loopback with user "tester"; nickname, port and password vary so tests
	 * can target a closed port or send a wrong password.
	 */
	HostBean host(String nickname, int port, String password) {
		HostBean host = new HostBean();
		host.setNickname(nickname);
		host.setHostname("127.0.0.1");
		host.setPort(port);
		host.setUsername(USER);
		host.setPassWord(password);
		return host;
	}

	@Override
	protected void after() {
		// Iterates over a copy, because a disconnect removes its bridge from service.bridges, as
		// the console tests assert, and would otherwise change the list mid-loop.
		for (TerminalBridge bridge : service.bridges.toArray(new TerminalBridge[0]))
			bridge.dispatchDisconnect(true);
		try {
			sshd.stop(true);
		} catch (java.io.IOException e) {
			// after() cannot throw checked exceptions, so a failed stop becomes a test failure.
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// The looper is idled before each check, so work posted by connection threads is
			// applied before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}

	/** Every line of the terminal, scroll-back included. */
	static String screen(TerminalBridge bridge) {
		StringBuilder text = new StringBuilder();
		// Rows 0 up to getScreenBase() + rows cover the scroll-back and the visible screen;
		// trailing blanks are cut so searches are not thrown off by padding.
		for (int i = 0; i < bridge.buffer.getScreenBase() + bridge.buffer.rows; i++)
			text.append(bridge.buffer.getLine(i).replaceAll(" +$", "")).append('\n');
		return text.toString();
	}
}
