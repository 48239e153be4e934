/*
 * Stand-in: the plain remote desktop protocol engine (RdpSession, ChannelRegistry,
 * UpdateProcessor, Decryptor, OrderProcessor, data.Packet, data.ChannelData). No registry serves
 * an Android RDP client, so this small engine gives the app's own session code (RemoteActivity,
 * Rdp5Processor, Renderer) the members it calls, over a plain TCP link to the stand-in desktop
 * host (com.privero.standin.StandInDesktopHost). Screen updates travel in the update format the
 * app's Rdp5Processor.process reads; input events carry the fields of an RDP input event.
 *
 * The link: frames of [kind: 1 byte][length: 4 bytes, little-endian][payload].
 *   client LOGON 1:  user, password, domain, shell, client name (each a 2-byte length + UTF-8),
 *                    width(2), height(2), channel count(2), channel names (ids from 1004 on)
 *   client INPUT 2:  time(4), message type(2), flags(2), param1(2), param2(2)
 *   host LOGON 1:    0 accepted, 1 wrong user name or password
 *   host UPDATE 2:   updates as Rdp5Processor.process reads them
 *   host CHANNEL 3:  channel id(2), then the channel's data
 *   host ERROR 4:    an error info code(4), sent before the host closes
 *   host END 5:      the host ended the session
 *
 * RdpSession is the link itself.
 */
package cn.com.ec.gfa_remote.channel;

import cn.com.ec.gfa_remote.data.ChannelData;
import cn.com.ec.gfa_remote.data.Packet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

public class RdpSession {

	public static final int LOGON = 1;
	public static final int INPUT = 2;
	public static final int UPDATE = 2;
	public static final int CHANNEL = 3;
	public static final int ERROR = 4;
	public static final int END = 5;

	private Socket socket;
	private InputStream in;
	private OutputStream out;

	void open(InetAddress host, int port, int timeout) throws IOException {
		socket = new Socket();
		socket.connect(new InetSocketAddress(host, port), timeout);
		socket.setTcpNoDelay(true);
		in = socket.getInputStream();
		out = socket.getOutputStream();
	}

	void close() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException ignored) {
		}
	}

	void send(byte[] frame) throws IOException {
		synchronized (this) {
			out.write(frame);
			out.flush();
		}
	}

	/** The next frame, read as a Packet whose first byte is its kind. */
	Packet receive() throws IOException {
		return readFrame(in);
	}

	/** The names of the virtual channels to open; none here. */
	List<String> channelNames() {
		return Collections.emptyList();
	}

	/** Hands a channel's data to the channel open under that id; none here. */
	void deliver(int channelId, ChannelData data) {
	}

	/** Builds a frame of the link. */
	public static byte[] frame(int kind, byte[] payload) {
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(kind);
		writeInt(frame, payload.length);
		frame.write(payload, 0, payload.length);
		return frame.toByteArray();
	}

	public static Packet readFrame(InputStream in) throws IOException {
		DataInputStream data = new DataInputStream(in);
		int kind = data.readUnsignedByte();
		int length = Integer.reverseBytes(data.readInt());
		byte[] frame = new byte[length + 1];
		frame[0] = (byte) kind;
		data.readFully(frame, 1, length);
		return new Packet(frame);
	}

	public static void writeShort(ByteArrayOutputStream out, int value) {
		out.write(value);
		out.write(value >> 8);
	}

	public static void writeInt(ByteArrayOutputStream out, int value) {
		writeShort(out, value);
		writeShort(out, value >> 16);
	}

	public static void writeString(ByteArrayOutputStream out, String value) {
		byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
		writeShort(out, bytes.length);
		out.write(bytes, 0, bytes.length);
	}

	public static String readString(Packet p) {
		byte[] bytes = new byte[p.readLittleEndian16()];
		p.copyToByteArray(bytes, 0, p.getPosition(), bytes.length);
		p.incrementPosition(bytes.length);
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
