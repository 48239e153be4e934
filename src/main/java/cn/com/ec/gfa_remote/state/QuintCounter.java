package cn.com.ec.gfa_remote.state;

/**
 * 五计数器
 */
public class QuintCounter {

    /**
     * 计数 A
     */
    private int countA = 0x0;

    /**
     * 计数 B
     */
    private int countB = 0x0;

    /**
     * 计数 C
     */
    private int countC = 0x0;

    /**
     * 计数 D
     */
    private int countD = 0x0;

    /**
     * 计数 E
     */
    private int countE = 0x0;

    /**
     * 构造函数
     */
    public QuintCounter() {
    }

    /**
     * 获取计数A
     */
    public final int getCountA() {
        return countA;
    }

    /**
     * 获取计数B
     */
    public final int getCountB() {
        return countB;
    }

    /**
     * 获取计数C
     */
    public final int getCountC() {
        return countC;
    }

    /**
     * 获取计数D
     */
    public final int getCountD() {
        return countD;
    }

    /**
     * 获取计数E
     */
    public final int getCountE() {
        return countE;
    }

    /**
     * 重置
     */
    public void reset() {
        countA = 0x0;
        countB = 0x0;
        countC = 0x0;
        countD = 0x0;
        countE = 0x0;
    }

    /**
     * 设置计数A
     *
     * @param value 计数A
     */
    public final void setCountA(int value) {
        countA = value;
    }

    /**
     * 设置计数B
     *
     * @param value 计数B
     */
    public final void setCountB(int value) {
        countB = value;
    }

    /**
     * 设置计数C
     *
     * @param value 计数C
     */
    public final void setCountC(int value) {
        countC = value;
    }

    /**
     * 设置计数D
     *
     * @param value 计数D
     */
    public final void setCountD(int value) {
        countD = value;
    }

    /**
     * 设置计数E
     *
     * @param value 计数E
     */
    public final void setCountE(int value) {
        countE = value;
    }
}
