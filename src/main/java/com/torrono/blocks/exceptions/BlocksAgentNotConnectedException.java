/*
 * Unchecked exception raised when the Agent a message is meant for is not connected, carrying the
 * usual message and cause variants of RuntimeException.
 */
package com.torrono.blocks.exceptions;

/**
 * Thrown when the intended target Agent is not connected
 */
public class BlocksAgentNotConnectedException extends RuntimeException {

    private static final long serialVersionUID = 1L;


    public BlocksAgentNotConnectedException() {
        super();
    }

    /**
     * Passing false for writableStackTrace skips stack trace capture, making the exception cheaper
     * to create.
     */
    public BlocksAgentNotConnectedException(String message, Throwable cause, boolean enableSuppression,
                                            boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public BlocksAgentNotConnectedException(String message, Throwable cause) {
        super(message, cause);
    }

    public BlocksAgentNotConnectedException(String message) {
        super(message);
    }

    public BlocksAgentNotConnectedException(Throwable cause) {
        super(cause);
    }
}
