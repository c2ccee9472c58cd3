/*
 * Checked exception with only a message, so callers must catch or declare it.
 */
package com.dortavik.finance.exception;

public class DigitalSignatureException extends Exception {

    private static final long serialVersionUID = 1L;

    public DigitalSignatureException(String message) {
        super(message);
    }
}
