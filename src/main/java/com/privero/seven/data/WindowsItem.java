/*
 * Carries one windows_item row from WindowsItemDao to callers. The user name and password are kept
 * exactly as stored, so decoding them is left to whoever reads them. Values are set only in the
 * constructor.
 */
package com.privero.seven.data;

/**
 * One stored Windows host: the description (title), the IP, the port and the
 * AES-encoded user name and password, empty when none are saved.
 */
public final class WindowsItem {

	private Integer id;
	private String title;
	private String ip;
	private String port;
	private String encodedUser;
	private String encodedPass;

	public WindowsItem(Integer id, String title, String ip, String port, String encodedUser, String encodedPass) {
		this.id = id;
		this.title = title;
		this.ip = ip;
		this.port = port;
		this.encodedUser = encodedUser;
		this.encodedPass = encodedPass;
	}

	public Integer getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getIp() {
		return ip;
	}

	public String getPort() {
		return port;
	}

	public String getEncodedUser() {
		return encodedUser;
	}

	public String getEncodedPass() {
		return encodedPass;
	}
}
