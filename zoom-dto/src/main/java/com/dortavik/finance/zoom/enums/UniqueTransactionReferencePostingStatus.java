/*
 * Records whether posting of a unique transaction reference has finished.
 */
package com.dortavik.finance.zoom.enums;

public enum UniqueTransactionReferencePostingStatus {
    COMPLETE,
    INCOMPLETE
}
