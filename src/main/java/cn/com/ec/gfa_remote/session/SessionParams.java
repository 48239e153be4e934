/*
 * Static fields hold one session's settings at a time, so setting up a new connection overwrites
 * the previous one's values.
 */
package cn.com.ec.gfa_remote.session;

/**
 * Parameters of the current remote desktop session, filled by RemoteActivity before it connects
 * and read by the protocol engine.
 */
public final class SessionParams {
	/** Requested desktop size. */
	public static int width = 800;
	public static int height = 600;
	public static boolean active = false;
	public static String userName = "";
	public static String password = "";
	public static String host = "";
	/**
	 * 3389 is the standard port of the remote desktop protocol.
	 */
	public static int port = 3389;
	public static String domain = "";
	/** Alternate shell; empty for a desktop. */
	public static String appShell = "";
	public static String clientName = "android";
}
