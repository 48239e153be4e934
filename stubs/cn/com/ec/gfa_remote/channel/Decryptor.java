/*
 * Stand-in: part of the plain remote desktop protocol engine (see RdpSession). The stand-in link
 * carries no encryption, so there is nothing to undo: the data is returned as it came.
 */
package cn.com.ec.gfa_remote.channel;

final class Decryptor {

	static byte[] decrypt(byte[] data) {
		return data;
	}
}
