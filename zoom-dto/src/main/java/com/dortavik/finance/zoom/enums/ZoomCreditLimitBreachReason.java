/*
 * Lists the reasons a credit limit counts as breached. Each reason carries a fixed human-readable
 * message, which getDisplayName returns.
 */
package com.dortavik.finance.zoom.enums;

public enum ZoomCreditLimitBreachReason {
    OVERDUE_DAYS("Overdue days has been exceeded"),
    OUTSTANDING_AMOUNT_LIMIT("Outstanding amount limit has been breached"),
    OVERDUE_AMOUNT_LIMIT("Overdue amount limit has been breached");

    private final String displayName;

    ZoomCreditLimitBreachReason(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
