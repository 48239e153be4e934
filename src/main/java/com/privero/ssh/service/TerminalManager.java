/*
 * Android bound service holding the live TerminalBridge objects, at most one per host target,
 * which activities reach through TerminalBinder.getService. openConnection reuses a bridge that is
 * still connected for the same target. Otherwise it drops a disconnected one, registers a new
 * bridge and starts it. Every read and write of bridges locks on the list itself, and onDestroy
 * disconnects every bridge.
 */
package com.privero.ssh.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.jcraft.jsch.JSch;
import com.privero.ssh.bean.HostBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open SSH terminals while screens come and go; the list and the console bind to it.
 */
public class TerminalManager extends Service {

	public class TerminalBinder extends Binder {
		public TerminalManager getService() {
			return TerminalManager.this;
		}
	}

	public final List<TerminalBridge> bridges = new ArrayList<TerminalBridge>();
	/** Told of each disconnect, with the bridge as the message; set by the console. */
	public Handler disconnectHandler;
	/** One JSch for all connections, so a host key accepted once stays known. */
	final JSch jsch = new JSch();
	private final IBinder binder = new TerminalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// Loops over a copy, so the list can change while each bridge disconnects without breaking
		// the iteration.
		for (TerminalBridge bridge : new ArrayList<TerminalBridge>(bridges))
			bridge.dispatchDisconnect(true);
		super.onDestroy();
	}

	/**
	 * The terminal of the host a uri of HostBean.getUri() names: the open one, else a new
	 * connection made with the password.
	 */
	public TerminalBridge openConnection(Uri uri, String password) {
		HostBean host = HostBean.fromUri(uri);
		TerminalBridge bridge = findBridge(host);
		if (bridge != null && !bridge.isDisconnected())
			return bridge;
		// The stale bridge is removed before its replacement is added, so findBridge, which
		// returns the first match, never finds the disconnected one.
		if (bridge != null)
			closeConnection(bridge);
		bridge = new TerminalBridge(this, host, password);
		synchronized (bridges) {
			bridges.add(bridge);
		}
		bridge.startConnection();
		return bridge;
	}

	/** The terminal open for that host, or null. */
	public TerminalBridge findBridge(HostBean host) {
		synchronized (bridges) {
			for (TerminalBridge bridge : bridges)
				if (bridge.host.sameTarget(host))
					return bridge;
		}
		return null;
	}

	void closeConnection(TerminalBridge bridge) {
		synchronized (bridges) {
			bridges.remove(bridge);
		}
	}
}
