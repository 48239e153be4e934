/*
 * Holds a 256-byte table and eighteen int slots as mutable state for a table-driven routine. The
 * constructor and reset both zero all eighteen slots and allocate a new zero-filled 256-byte
 * table, so a new instance and a reset one match. Accessors store and return values without range
 * checks.
 */
package cn.com.ec.gfa_remote.state;

public final class ExtendedCipherState {

    private int slotI;

    private int slotB;

    private int slotC;

    private int slotD;

    private int slotE;

    private int slotJ;

    private int slotK;

    private int slotL;

    private int slotM;

    private int slotN;

    private int slotO;

    private int slotP;

    private int slotQ;

    private int slotF;

    private int slotG;

    private int slotH;

    private int slotS;

    private int slotR;

    /**
     * 256 字节状态表
     */
    byte[] sbox;

    /**
     * 构造函数
     */
    public ExtendedCipherState() {
    	slotB = 0;
    	slotC = 0;
    	slotD = 0;
    	slotE = 0;
    	slotF = 0;
        slotG = 0;
        slotH = 0;
        slotI = 0;
        slotJ = 0;
        slotK = 0;
        slotL = 0;
        slotM = 0;
        slotN = 0;
        slotO = 0;
        slotP = 0;
        slotQ = 0;
        slotS = 0;
        slotR = 0;
    	// Each instance starts with its own table.
    	sbox = new byte[256];
    }

    public final int getSlotI() {
        return slotI;
    }

    /**
     * 获取状态表
     */
    public final byte[] getSbox() {
        // Returns the live table; changes made through it change this state.
        return sbox;
    }

    public final int getSlotJ() {
        return slotJ;
    }

    public final int getSlotK() {
        return slotK;
    }

    public final int getSlotL() {
        return slotL;
    }

    public final int getSlotM() {
        return slotM;
    }

    public final int getSlotP() {
        return slotP;
    }

    public final int getSlotQ() {
        return slotQ;
    }

    public final int getSlotO() {
        return slotO;
    }

    public final int getSlotN() {
        return slotN;
    }

    public final int getSlotB() {
        return slotB;
    }

    public final int getSlotC() {
        return slotC;
    }

    public final int getSlotD() {
        return slotD;
    }

    public final int getSlotE() {
        return slotE;
    }

    public final int getSlotF() {
        return slotF;
    }

    public final int getSlotG() {
        return slotG;
    }

    public final int getSlotS() {
        return slotS;
    }

    /**
     * 重置
     */
    public final void reset() {
        // Slots are cleared in a different order than declared, which does not matter because each
        // assignment is independent; all eighteen are covered, including slotH and slotR.
        slotI = 0;
        slotB = 0;
        slotC = 0;
        slotH = 0;
        slotD = 0;
        slotE = 0;
        slotJ = 0;
        slotK = 0;
        slotL = 0;
        slotM = 0;
        slotN = 0;
        slotP = 0;
        slotQ = 0;
        slotO = 0;
        slotF = 0;
        slotG = 0;
        slotS = 0;
        slotR = 0;
    	// A new table replaces the old one, so an array fetched before reset keeps its bytes and
    	// no longer belongs to this state.
    	sbox = new byte[256];
    }

    public final void setSlotI(int value) {
        slotI = value;
    }

    /**
     * 设置状态表
     */
    public final void setSbox(byte[] value) {
        // Stores the reference as given, with no length or null check, so a caller can share one
        // table between states.
        sbox = value;
    }

    public final void setSlotJ(int value) {
        slotJ = value;
    }

    public final void setSlotK(int value) {
        slotK = value;
    }

    public final void setSlotL(int value) {
        slotL = value;
    }

    public final void setSlotM(int value) {
        slotM = value;
    }

    public final void setSlotP(int value) {
        slotP = value;
    }

    public final void setSlotQ(int value) {
        slotQ = value;
    }

    public final void setSlotN(int value) {
        slotN = value;
    }

    public final void setSlotO(int value) {
        slotO = value;
    }

    public final void setSlotB(int value) {
        slotB = value;
    }

    public final void setSlotC(int value) {
        slotC = value;
    }

    public final void setSlotD(int value) {
        slotD = value;
    }

    public final void setSlotE(int value) {
        slotE = value;
    }

    public final void setSlotF(int value) {
        slotF = value;
    }

    public final void setSlotG(int value) {
        slotG = value;
    }

    public final void setSlotS(int value) {
        slotS = value;
    }

    public final void setSlotR(int value) {
        slotR = value;
    }
}
