/*
 * Unchecked exception that either wraps another exception as its cause or holds only a message.
 */
package com.torrono.blocks.exceptions;

public class BlocksEncryptionException extends RuntimeException {
    public BlocksEncryptionException(Exception e) {
        super(e);
    }

    public BlocksEncryptionException(String message) {
        super(message);
    }
}
