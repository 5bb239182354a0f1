/*
 * Unchecked exception for a list type that is not supported, with constructors mirroring
 * RuntimeException.
 */
package com.torrono.blocks.exceptions;

/**
 * Thrown when the list type is not supported.
 */
public class BlocksUnsupportedListTypeException extends RuntimeException {

  private static final long serialVersionUID = 1L;


  public BlocksUnsupportedListTypeException() {
    super();
  }

  public BlocksUnsupportedListTypeException(String message, Throwable cause, boolean enableSuppression,
      boolean writableStackTrace) {
    super(message, cause, enableSuppression, writableStackTrace);
  }

  public BlocksUnsupportedListTypeException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Only this constructor wraps its text: passing "Foo" gives the message "Unsupported List type:
   * [Foo]", while the two-argument and other constructors keep the message unchanged.
   */
  public BlocksUnsupportedListTypeException(String message) {
    super("Unsupported List type: [" + message + "]");
  }

  public BlocksUnsupportedListTypeException(Throwable cause) {
    super(cause);
  }
}
