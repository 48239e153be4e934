/*
 * Adds a mode, a status and an owned BufferState to the five counts of QuintCounter; reset clears
 * all of them.
 */
package cn.com.ec.gfa_remote.state;

public class BufferedSession extends QuintCounter {

    private int mode = 0x0;

    private int status = 0x0;

    /**
     * 缓冲区
     */
    private BufferState buffer = null;

    /**
     * 构造函数
     */
    public BufferedSession() {
        buffer = new BufferState();
    }

    /**
     * 获取模式
     */
    public final int getMode() {
        return mode;
    }

    /**
     * 获取状态
     */
    public final int getStatus() {
        return status;
    }

    /**
     * 获取缓冲区
     */
    public final BufferState getBuffer() {
        return buffer;
    }

    /**
     * 重置
     */
    @Override
    public void reset() {
        super.reset();
        mode = 0x0;
        status = 0x0;
        // Resets the same BufferState in place, so a reference from getBuffer stays attached to
        // this session.
        buffer.reset();
    }

    /**
     * 设置模式
     */
    public final void setMode(int value) {
        mode = value;
    }

    /**
     * 设置状态
     */
    public final void setStatus(int value) {
        status = value;
    }
}
