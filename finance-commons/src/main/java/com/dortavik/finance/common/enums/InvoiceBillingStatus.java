/*
 * Invoice billing states; the ApprovalStatus values plus SETTLED.
 */
package com.dortavik.finance.common.enums;

public enum  InvoiceBillingStatus {
    PENDING, REJECTED, APPROVED,SETTLED
}
