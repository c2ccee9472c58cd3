/*
 * Exercises the ready-made checks in Validations and the factories that build bounded checks,
 * joined with and().
 */
package com.dortavik.finance.validation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class ValidationsTest {

  @Test
  void readyValidationsAndFactoriesJoinWithAnd() {
    assertTrue(Validations.isAlphabeticString.test("Pune"));
    assertFalse(Validations.isAlphabeticString.test("Pune1"));
    assertFalse(Validations.isAlphabeticString.test(""));
    assertFalse(Validations.isAlphabeticString.test(null));
    assertTrue(Validations.isAlphanumericStringWithSpaceAndFewSpecialChars.test("A-1 #2"));
    assertFalse(Validations.isAlphanumericStringWithSpaceAndFewSpecialChars.test("a!"));
    assertTrue(Validations.isNonNegativeInteger.test(0));
    assertFalse(Validations.isPositiveInteger.test(0));
    // Zero with a scale, 0.00, counts as non-negative.
    assertTrue(Validations.isNonNegativeBigDecimal.test(new BigDecimal("0.00")));
    assertTrue(Validations.isIntegerGreaterThan(1).and(Validations.isIntegerLessThan(5)).test(3));
    // The bounds are strict: 3 lies inside (1, 5) and passes, while 5 fails isIntegerLessThan(5).
    assertFalse(Validations.isIntegerGreaterThan(1).and(Validations.isIntegerLessThan(5)).test(5));
    // Two null timestamps count as equal.
    assertTrue(Validations.isTimestampEqual(null).test(null));
    assertFalse(Validations.isNotEmptyCollection.test(Collections.emptyList()));
    assertFalse(Validations.isNotNull.test(null));
  }

  @Test
  void nowIsTheClockAtEachCheck() throws Exception {
    // Long.MAX_VALUE lies after any clock reading, so this holds whenever the test runs.
    assertTrue(Validations.isTimestampAfterNow.test(Long.MAX_VALUE));
    // A time 10 ms ahead is in the past after the 30 ms sleep, so both checks must read the clock
    // on each test() call.
    long soon = System.currentTimeMillis() + 10;
    Thread.sleep(30);
    assertFalse(Validations.isTimestampAfterNow.test(soon));
    assertTrue(Validations.isTimestampBeforeNow.test(soon));
  }
}
