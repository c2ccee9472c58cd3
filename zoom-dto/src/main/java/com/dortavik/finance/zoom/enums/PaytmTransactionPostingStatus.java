/*
 * Two-value completion flag with no fields or methods.
 */
package com.dortavik.finance.zoom.enums;

public enum PaytmTransactionPostingStatus {
    COMPLETE,
    INCOMPLETE
}
