/*
 * Holds three int values, used as the counter inside RemoteSession; all three can be set, the
 * third can be read back, and reset zeroes them.
 */
package cn.com.ec.gfa_remote.state;

/**
 * 三计数器
 */
public final class TripleCounter {

    private int first;
    private int second;
    private int third;

    /**
     * 构造函数
     */
    public TripleCounter() {
    	// Same zeroes that reset writes, so a fresh counter and a reset one match.
    	first = 0;
        second = 0;
        third = 0;
    }

    /**
     * 获取第三个
     */
    public final int getThird() {
        return third;
    }

    /**
     * 重置
     */
    public final void reset() {
        first = 0;
        second = 0;
        third = 0;
    }

    /**
     * 设置第一个
     *
     * @param value 第一个
     */
    public final void setFirst(int value) {
        first = value;
    }

    /**
     * 设置第二个
     *
     * @param value 第二个
     */
    public final void setSecond(int value) {
    	second = value;
    }

    /**
     * 设置第三个
     *
     * @param value 第三个
     */
    public final void setThird(int value) {
    	third = value;
    }
}
