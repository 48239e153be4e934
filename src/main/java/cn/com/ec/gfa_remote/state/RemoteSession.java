/*
 * Holds seven int session values and owns one TripleCounter created at construction. reset zeroes
 * the seven values and resets that same counter in place rather than replacing it.
 */
package cn.com.ec.gfa_remote.state;

public final class RemoteSession {

    private int alpha = 0x0;

    private int beta = 0x0;

    private int gamma = 0x0;

    private int delta = 0x0;

    private int epsilon = 0x0;

    private int zeta = 0x0;

    private int eta = 0x0;

    /**
     * Package-private and not final, so package code could swap it; getState returns the live
     * object, not a copy.
     */
    TripleCounter state = null;

    public RemoteSession() {
        state = new TripleCounter();
    }

    public final void setAlpha(int value) {
        alpha = value;
    }

    public final int getBeta() {
        return beta;
    }

    public final void setBeta(int value) {
        beta = value;
    }

    public final int getGamma() {
        return gamma;
    }

    public final void setGamma(int value) {
        gamma = value;
    }

    public final int getDelta() {
        return delta;
    }

    public final void setDelta(int value) {
        delta = value;
    }

    public final int getEpsilon() {
        return epsilon;
    }

    public final void setEpsilon(int value) {
        epsilon = value;
    }

    public final void setZeta(int value) {
        zeta = value;
    }

    public final int getEta() {
        return eta;
    }

    public final void setEta(int value) {
        eta = value;
    }

    public final TripleCounter getState() {
        return state;
    }

    /**
     * 重置
     */
    public final void reset() {
        alpha = 0x0;
        beta = 0x0;
        gamma = 0x0;
        delta = 0x0;
        epsilon = 0x0;
        zeta = 0x0;
        eta = 0x0;
        // Because the counter is reset in place, a reference obtained from getState earlier sees
        // the zeroed values.
        state.reset();
    }
}
