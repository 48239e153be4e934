/*
 * Stores four int status values behind accessors and a public marker field. The constructor and
 * reset both set all five to zero.
 */
package cn.com.ec.gfa_remote.state;

public final class StatusBlock {

    /**
     * 第二个
     */
    private int valueB;

    /**
     * 第三个
     */
    private int valueC;

    /**
     * 第四个
     */
    private int valueD;

    /**
     * 第五个
     */
    private int valueE;

    /**
     * Public with no accessor, so callers read and write it directly; reset still clears it along
     * with the four values.
     */
    public int marker;

    /**
     * 构造函数
     */
    public StatusBlock() {
        valueB = 0x0;
        valueC = 0x0;
        valueD = 0x0;
        valueE = 0x0;
        marker = 0x0;
    }

    /**
     * 获取第二个
     */
    public final int getValueB() {
        return valueB;
    }

    /**
     * 获取第三个
     */
    public final int getValueC() {
        return valueC;
    }

    /**
     * 获取第四个
     */
    public final int getValueD() {
        return valueD;
    }

    /**
     * 获取第五个
     */
    public final int getValueE() {
        return valueE;
    }

    /**
     * 重置
     */
    public final void reset() {
        valueB = 0x0;
        valueC = 0x0;
        valueD = 0x0;
        valueE = 0x0;
        // Clearing marker here means a reset block keeps no value written earlier through the
        // public field.
        marker = 0x0;
    }

    /**
     * 设置第二个
     *
     * @param value 第二个
     */
    public final void setValueB(int value) {
        valueB = value;
    }

    /**
     * 设置第三个
     *
     * @param value 第三个
     */
    public final void setValueC(int value) {
        valueC = value;
    }

    /**
     * 设置第四个
     *
     * @param value 第四个
     */
    public final void setValueD(int value) {
        valueD = value;
    }

    /**
     * 设置第五个
     *
     * @param value 第五个
     */
    public final void setValueE(int value) {
        valueE = value;
    }
}
