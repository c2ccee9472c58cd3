/*
 * Wraps a Predicate as an IValidation, so a plain lambda gains and() chaining through the static
 * validate() factory.
 */
package com.dortavik.finance.validation.base;

import java.util.function.Predicate;

/**
 * A validation made from a predicate.
 */
public class BaseValidation<T> implements IValidation<T> {

  private final Predicate<T> predicate;

  private BaseValidation(Predicate<T> predicate) {
    this.predicate = predicate;
  }

  public static <T> BaseValidation<T> validate(Predicate<T> predicate) {
    return new BaseValidation<>(predicate);
  }

  @Override
  public boolean test(T value) {
    // Delegates straight to the predicate, so any null handling is the predicate's own.
    return predicate.test(value);
  }
}
