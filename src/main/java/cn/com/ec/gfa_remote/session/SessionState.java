package cn.com.ec.gfa_remote.session;

/**
 * State shared by the session screen and the protocol engine.
 */
public final class SessionState {
	/** Set when this side ends the session on purpose, so the end is not reported as an error. */
	public static volatile boolean closing = false;
}
