package com.dortavik.common.enums;

/**
 * Kinds of vehicle a trip or a route is billed for; stored by name.
 */
public enum VehicleType {
  /**
   * values() returns the constants in this order, so inserting one shifts the ordinals of those
   * after it.
   */
  TATA_ACE, PICKUP, TRUCK_14_FT, TRUCK_17_FT, TRUCK_19_FT, TRUCK_20_FT, TRUCK_22_FT, TRUCK_24_FT,
  TRUCK_32_FT_SXL, TRUCK_32_FT_MXL, REEFER
}
