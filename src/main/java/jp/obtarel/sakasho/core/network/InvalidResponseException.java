/*
 * A checked exception marking a response body or its headers as unusable, thrown by the header
 * check in CookedResponseDelegate and declared by its native cookResponse.
 */
package jp.obtarel.sakasho.core.network;

/**
 * Exception to throw when an invalid response is encountered.
 */
public class InvalidResponseException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor.
     */
    public InvalidResponseException() {

    }

    /**
     * Constructor with message string.
     * @param message message.
     */
    public InvalidResponseException(String message) {
        // CookedResponseDelegate passes this message on to the sink as the error text.
        super(message);
    }

    /**
     * Constructor with message string and throwable instance.
     * @param message message.
     * @param throwable throwable instance.
     */
    public InvalidResponseException(String message, Throwable throwable) {
        super(message, throwable);
    }

    /**
     * Constructor with throwable instance.
     * @param throwable throwable instance.
     */
    public InvalidResponseException(Throwable throwable) {
        super(throwable);
    }
}
