/*
 * Charge heads an invoice line can carry, from loading and detention charges through fuel
 * surcharge to transportation.
 */
package com.dortavik.finance.common.enums;

public enum InvoiceRateType {
  LOADING_DETENTION,
  UNLOADING_DETENTION,
  OTHER_CHARGES,
  LATE_CHARGES,
  LOADING,
  UNLOADING,
  GREEN_TAX,
  FUEL_SURCHARGE,
  MULTIPLE_PICKUP_CHARGES,
  MULTIPLE_DELIVERY_CHARGES,
  TRANSPORTATION_CHARGES;
}
