/*
 * Stand-in desktop host: plays the Windows computer a remote desktop session connects to, on
 * loopback, over the link of the stand-in protocol engine (cn.com.ec.gfa_remote.channel.RdpSession).
 * It checks the user name and password it was set up with, sends its desktop as 16-bit bitmap
 * updates in the format the app's Rdp5Processor.process reads, and records every input event it
 * receives. A left click paints a red mark where it landed; a click into the window's text box
 * asks the client's keyboard channel (ClipChannel) to show the soft keyboard, a click elsewhere to
 * hide it. endSession() ends the session as a logoff does, dropSession() breaks the link,
 * sendError() ends it with an error info code.
 * Run: java -cp target/classes com.privero.standin.StandInDesktopHost [port] [user] [password]
 */
package com.privero.standin;

import cn.com.ec.gfa_remote.channel.RdpSession;
import cn.com.ec.gfa_remote.data.Packet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public final class StandInDesktopHost {

	public static final int DESKTOP = 0xFF0000FF;
	public static final int TASKBAR = 0xFF000000;
	public static final int TEXT_BOX = 0xFFFFFFFF;
	public static final int MARK = 0xFFFF0000;
	private static final int TILE = 64;

	private final String user;
	private final String password;
	private final List<int[]> events = new ArrayList<int[]>();
	private final StringBuilder typed = new StringBuilder();
	private final List<int[]> marks = new ArrayList<int[]>();
	private ServerSocket server;
	private volatile Socket client;
	private int width;
	private int height;
	private int keyboardChannel = -1;
	private int logons;

	public StandInDesktopHost(String user, String password) {
		this.user = user;
		this.password = password;
	}

	/** Listens on 127.0.0.1 at the port (0: any free one) and returns the port. */
	public int start(int port) throws IOException {
		server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
		Thread accept = new Thread("stand-in desktop host") {
			public void run() {
				try {
					while (true) {
						serve(server.accept());
					}
				} catch (IOException closed) {
					// stopped
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
		dropSession();
	}

	private void serve(final Socket socket) {
		Thread session = new Thread("stand-in desktop session") {
			public void run() {
				try {
					if (logon(socket)) {
						client = socket;
						send(RdpSession.UPDATE, screen(0, 0, width, height));
						while (true) {
							Packet frame = RdpSession.readFrame(socket.getInputStream());
							if (frame.readByte() == RdpSession.INPUT) {
								input(new int[] { frame.readLittleEndian32(), frame.readLittleEndian16(),
										frame.readLittleEndian16(), frame.readLittleEndian16(), frame.readLittleEndian16() });
							}
						}
					}
				} catch (IOException ended) {
					// the client left or the link was dropped
				} finally {
					try {
						socket.close();
					} catch (IOException ignored) {
					}
				}
			}
		};
		session.setDaemon(true);
		session.start();
	}

	private boolean logon(Socket socket) throws IOException {
		Packet logon = RdpSession.readFrame(socket.getInputStream());
		logon.readByte();
		boolean accepted = user.equals(RdpSession.readString(logon)) & password.equals(RdpSession.readString(logon));
		RdpSession.readString(logon);
		RdpSession.readString(logon);
		RdpSession.readString(logon);
		width = logon.readLittleEndian16();
		height = logon.readLittleEndian16();
		int channels = logon.readLittleEndian16();
		keyboardChannel = -1;
		for (int i = 0; i < channels; i++) {
			if ("ClipChannel".equals(RdpSession.readString(logon))) {
				keyboardChannel = 1004 + i;
			}
		}
		socket.getOutputStream().write(RdpSession.frame(RdpSession.LOGON, new byte[] { (byte) (accepted ? 0 : 1) }));
		synchronized (this) {
			logons += accepted ? 1 : 0;
		}
		return accepted;
	}

	private void input(int[] event) throws IOException {
		synchronized (this) {
			events.add(event);
			if (event[1] == 5 && (event[2] & 0x8000) == 0) {
				typed.append((char) event[3]);
			}
		}
		if (event[1] == 0x8001 && event[2] == 0x9000) {
			int x = event[3];
			int y = event[4];
			synchronized (this) {
				marks.add(new int[] { x, y });
			}
			send(RdpSession.UPDATE, screen(x - 4, y - 4, 8, 8));
			if (keyboardChannel != -1) {
				ByteArrayOutputStream message = new ByteArrayOutputStream();
				RdpSession.writeShort(message, keyboardChannel);
				RdpSession.writeInt(message, 2);
				RdpSession.writeInt(message, inTextBox(x, y) ? 1 : 0);
				RdpSession.writeInt(message, x);
				RdpSession.writeInt(message, y);
				send(RdpSession.CHANNEL, message.toByteArray());
			}
		}
	}

	private boolean inTextBox(int x, int y) {
		return x >= 20 && x < width - 20 && y >= 20 && y < height / 2;
	}

	/** The desktop's colour at (x, y): text box, taskbar, click marks and the background. */
	public synchronized int pixel(int x, int y) {
		for (int[] mark : marks) {
			if (x >= mark[0] - 4 && x < mark[0] + 4 && y >= mark[1] - 4 && y < mark[1] + 4) {
				return MARK;
			}
		}
		if (inTextBox(x, y)) {
			return TEXT_BOX;
		}
		return y >= height - 30 ? TASKBAR : DESKTOP;
	}

	/** Bitmap updates for the area, in tiles, 16 bits per pixel, bottom row first. */
	private byte[] screen(int left, int top, int cx, int cy) {
		ByteArrayOutputStream updates = new ByteArrayOutputStream();
		for (int ty = Math.max(top, 0); ty < Math.min(top + cy, height); ty += TILE) {
			for (int tx = Math.max(left, 0); tx < Math.min(left + cx, width); tx += TILE) {
				int w = Math.min(TILE, Math.min(left + cx, width) - tx);
				int h = Math.min(TILE, Math.min(top + cy, height) - ty);
				int stride = (w + 1) & ~1;
				ByteArrayOutputStream update = new ByteArrayOutputStream();
				RdpSession.writeShort(update, 1);
				RdpSession.writeShort(update, 1);
				for (int v : new int[] { tx, ty, tx + w - 1, ty + h - 1, stride, h, 16, 0, stride * h * 2 }) {
					RdpSession.writeShort(update, v);
				}
				for (int y = ty + h - 1; y >= ty; y--) {
					for (int x = tx; x < tx + stride; x++) {
						int c = pixel(x, y);
						RdpSession.writeShort(update, (c >> 8 & 0xF800) | (c >> 5 & 0x07E0) | (c >> 3 & 0x001F));
					}
				}
				updates.write(1);
				RdpSession.writeShort(updates, update.size());
				updates.write(update.toByteArray(), 0, update.size());
			}
		}
		return updates.toByteArray();
	}

	private void send(int kind, byte[] payload) throws IOException {
		Socket socket = client;
		if (socket != null) {
			synchronized (socket) {
				socket.getOutputStream().write(RdpSession.frame(kind, payload));
			}
		}
	}

	/** Ends the session as a logoff on the host does. */
	public void endSession() throws IOException {
		send(RdpSession.END, new byte[0]);
	}

	/** Ends the session with an error info code (1: disconnected by the server, 2: another logon...). */
	public void sendError(int code) throws IOException {
		ByteArrayOutputStream error = new ByteArrayOutputStream();
		RdpSession.writeInt(error, code);
		send(RdpSession.ERROR, error.toByteArray());
		dropSession();
	}

	/** Breaks the link without a word. */
	public void dropSession() throws IOException {
		Socket socket = client;
		client = null;
		if (socket != null) {
			socket.close();
		}
	}

	/** Every input event received: time, message type, flags, param1, param2. */
	public synchronized List<int[]> events() {
		return new ArrayList<int[]>(events);
	}

	public synchronized String typedText() {
		return typed.toString();
	}

	/** The number of accepted logons. */
	public synchronized int logons() {
		return logons;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 3389;
		StandInDesktopHost host = new StandInDesktopHost(args.length > 1 ? args[1] : "admin",
				args.length > 2 ? args[2] : "admin");
		System.out.println("stand-in desktop host on 127.0.0.1:" + host.start(port));
		int seen = 0;
		while (true) {
			Thread.sleep(500);
			List<int[]> all = host.events();
			for (; seen < all.size(); seen++) {
				int[] e = all.get(seen);
				System.out.printf("input type=0x%x flags=0x%x %d,%d%n", e[1], e[2], e[3], e[4]);
			}
		}
	}
}
