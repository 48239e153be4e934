/*
 * Holds mutable state for a table-driven routine: a 256-byte table, two indexes, a key offset and
 * four scratch ints. Accessors store and return values unchecked, and reset zeroes every field and
 * swaps in a new zero-filled table.
 */
package cn.com.ec.gfa_remote.state;

public final class CipherState {

    private int indexI = 0x0;

    private int indexJ = 0x0;

    private int keyOffset = 0x0;

    private int tempE;
    private int tempF;
    private int tempG;

    private int tempH;

    /**
     * 256 字节状态表
     */
    byte[] sbox = new byte[256];

    /**
     * 构造函数
     */
    public CipherState() {
        // Same values Java already gives int fields; reset writes them again.
        tempE = 0x0;
        tempF = 0x0;
        tempG = 0x0;
        tempH = 0x0;
    }

    /**
     * 获取索引I
     */
    public final int getIndexI() {
        return indexI;
    }

    /**
     * 获取状态表
     */
    public final byte[] getSbox() {
        // Returns the live table, not a copy.
        return sbox;
    }

    /**
     * 获取索引J
     */
    public final int getIndexJ() {
        return indexJ;
    }

    public final int getTempE() {
        return tempE;
    }

    public final int getTempF() {
        return tempF;
    }

    public final int getTempH() {
        return tempH;
    }

    public final int getTempG() {
        return tempG;
    }

    /**
     * 重置
     */
    public final void reset() {
        indexI = 0x0;
        indexJ = 0x0;
        keyOffset = 0x0;
        tempE = 0x0;
        tempF = 0x0;
        tempG = 0x0;
        tempH = 0x0;
        // Callers still holding the old table keep its contents.
        sbox = new byte[256];
    }

    /**
     * 设置索引I
     */
    public final void setIndexI(int value) {
        indexI = value;
    }

    /**
     * 设置状态表
     */
    public final void setSbox(byte[] value) {
        sbox = value;
    }

    /**
     * 设置索引J
     */
    public final void setIndexJ(int value) {
        indexJ = value;
    }

    public final void setTempE(int value) {
        tempE = value;
    }

    public final void setTempF(int value) {
        tempF = value;
    }

    public final void setTempG(int value) {
        tempG = value;
    }

    public final void setTempH(int value) {
        tempH = value;
    }
}
