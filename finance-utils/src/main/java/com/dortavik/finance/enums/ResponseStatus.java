package com.dortavik.finance.enums;

/**
 * Outcomes reported to callers, each with the error code carried by a FinanceException.
 */
public enum ResponseStatus {
  /**
   * The codes match the HTTP statuses Bad Request and Internal Server Error.
   */
  BAD_REQUEST(400), INTERNAL_ERROR(500);

  private final Integer errorCode;

  ResponseStatus(Integer errorCode) {
    this.errorCode = errorCode;
  }

  public Integer getErrorCode() {
    return errorCode;
  }
}
