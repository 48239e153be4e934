/*
 * Extends QuadCounter with two paired values; being final, it ends the chain.
 */
package cn.com.ec.gfa_remote.state;

public final class QuadCounterPair extends QuadCounter {

    private int pairA;

    private int pairB;

    /**
     * 构造函数
     */
    public QuadCounterPair() {
        pairA = 0x0;
        pairB = 0x0;
    }

    /**
     * 重置
     */
    @Override
    public final void reset() {
        // Clears the four inherited counts before the pair, so one reset returns the whole object
        // to its constructed state.
        super.reset();
        pairA = 0x0;
        pairB = 0x0;
    }

    /**
     * 获取数值A
     */
    public final int getPairA() {
        return pairA;
    }

    /**
     * 获取数值B
     */
    public final int getPairB() {
        return pairB;
    }

    /**
     * 设置数值A
     *
     * @param value 数值A
     */
    public final void setPairA(int value) {
        pairA = value;
    }

    /**
     * 设置数值B
     *
     * @param value 数值B
     */
    public final void setPairB(int value) {
        pairB = value;
    }
}
