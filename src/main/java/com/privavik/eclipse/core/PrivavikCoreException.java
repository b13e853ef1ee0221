package com.privavik.eclipse.core;

/**
 * Checked exception for the failures of the launcher plugins: a configuration message, or the
 * exception that caused the failure.
 */
public class PrivavikCoreException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Creates an exception with the given message.
     * @param message the message
     */
    public PrivavikCoreException(String message) {
        super(message);
    }

    /**
     * Creates an exception caused by the given exception, which also gives its message.
     * @param cause the cause
     */
    public PrivavikCoreException(Exception cause) {
        super(cause);
    }
}
