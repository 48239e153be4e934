/*
 * Encrypts text with AES under a key built from a fixed constant and returns uppercase hex;
 * decrypt hex-decodes and then reverses the encryption. Both use the provider's default mode and
 * padding for "AES", and both return null on any failure.
 */
package com.privero.seven.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtil {
	/**
	 * 解码
	 * @param str
	 * @return
	 */
	public static final String decrypt(String str) {
		String result = null;
		try {
			// Odd length or non-hex characters throw here, and the method returns null.
			byte[] b_content = hexToBytes(str.getBytes());
			Cipher cipher = Cipher.getInstance("AES");
			byte[] enCodeFormat = "KEY_PLACEHOLDER_".getBytes();
			SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] result_byte = cipher.doFinal(b_content);
			result = new String(result_byte);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 转换大写十六进制字符串
	 * @param buf
	 * @return
	 */
	private static String bytesToHex(byte buf[]) {
		String strHex = "";
		for (int i = 0; i < buf.length; i++) {
			// Masking with 0xFF reads the byte as unsigned, so 0x0A gives "a", which is padded to
			// "0a".
			String strTmp = Integer.toHexString(buf[i] & 0xFF);
			if (strTmp.length() == 1) strHex += "0" + strTmp;
			else strHex += strTmp;
		}
		return strHex.toUpperCase();
	}

	/**
	 * 加密
	 * @param str
	 * @return
	 */
	public static final String encrypt(String str) {
		String result = null;
		try {
			// Uses default-charset bytes, so encrypt and decrypt must run under the same platform
			// charset.
			byte[] b_content = str.getBytes();
			Cipher cipher = Cipher.getInstance("AES");
			byte[] enCodeFormat = "KEY_PLACEHOLDER_".getBytes();
			SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] result_byte = cipher.doFinal(b_content);
			result = bytesToHex(result_byte);
		} catch (Exception e) {
		}
		return result;
	}

	private static byte[] hexToBytes(byte[] s) {
		if (s.length % 2 != 0) throw new IllegalArgumentException("长度不是偶数");
		byte[] rs = new byte[s.length / 2];
		for (int i = 0; i < s.length; i += 2) {
			String sub = new String(s, i, 2);
			Integer n = Integer.parseInt(sub, 16);

			// Two hex digits give 0 to 255 and the cast wraps, so "FF" becomes -1.
			rs[i / 2] = (byte) ((int) n);

		}
		return rs;
	}

}
