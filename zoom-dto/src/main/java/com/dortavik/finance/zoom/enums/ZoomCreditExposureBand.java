/*
 * Three bands; ordinal() and compareTo follow declaration order, from LIMIT_WARNING lowest to
 * LIMIT_BREACHED highest.
 */
package com.dortavik.finance.zoom.enums;

public enum ZoomCreditExposureBand {
  LIMIT_WARNING,
  LIMIT_CRITICAL,
  LIMIT_BREACHED
}
