/*
 * Supplies reusable IValidation rules built by wrapping predicates with BaseValidation.validate.
 * Some are fixed constants for null, emptiness, character sets, sign and the current time; others
 * come from factory methods that capture a bound and compare each checked value against it. The
 * character-set rules are composed from isNotEmptyString with and. The sign constants are produced
 * by calling the factory methods during class initialization, and the class itself cannot be
 * instantiated.
 */
package com.dortavik.finance.validation;

import com.dortavik.finance.utils.StringUtils;
import com.dortavik.finance.validation.base.BaseValidation;
import com.dortavik.finance.validation.base.IValidation;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.apache.commons.collections.MapUtils;
import org.springframework.util.CollectionUtils;

public final class Validations {

    public static final IValidation<Object> isNotNull =
            BaseValidation.validate(Objects::nonNull);
    public static final IValidation<String> isNotEmptyString =
            BaseValidation.validate(StringUtils::isNotEmpty);
    /**
     * isNotEmptyString must stay declared above these composite rules, because static fields
     * initialize in textual order. matches() requires the whole string to fit the character class,
     * so "abc" passes and "ab1" fails.
     */
    public static final IValidation<String> isAlphabeticString =
            isNotEmptyString.and(
                    BaseValidation.validate(
                            i -> Pattern.compile("[A-Za-z]+").matcher(i).matches())
            );
    public static final IValidation<String> isAlphabeticStringWithSpace =
            isNotEmptyString.and(
                    BaseValidation.validate(
                            i -> Pattern.compile("[A-Za-z ]+").matcher(i).matches())
            );
    public static final IValidation<String> isAlphanumericString =
            isNotEmptyString.and(
                    BaseValidation.validate(
                            i -> Pattern.compile("[A-Za-z0-9]+").matcher(i).matches())
            );
    public static final IValidation<String> isAlphanumericStringWithSpace =
            isNotEmptyString.and(
                    BaseValidation.validate(
                            i -> Pattern.compile("[A-Za-z0-9 ]+").matcher(i).matches())
            );
    /**
     * The hyphen sits last in the brackets so it is a literal character; placed between two others
     * it would define a range.
     */
    public static final IValidation<String> isAlphanumericStringWithSpaceAndFewSpecialChars =
            isNotEmptyString.and(
                    BaseValidation.validate(
                            i -> Pattern.compile("[ A-Za-z0-9_@./#&+-]+").matcher(i).matches())
            );
    public static final IValidation<Integer> isPositiveInteger =
            isIntegerGreaterThan(0);
    public static final IValidation<Integer> isNegativeInteger =
            isIntegerLessThan(0);
    /**
     * For an int, i > -1 is the same as i >= 0, so 0 passes and -1 fails.
     */
    public static final IValidation<Integer> isNonNegativeInteger =
            isIntegerGreaterThan(-1);
    public static final IValidation<BigDecimal> isPositiveBigDecimal =
            isBigDecimalGreaterThan(BigDecimal.ZERO);
    public static final IValidation<BigDecimal> isNegativeBigDecimal =
            isBigDecimalLessThan(BigDecimal.ZERO);
    /**
     * Uses >= 0, so zero passes here, unlike isPositiveBigDecimal.
     */
    public static final IValidation<BigDecimal> isNonNegativeBigDecimal =
            isBigDecimalGreaterThanEquals(BigDecimal.ZERO);
    /**
     * "Now" is System.currentTimeMillis() read at each check.
     */
    public static final IValidation<Long> isTimestampAfterNow =
            BaseValidation.validate(i -> i > System.currentTimeMillis());
    /**
     * Same as above: the cut-off is the moment of validation.
     */
    public static final IValidation<Long> isTimestampBeforeNow =
            BaseValidation.validate(i -> i < System.currentTimeMillis());
    /**
     * Spring's CollectionUtils.isEmpty is true for null as well as for an empty collection, so
     * both fail this check.
     */
    public static IValidation<Collection<?>> isNotEmptyCollection =
            BaseValidation.validate(
                    i -> !CollectionUtils.isEmpty(i)
            );
    /**
     * MapUtils.isEmpty treats null like an empty map, so a null map fails too.
     */
    public static IValidation<Map<?, ?>> isNotEmptyMap =
            BaseValidation.validate(
                    i -> !MapUtils.isEmpty(i)
            );

    /**
     * The bound is captured when the rule is built. The lambda unboxes the Integer, so a null
     * value reaching it throws NullPointerException.
     */
    public static IValidation<Integer> isIntegerGreaterThan(final int number) {
        return BaseValidation.validate(i -> i > number);
    }

    public static IValidation<Integer> isIntegerLessThan(final int number) {
        return BaseValidation.validate(i -> i < number);
    }

    public static IValidation<Integer> isIntegerEqual(final int number) {
        // number is an int, so i is unboxed and compared by value, not by reference.
        return BaseValidation.validate(i -> i == number);
    }

    public static IValidation<BigDecimal> isBigDecimalGreaterThan(final BigDecimal number) {
        return BaseValidation.validate(i -> i.compareTo(number) > 0);
    }

    public static IValidation<BigDecimal> isBigDecimalGreaterThanEquals(final BigDecimal number) {
        return BaseValidation.validate(i -> i.compareTo(number) >= 0);
    }

    public static IValidation<BigDecimal> isBigDecimalLessThan(final BigDecimal number) {
        return BaseValidation.validate(i -> i.compareTo(number) < 0);
    }

    /**
     * compareTo ignores scale, so 1.0 and 1.00 count as equal here, whereas BigDecimal.equals
     * would reject them.
     */
    public static IValidation<BigDecimal> isBigDecimalEqual(final BigDecimal number) {
        return BaseValidation.validate(i -> i.compareTo(number) == 0);
    }

    /**
     * Both Longs are unboxed for <, so a null bound or a null value throws NullPointerException
     * when the rule runs.
     */
    public static IValidation<Long> isTimestampBefore(final Long timestamp) {
        return BaseValidation.validate(i -> i < timestamp);
    }

    public static IValidation<Long> isTimestampAfter(final Long timestamp) {
        return BaseValidation.validate(i -> i > timestamp);
    }

    /**
     * Objects.equals compares the Long values, while == on two Long objects would compare
     * references and can fail for equal values. Two nulls count as equal.
     */
    public static IValidation<Long> isTimestampEqual(final Long timestamp) {
        return BaseValidation.validate(i -> Objects.equals(i, timestamp));
    }

    /**
     * Throwing here blocks instantiation even through reflection, which the private modifier alone
     * would not.
     */
    private Validations() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
