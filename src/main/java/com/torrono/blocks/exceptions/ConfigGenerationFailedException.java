/*
 * Unchecked exception whose constructors all pass straight to RuntimeException, adding no state of
 * its own.
 */
package com.torrono.blocks.exceptions;

public class ConfigGenerationFailedException extends RuntimeException {
	public ConfigGenerationFailedException() {
		super();
	}

	/**
	 * enableSuppression false drops suppressed exceptions; writableStackTrace false skips
	 * capturing the stack trace.
	 */
	public ConfigGenerationFailedException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public ConfigGenerationFailedException(String message, Throwable cause) {
		super(message, cause);
	}

	public ConfigGenerationFailedException(String message) {
		super(message);
	}

	public ConfigGenerationFailedException(Throwable cause) {
		super(cause);
	}
	
}
