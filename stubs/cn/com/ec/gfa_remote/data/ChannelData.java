/*
 * Stand-in: part of the plain remote desktop protocol engine (see channel/RdpSession). The data
 * of one virtual channel message, handed to the channel registered under its id.
 */
package cn.com.ec.gfa_remote.data;

public final class ChannelData extends Packet {

	public ChannelData(byte[] data) {
		super(data);
	}

	public int readInt() {
		return readLittleEndian32();
	}
}
