/*
 * Declares a closed set of three expense context constants; declaration order fixes their
 * ordinals.
 */
package com.dortavik.finance.enums;

public enum ExpenseContext {
    FAUJI_CONTRACTOR,
    RENT,
    FUEL;
}
