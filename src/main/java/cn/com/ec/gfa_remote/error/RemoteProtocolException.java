package cn.com.ec.gfa_remote.error;

/**
 * exception for remote protocol data
 */
public final class RemoteProtocolException extends Exception {
    /**
     * default constructor
     */
    public RemoteProtocolException() {

    }

    /**
     * constructor with message
     *
     * @param message exception message
     */
    public RemoteProtocolException(final String message) {
        // Stores the message for getMessage(); the no-argument constructor leaves it null.
        super(message);

    }

}
