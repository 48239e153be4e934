package cn.com.ec.gfa_remote.error;

/**
 * exception for remote authentication
 */
public final class RemoteAuthException extends Exception {
    /**
     * default constructor
     */
    public RemoteAuthException() {

    }

    /**
     * constructor with message
     *
     * @param message exception message
     */
    public RemoteAuthException(final String message) {
        // Stores the message for getMessage(); the no-argument constructor leaves it null.
        super(message);

    }

}
