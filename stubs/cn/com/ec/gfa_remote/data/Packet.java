/*
 * Stand-in: part of the plain remote desktop protocol engine (see channel/RdpSession). A byte
 * buffer with a read position and an end, little-endian like the protocol it stands in for.
 */
package cn.com.ec.gfa_remote.data;

public class Packet {

	private final byte[] data;
	private int position;
	private int end;

	public Packet(byte[] data) {
		this.data = data;
		this.end = data.length;
	}

	public int size() {
		return data.length;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void incrementPosition(int n) {
		position += n;
	}

	public int getEnd() {
		return end;
	}

	public int readByte() {
		return data[position++] & 0xFF;
	}

	public int readLittleEndian16() {
		return readByte() | readByte() << 8;
	}

	public int readLittleEndian32() {
		return readLittleEndian16() | readLittleEndian16() << 16;
	}

	/** A 2-byte length, as update headers carry them. */
	public int readLength() {
		return readLittleEndian16();
	}

	public void copyToByteArray(byte[] dst, int dstOffset, int srcPosition, int length) {
		System.arraycopy(data, srcPosition, dst, dstOffset, length);
	}

	public void copyFromByteArray(byte[] src, int position, int length) {
		System.arraycopy(src, 0, data, position, length);
	}
}
