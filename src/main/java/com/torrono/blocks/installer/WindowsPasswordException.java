/*
 * Unchecked exception whose constructors each pass their arguments straight to RuntimeException;
 * being unchecked, it needs no throws clause on the methods that raise it.
 */
package com.torrono.blocks.installer;

public class WindowsPasswordException extends RuntimeException {
    public WindowsPasswordException() {
    }

    public WindowsPasswordException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public WindowsPasswordException(String message, Throwable cause) {
        super(message, cause);
    }

    public WindowsPasswordException(String message) {
        super(message);
    }

    public WindowsPasswordException(Throwable cause) {
        super(cause);
    }
}
