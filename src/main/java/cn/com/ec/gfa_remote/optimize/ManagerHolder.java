/*
 * Holds one instance each of eleven state objects plus an integer state code. The constructor
 * creates every instance, and each getter returns the held reference, not a copy, so all callers
 * share the same objects. releaseAll calls reset on each of them but leaves the references and
 * state untouched; callers that kept an object from a getter still hold the instance that was
 * reset.
 */
package cn.com.ec.gfa_remote.optimize;

import cn.com.ec.gfa_remote.state.BufferedSession;
import cn.com.ec.gfa_remote.state.CipherState;
import cn.com.ec.gfa_remote.state.DetailedSession;
import cn.com.ec.gfa_remote.state.ExtendedCipherState;
import cn.com.ec.gfa_remote.state.ExtendedCounter;
import cn.com.ec.gfa_remote.state.FlagState;
import cn.com.ec.gfa_remote.state.QuadCounter;
import cn.com.ec.gfa_remote.state.QuadCounterPair;
import cn.com.ec.gfa_remote.state.QuintCounter;
import cn.com.ec.gfa_remote.state.RemoteSession;
import cn.com.ec.gfa_remote.state.StatusBlock;

/**
 * 管理类
 */
final class ManagerHolder {
    /**
     * Starts at 0, and only setState changes it; releaseAll does not clear it.
     */
    private int state; // 状态
    private QuadCounter mouseHandler;
    private QuintCounter displayHandler;
    private BufferedSession keyHandler;
    private ExtendedCounter touchHandler;
    private RemoteSession fileHandler;
    private StatusBlock soundHandler;
    private QuadCounterPair networkHandler;
    private FlagState frameHandler;
    private DetailedSession messageHandler;
    private CipherState timerHandler;
    private ExtendedCipherState logHandler;


    public ManagerHolder() {
        state = 0;
        mouseHandler = null;
        displayHandler = null;
        keyHandler = null;
        touchHandler = null;
        fileHandler = null;
        soundHandler = null;
        networkHandler = null;
        frameHandler = null;
        messageHandler = null;
        timerHandler = null;
        logHandler = null;

        // Every field is non-null once the constructor ends, which releaseAll depends on, since it
        // calls reset on each field without a null check.
        mouseHandler = new QuadCounter();
        displayHandler = new QuintCounter();
        keyHandler = new BufferedSession();
        touchHandler = new ExtendedCounter();
        fileHandler = new RemoteSession();
        soundHandler = new StatusBlock();
        networkHandler = new QuadCounterPair();
        frameHandler = new FlagState();
        messageHandler = new DetailedSession();
        timerHandler = new CipherState();
        logHandler = new ExtendedCipherState();
    }

    public final int getState() {
        return state;
    }

    /**
     * Any int is stored as given; there is no range check.
     */
    public final void setState(int state) {
        this.state = state;
    }

    public final QuadCounter getMouseHandler() {
        return mouseHandler;
    }

    public final QuintCounter getDisplayHandler() {
        return displayHandler;
    }

    public final BufferedSession getKeyHandler() {
        return keyHandler;
    }

    public final ExtendedCounter getTouchHandler() {
        return touchHandler;
    }

    public final RemoteSession getFileHandler() {
        return fileHandler;
    }

    public final StatusBlock getSoundHandler() {
        return soundHandler;
    }

    public final QuadCounterPair getNetworkHandler() {
        return networkHandler;
    }

    public final FlagState getFrameHandler() {
        return frameHandler;
    }

    public final DetailedSession getMessageHandler() {
        return messageHandler;
    }

    public final CipherState getTimerHandler() {
        return timerHandler;
    }

    public final ExtendedCipherState getLogHandler() {
        return logHandler;
    }

    public final void releaseAll() {
        // Resets run in declaration order; if one reset throws, every reset after it is skipped.
        this.mouseHandler.reset();
        this.displayHandler.reset();
        this.keyHandler.reset();
        this.touchHandler.reset();
        this.fileHandler.reset();
        this.soundHandler.reset();
        this.networkHandler.reset();
        this.frameHandler.reset();
        this.messageHandler.reset();
        this.timerHandler.reset();
        this.logHandler.reset();
    }
}
