/*
 * Static-only helpers: a default scheduling-task priority constant and a null check; construction
 * always throws.
 */
package com.dortavik.finance.utils;

import java.util.Optional;

public final class CommonUtils {

  public static final Long SCHEDULE_TASK_DEFAULT_PRIORITY = 5101619807400000L;

  private CommonUtils() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }

  public static Boolean isNotNull(Object object) {
    // Yields true for any non-null argument, false for null, boxed as Boolean.
    return Optional.ofNullable(object).isPresent();
  }
}
