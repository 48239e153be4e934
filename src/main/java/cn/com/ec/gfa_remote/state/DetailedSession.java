/*
 * Extends BufferedSession with six detail ints. Because reset chains upward, one call clears the
 * five inherited counts, mode, status and buffer, then the six details; the class is final, so no
 * further subclass adds state to that chain.
 */
package cn.com.ec.gfa_remote.state;

public final class DetailedSession extends BufferedSession {

    private int detailA;

    private int detailB;

    private int detailC;

    private int detailD;

    private int detailE;

    private int detailF;

    /**
     * 构造函数
     */
    public DetailedSession() {
        // These zeroes match what reset writes, so a fresh instance and a reset one hold the same
        // state.
        detailA = 0x0;
        detailB = 0x0;
        detailC = 0x0;
        detailD = 0x0;
        detailE = 0x0;
        detailF = 0x0;
    }

    /**
     * 重置
     */
    @Override
    public final void reset() {
        // Without this call the inherited counts, mode, status and BufferState would survive a
        // reset.
        super.reset();
        detailA = 0x0;
        detailB = 0x0;
        detailC = 0x0;
        detailD = 0x0;
        detailE = 0x0;
        detailF = 0x0;
    }

    /**
     * 获取明细B
     */
    public final int getDetailB() {
        return detailB;
    }

    /**
     * 获取明细C
     */
    public final int getDetailC() {
        return detailC;
    }

    /**
     * 获取明细D
     */
    public final int getDetailD() {
        return detailD;
    }

    /**
     * 获取明细E
     */
    public final int getDetailE() {
        return detailE;
    }

    /**
     * 设置明细A
     *
     * @param value 明细A
     */
    public final void setDetailA(int value) {
        detailA = value;
    }

    /**
     * 设置明细B
     *
     * @param value 明细B
     */
    public final void setDetailB(int value) {
        detailB = value;
    }

    /**
     * 设置明细C
     *
     * @param value 明细C
     */
    public final void setDetailC(int value) {
        detailC = value;
    }

    /**
     * 设置明细D
     *
     * @param value 明细D
     */
    public final void setDetailD(int value) {
        detailD = value;
    }

    /**
     * 设置明细E
     *
     * @param value 明细E
     */
    public final void setDetailE(int value) {
        detailE = value;
    }

    /**
     * 设置明细F
     *
     * @param value 明细F
     */
    public final void setDetailF(int value) {
        detailF = value;
    }
}
