/*
 * An unchecked exception that carries an optional integer error code beside its message. The
 * message goes to the superclass and is also kept in its own mutable field.
 */
package com.dortavik.finance.exceptions;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FinanceException extends RuntimeException {
  private Integer appErrorCode;
  private String appErrorMessage;

  @Builder
  public FinanceException(final Integer appErrorCode, final String appErrorMessage) {
    super(appErrorMessage);
    this.appErrorCode = appErrorCode;
    this.appErrorMessage = appErrorMessage;
  }

  /**
   * Leaves appErrorCode null. Later setter changes to appErrorMessage do not alter getMessage(),
   * which keeps the constructor value.
   */
  public FinanceException(final String appErrorMessage) {
    super(appErrorMessage);
    this.appErrorMessage = appErrorMessage;
  }
}
