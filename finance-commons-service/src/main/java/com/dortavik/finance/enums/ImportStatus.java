/*
 * Defines four constants; values() returns them from CREATED through FAILED.
 */
package com.dortavik.finance.enums;

public enum ImportStatus {
  CREATED, RUNNING, SUCCESS, FAILED
}
