/*
 * Unchecked exception for compression errors; as an IllegalArgumentException, handlers catching
 * that type also catch it.
 */
package com.torrono.blocks.exceptions;

/**
 * An exception representing a compression error.
 */
public class AgentCompressionException extends IllegalArgumentException {

  public AgentCompressionException() {
    super();
  }

  public AgentCompressionException(String message) {
    super(message);
  }

  public AgentCompressionException(String message, Throwable cause) {
    super(message, cause);
  }

}
