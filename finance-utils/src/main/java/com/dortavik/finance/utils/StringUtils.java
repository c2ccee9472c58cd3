package com.dortavik.finance.utils;

/**
 * String checks shared by the finance code.
 */
public final class StringUtils {

  private StringUtils() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }

  /**
   * Null and "" both count as empty; a string of spaces does not, which isBlank handles.
   */
  public static boolean isEmpty(String value) {
    return value == null || value.isEmpty();
  }

  public static boolean isNotEmpty(String value) {
    return !isEmpty(value);
  }

  /**
   * Trimming removes every character up to U+0020, so tabs and newlines count as blank too.
   */
  public static boolean isBlank(String value) {
    return value == null || value.trim().isEmpty();
  }

  public static boolean isNotBlank(String value) {
    return !isBlank(value);
  }

  /**
   * Drops every character that is not a letter, digit or underscore, e.g. "Trip No." gives "TripNo".
   */
  public static String removeNonWordChars(String value) {
    return value == null ? null : value.replaceAll("\\W", "");
  }
}
