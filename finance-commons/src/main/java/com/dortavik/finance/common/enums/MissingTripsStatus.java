/*
 * Codes for why a trip is flagged missing, such as unavailable routes or an absent warehouse.
 */
package com.dortavik.finance.common.enums;

public enum MissingTripsStatus {

  ROUTES_UNAVAILABLE,
  END_POINT_HUB_SAME,
  END_POINT_HUB_DIFF,
  END_POINT_NOT_SAME,
  WAREHOUSE_NOT_PRESENT;
}
