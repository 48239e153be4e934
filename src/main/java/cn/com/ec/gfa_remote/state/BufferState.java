/*
 * Mutable cursor over a byte array: position, length and limit plus the array, which starts as a
 * new 8-byte one. Setters store values unchecked.
 */
package cn.com.ec.gfa_remote.state;

/**
 * 缓冲字节状态
 */
public final class BufferState {

    /**
     * 当前位置
     */
    private int position = 0x0;

    /**
     * 当前长度
     */
    private int length = 0x0;

    /**
     * 当前缓冲区限制
     */
    private int limit = 0x0;

    /**
     * 缓冲区
     */
    private byte[] buffer = new byte[8];

    /**
     * 构造函数
     */
    public BufferState() {
    }

    /**
     * 获取当前位置
     */
    public final int getPosition() {
        return position;
    }

    /**
     * 获取长度
     */
    public final int getLength() {
        return length;
    }

    /**
     * 获取当前缓冲区限制
     */
    public final int getLimit() {
        return limit;
    }

    /**
     * 获取缓冲区
     */
    public final byte[] getBuffer() {
        // Returns the live array, so writes through it change this state.
        return buffer;
    }

    /**
     * 重置
     */
    public final void reset() {
        position = 0x0;
        length = 0x0;
        limit = 0x0;
        // A fresh array, not a cleared one: an array obtained before reset keeps its contents.
        buffer = new byte[8];
    }

    /**
     * 设置当前位置
     *
     * @param value 当前位置
     */
    public final void setPosition(int value) {
        // No check against limit or array length.
        position = value;
    }

    /**
     * 设置缓冲区
     *
     * @param value 缓冲区
     */
    public final void setBuffer(byte[] value) {
        buffer = value;
    }

    /**
     * 设置当前缓冲区限制
     *
     * @param value 当前缓冲区限制
     */
    public final void setLimit(int value) {
        limit = value;
    }
}
