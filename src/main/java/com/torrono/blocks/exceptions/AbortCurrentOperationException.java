/*
 * Checked exception with no message, cause or fields of its own.
 */
package com.torrono.blocks.exceptions;

public class AbortCurrentOperationException extends Exception {
}
