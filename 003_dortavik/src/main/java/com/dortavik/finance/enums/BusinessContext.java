package com.dortavik.finance.enums;

/**
 * Stored by constant name, so renaming a constant breaks stored values.
 */
public enum BusinessContext {
  PRIME, GREEN, ZOOM;
}
