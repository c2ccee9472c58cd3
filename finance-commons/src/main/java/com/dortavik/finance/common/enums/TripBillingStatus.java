/*
 * Trip billing stages from pending through annexure, BD approval and invoice to payment settled.
 */
package com.dortavik.finance.common.enums;

public enum TripBillingStatus {
    PENDING,PENDING_WITH_BD_REJECTED,ANNEXURE_CREATED,BD_APPROVED,INVOICE_GENERATED,PAYMENT_SETTLED;
}
