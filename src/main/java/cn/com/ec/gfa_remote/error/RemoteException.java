package cn.com.ec.gfa_remote.error;

/**
 * 远程访问异常
 */
public final class RemoteException extends Exception {
    /**
     * constructor with message
     *
     * @param message exception message
     */
    public RemoteException(final String message) {
        // This is the only constructor, so every instance is built with a message.
        super(message);

    }
}
