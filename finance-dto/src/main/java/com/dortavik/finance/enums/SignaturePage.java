/*
 * Two page positions, first or last, for placing a signature.
 */
package com.dortavik.finance.enums;

public enum SignaturePage {
    FIRST, LAST
}
