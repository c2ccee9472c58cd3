/*
 * Checked IOException subtype whose four constructors forward message and cause unchanged to
 * IOException, so callers must catch or declare it.
 */
package com.dortavik.finance.exceptions;

import java.io.IOException;

public class UploadDocumentException extends IOException {

	public UploadDocumentException() {
		super();
	}

	public UploadDocumentException(String message, Throwable cause) {
		super(message, cause);
	}

	public UploadDocumentException(String message) {
		super(message);
	}

	public UploadDocumentException(Throwable cause) {
		super(cause);
	}

}
