package com.dortavik.notification.common.enums;

/**
 * Stand-in for the notification service's response codes (see stubs/README in the project README).
 */
public enum ResponseStatusEnum {
  SUCCESS(200), FAILURE(500);

  private final int code;

  ResponseStatusEnum(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
