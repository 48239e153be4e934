/*
 * Stand-in: part of the plain remote desktop protocol engine (see RdpSession). The session: it
 * logs on, reads the host's frames until the session ends (screen updates go through the app's
 * own Rdp5Processor.process and Renderer), and sends the app's input events from a sender
 * thread, since the app calls sendInput on the UI thread.
 */
package cn.com.ec.gfa_remote.channel;

import cn.com.ec.gfa_remote.RemoteActivity;
import cn.com.ec.gfa_remote.data.ChannelData;
import cn.com.ec.gfa_remote.data.Packet;
import cn.com.ec.gfa_remote.error.RemoteAuthException;
import cn.com.ec.gfa_remote.error.RemoteException;
import cn.com.ec.gfa_remote.error.RemoteProtocolException;
import cn.com.ec.gfa_remote.error.RemoteTimeoutException;
import cn.com.ec.gfa_remote.session.SessionParams;
import cn.com.ec.gfa_remote.session.SessionState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class UpdateProcessor {

	/** Input message types: scancode, unicode character, mouse. */
	static final int INPUT_SCANCODE = 4;
	static final int INPUT_UNICODE = 5;
	static final int KEY_RELEASE = 0x8000;

	private final RdpSession session;
	private UpdateProcessor processor;
	private RemoteActivity activity;
	private volatile boolean connected;
	private final LinkedBlockingQueue<byte[]> outgoing = new LinkedBlockingQueue<byte[]>();
	private Thread sender;
	private final int[] palette = new int[256];

	protected UpdateProcessor(RdpSession session) {
		this.session = session;
	}

	public abstract void process(Packet p, boolean encrypted)
			throws RemoteAuthException, RemoteTimeoutException, RemoteProtocolException;

	public void setHandler(RemoteActivity activity) {
		this.activity = activity;
	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * Opens the link to server at SessionParams.port and logs on. Nothing listening there is
	 * reported to the screen as 11113; a refused logon throws RemoteAuthException. Once the host
	 * accepts, the screen hears 10012.
	 */
	public void connect(String user, InetAddress server, String domain, String password, String shell,
			String clientName, UpdateProcessor self)
			throws IOException, RemoteAuthException, RemoteTimeoutException, RemoteException {
		processor = self;
		try {
			session.open(server, SessionParams.port, 10000);
		} catch (ConnectException e) {
			activity.messageHandler.sendEmptyMessage(11113);
			throw new RemoteException(server + ":" + SessionParams.port + " " + e.getMessage());
		} catch (SocketTimeoutException e) {
			throw new RemoteTimeoutException(server + ":" + SessionParams.port + " " + e.getMessage());
		}
		ByteArrayOutputStream logon = new ByteArrayOutputStream();
		RdpSession.writeString(logon, user);
		RdpSession.writeString(logon, password);
		RdpSession.writeString(logon, domain);
		RdpSession.writeString(logon, shell);
		RdpSession.writeString(logon, clientName);
		RdpSession.writeShort(logon, SessionParams.width);
		RdpSession.writeShort(logon, SessionParams.height);
		RdpSession.writeShort(logon, session.channelNames().size());
		for (String name : session.channelNames()) {
			RdpSession.writeString(logon, name);
		}
		session.send(RdpSession.frame(RdpSession.LOGON, logon.toByteArray()));
		Packet answer = session.receive();
		if (answer.readByte() != RdpSession.LOGON || answer.readByte() != 0) {
			session.close();
			throw new RemoteAuthException("logon refused for " + user);
		}
		connected = true;
		sender = new Thread("remote input") {
			public void run() {
				try {
					while (true) {
						session.send(outgoing.take());
					}
				} catch (Exception ended) {
					// the session is over
				}
			}
		};
		sender.setDaemon(true);
		sender.start();
		activity.uiHandler.sendEmptyMessage(10012);
	}

	/**
	 * Reads the host's frames until the session ends. deactivated[0] is set when the host ended it
	 * or this side disconnected; errorCode[0] holds the host's error info when it gave one. A link
	 * that breaks otherwise throws its IOException.
	 */
	public void readStatus(boolean[] deactivated, int[] errorCode)
			throws IOException, RemoteAuthException, RemoteTimeoutException, RemoteProtocolException {
		try {
			while (true) {
				Packet frame = session.receive();
				int kind = frame.readByte();
				if (kind == RdpSession.UPDATE) {
					processor.process(frame, false);
					activity.renderer.repaint();
				} else if (kind == RdpSession.CHANNEL) {
					int channelId = frame.readLittleEndian16();
					byte[] data = new byte[frame.getEnd() - frame.getPosition()];
					frame.copyToByteArray(data, 0, frame.getPosition(), data.length);
					session.deliver(channelId, new ChannelData(data));
				} else if (kind == RdpSession.ERROR) {
					errorCode[0] = frame.readLittleEndian32();
				} else if (kind == RdpSession.END) {
					deactivated[0] = true;
					return;
				} else {
					throw new RemoteProtocolException("unknown frame kind " + kind);
				}
			}
		} catch (IOException e) {
			if (SessionState.closing) {
				deactivated[0] = true;
			} else if (errorCode[0] == 0) {
				throw e;
			}
		} finally {
			connected = false;
			session.close();
			sender.interrupt();
		}
	}

	/** Ends the session from this side; readStatus then returns it as ended. */
	public void disconnect() {
		SessionState.closing = true;
		connected = false;
		session.close();
	}

	/** Queues one input event; nothing is sent while no session is up. */
	public void sendInput(int time, int messageType, int flags, int param1, int param2) {
		if (!connected) {
			return;
		}
		ByteArrayOutputStream input = new ByteArrayOutputStream();
		RdpSession.writeInt(input, time);
		RdpSession.writeShort(input, messageType);
		RdpSession.writeShort(input, flags);
		RdpSession.writeShort(input, param1);
		RdpSession.writeShort(input, param2);
		outgoing.add(RdpSession.frame(RdpSession.INPUT, input.toByteArray()));
	}

	/** Types text as unicode key events, a press and a release per character. */
	public void sendText(int time, String text) throws IOException, RemoteProtocolException, RemoteAuthException {
		if (!connected) {
			throw new IOException("no session to type into");
		}
		for (int i = 0; i < text.length(); i++) {
			sendInput(time, INPUT_UNICODE, 0, text.charAt(i), 0);
			sendInput(time, INPUT_UNICODE, KEY_RELEASE, text.charAt(i), 0);
		}
	}

	/**
	 * Bitmap update: a count, then rectangles of destination left, top, right, bottom (inclusive),
	 * bitmap width, height, bits per pixel, flags, length and the bitmap, bottom row first, rows
	 * padded to 4 bytes. Compressed bitmaps (flag 1) are not decoded by this stand-in.
	 */
	void handleBitmapUpdate(Packet p) {
		int count = p.readLittleEndian16();
		for (int i = 0; i < count; i++) {
			int left = p.readLittleEndian16();
			int top = p.readLittleEndian16();
			int right = p.readLittleEndian16();
			int bottom = p.readLittleEndian16();
			int width = p.readLittleEndian16();
			int height = p.readLittleEndian16();
			int bpp = p.readLittleEndian16();
			int flags = p.readLittleEndian16();
			int length = p.readLittleEndian16();
			int next = p.getPosition() + length;
			if ((flags & 1) == 0) {
				activity.renderer.drawBitmap(left, top, right - left + 1, bottom - top + 1,
						decode(p, width, height, bpp), width);
			}
			p.setPosition(next);
		}
	}

	private int[] decode(Packet p, int width, int height, int bpp) {
		int bytes = (bpp + 7) / 8;
		int pad = (4 - width * bytes % 4) % 4;
		int[] pixels = new int[width * height];
		for (int y = height - 1; y >= 0; y--) {
			for (int x = 0; x < width; x++) {
				int argb;
				if (bytes == 1) {
					argb = palette[p.readByte()];
				} else if (bytes == 2) {
					int v = p.readLittleEndian16();
					argb = 0xFF000000 | expand(v >> 11, 5) << 16 | expand(v >> 5 & 63, 6) << 8 | expand(v & 31, 5);
				} else {
					argb = 0xFF000000 | p.readByte() | p.readByte() << 8 | p.readByte() << 16;
					p.incrementPosition(bytes - 3);
				}
				pixels[y * width + x] = argb;
			}
			p.incrementPosition(pad);
		}
		return pixels;
	}

	private static int expand(int value, int bits) {
		return value << (8 - bits) | value >> (2 * bits - 8);
	}

	/** Palette update: pad(2), number of colours(4), then red, green, blue per colour. */
	void handlePaletteUpdate(Packet p) {
		p.incrementPosition(2);
		int count = Math.min(p.readLittleEndian32(), palette.length);
		for (int i = 0; i < count; i++) {
			palette[i] = 0xFF000000 | p.readByte() << 16 | p.readByte() << 8 | p.readByte();
		}
	}

	/** Colour pointer: the app draws its own pointer, so the host's is not used. */
	void handlePointerUpdate(Packet p) {
	}
}
