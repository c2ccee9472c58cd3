/*
 * Null-tolerant checks on collections and an ordered-set builder; each method is static and stands
 * alone, and the class cannot be instantiated.
 */
package com.dortavik.finance.utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Collection checks shared by the finance code.
 */
public final class CollectionUtils {

  private CollectionUtils() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }

  public static boolean isEmpty(Collection<?> collection) {
    return collection == null || collection.isEmpty();
  }

  public static boolean isNotEmpty(Collection<?> collection) {
    return !isEmpty(collection);
  }

  /**
   * The distinct values, in the given order.
   */
  @SafeVarargs
  public static <T> Set<T> asSet(T... values) {
    // A LinkedHashSet keeps first-seen order and drops repeats, so asSet("b", "a", "b") gives [b,
    // a].
    return new LinkedHashSet<>(Arrays.asList(values));
  }
}
