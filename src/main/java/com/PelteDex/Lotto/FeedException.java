/*
 * Checked exception that carries only a message string.
 */
package com.PelteDex.Lotto;

public class FeedException extends Exception {

	private static final long serialVersionUID = 7510575980358509605L;

	public FeedException(String message) {
		super(message);
	}
}
