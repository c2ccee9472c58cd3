/*
 * Lists the creation steps that are blocked when a credit limit is breached.
 */
package com.dortavik.finance.zoom.enums;

public enum ZoomCreditLimitBreachType {
    BLOCK_CONSIGNMENT_CREATION,
    BLOCK_DELIVERY_RUN_SHEET_CREATION
}
