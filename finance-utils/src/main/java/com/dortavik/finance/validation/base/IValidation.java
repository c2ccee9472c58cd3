package com.dortavik.finance.validation.base;

/**
 * A check on one value; validations join with and().
 */
@FunctionalInterface
public interface IValidation<T> {

  boolean test(T value);

  default IValidation<T> and(IValidation<? super T> other) {
    // Short-circuits: other runs only when this check passes, so it can assume what this one
    // checked.
    return value -> test(value) && other.test(value);
  }
}
