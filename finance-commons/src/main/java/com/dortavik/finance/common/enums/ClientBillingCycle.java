/*
 * Billing cycle lengths a client can have: ten, fifteen or thirty days.
 */
package com.dortavik.finance.common.enums;

public enum  ClientBillingCycle {
    TEN_DAYS,FIFTEEN_DAYS,THIRTY_DAYS;
}
