/*
 * Holds one SSH host entry and converts it three ways: to ContentValues for the hosts table, to a
 * uri that carries the address but not the password, and back from such a uri. The defaults
 * describe a host with no row: id -1, protocol ssh, port 22, an empty password and pubkey id -1.
 * sameTarget compares only hostname, port and username, so nickname, color and password do not
 * affect it.
 */
package com.privero.ssh.bean;

import android.content.ContentValues;
import android.net.Uri;

/**
 * One saved SSH host: a row of the hosts table. The password is kept as typed.
 */
public class HostBean {

	/**
	 * -1 marks a bean with no row id, which is how fromUri leaves it.
	 */
	private long id = -1;
	private String nickname;
	private String protocol = "ssh";
	private String username;
	private String hostname;
	private int port = 22;
	private String password = "";
	private String color;
	private long pubkeyId = -1;

	public HostBean() {
	}

	/** The host named by a uri of getUri(); it has no row id and no password. */
	public static HostBean fromUri(Uri uri) {
		HostBean host = new HostBean();
		host.setProtocol(uri.getScheme());
		host.setUsername(uri.getUserInfo());
		host.setHostname(uri.getHost());
		host.setPort(uri.getPort() < 0 ? 22 : uri.getPort());
		host.setNickname(uri.getFragment());
		return host;
	}

	/** ssh://user@host:port/#nickname, without the password. */
	public Uri getUri() {
		// Username and nickname are percent-encoded so that an '@' or '#' in them survives the
		// parse in fromUri; the hostname goes in as it is.
		return Uri.parse(protocol + "://" + Uri.encode(username) + "@" + hostname + ":" + port + "/#"
				+ Uri.encode(nickname));
	}

	/** Whether both name the same account on the same server. */
	public boolean sameTarget(HostBean other) {
		// This throws a NullPointerException when this bean's hostname or username is still null.
		return other != null && hostname.equals(other.hostname) && port == other.port
				&& username.equals(other.username);
	}

	public ContentValues getValues() {
		ContentValues values = new ContentValues();
		values.put("nickname", nickname);
		values.put("protocol", protocol);
		values.put("username", username);
		values.put("hostname", hostname);
		values.put("port", port);
		values.put("password", password);
		values.put("color", color);
		values.put("pubkeyid", pubkeyId);
		return values;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getPassWord() {
		return password;
	}

	public void setPassWord(String password) {
		this.password = password;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setPubkeyId(long pubkeyId) {
		this.pubkeyId = pubkeyId;
	}
}
