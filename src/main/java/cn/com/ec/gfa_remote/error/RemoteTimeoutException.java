package cn.com.ec.gfa_remote.error;

/**
 * 远程访问超时异常
 */
public final class RemoteTimeoutException extends Exception {
    /**
     * default constructor
     */
    public RemoteTimeoutException() {

    }

    /**
     * constructor with message
     *
     * @param message string
     */
    public RemoteTimeoutException(final String message) {
        // Stores the message for getMessage(); without arguments it stays null.
        super(message);

    }

}
