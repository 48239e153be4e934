package com.privero.seven.data;

/**
 * One stored Windows host: the description (title), the IP (type), the port (address) and the
 * AES-encoded user name and password, empty when none are saved.
 */
public final class WindowsItem {

	private Integer id;
	private String title;
	private String type;
	private String address;
	private String encodedKey;
	private String encodedPass;

	public WindowsItem(Integer id, String title, String type, String address, String encodedKey, String encodedPass) {
		this.id = id;
		this.title = title;
		this.type = type;
		this.address = address;
		this.encodedKey = encodedKey;
		this.encodedPass = encodedPass;
	}

	public Integer getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getAddress() {
		return address;
	}

	public String getEncodedKey() {
		return encodedKey;
	}

	public String getEncodedPass() {
		return encodedPass;
	}
}
