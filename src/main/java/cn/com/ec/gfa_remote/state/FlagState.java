/*
 * Adds three flags on top of ExtendedCounter, forming the last link of a reset chain.
 */
package cn.com.ec.gfa_remote.state;

public final class FlagState extends ExtendedCounter {

    private int flagA;
    private int flagB;
    private int flagC;

    /**
     * 构造函数
     */
    public FlagState() {
        flagA = 0;
        flagB = 0;
        flagC = 0;
    }

    /**
     * 重置
     */
    @Override
    public final void reset() {
        // One call clears the five QuintCounter counts, the two steps and then the three flags;
        // dropping this line would leave the first seven untouched.
        super.reset();
        flagA = 0;
        flagB = 0;
        flagC = 0;
    }

    /**
     * 获取标志B
     */
    public final int getFlagB() {
        return flagB;
    }

    /**
     * 获取标志C
     */
    public final int getFlagC() {
        return flagC;
    }

    /**
     * 设置标志A
     *
     * @param value 标志A
     */
    public final void setFlagA(int value) {
        flagA = value;
    }

    /**
     * 设置标志B
     *
     * @param value 标志B
     */
    public final void setFlagB(int value) {
        flagB = value;
    }

    /**
     * 设置标志C
     *
     * @param value 标志C
     */
    public final void setFlagC(int value) {
        flagC = value;
    }
}
