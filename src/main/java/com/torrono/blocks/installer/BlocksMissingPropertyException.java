/*
 * Unchecked exception whose five constructors forward directly to RuntimeException, adding no
 * state beyond message and cause.
 */
package com.torrono.blocks.installer;

public class BlocksMissingPropertyException extends RuntimeException {
	/**
	 * Fixed serialization id, so deserialization does not rely on one computed from the class
	 * shape.
	 */
	private static final long serialVersionUID = 1L;

	public BlocksMissingPropertyException() {
		super();
	}

	public BlocksMissingPropertyException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public BlocksMissingPropertyException(String message, Throwable cause) {
		super(message, cause);
	}

	public BlocksMissingPropertyException(String message) {
		super(message);
	}

	public BlocksMissingPropertyException(Throwable cause) {
		super(cause);
	}

}
