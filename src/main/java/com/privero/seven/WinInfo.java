/*
 * Plain holder of one host's fields, Serializable so it can be passed whole as an intent extra;
 * the fixed serialVersionUID keeps the serialized form's version constant.
 */
package com.privero.seven;

import java.io.Serializable;

/**
 * One Windows host as handed to the remote desktop session under "appItems": the list fills the
 * row's values, RemoteActivity reads them. connectionType and appType stay at their defaults for
 * desktop hosts.
 */
public class WinInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String winId;
	public String winName;
	public String winIp;
	/**
	 * Held as an int here, while windows_item stores winport as text.
	 */
	public int winPort;
	public int status;
	public String note;
	public String username;
	public String password;
	public int connectionType;
	public String appType;
}
