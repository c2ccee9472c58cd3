/*
 * Eight charge kinds; names shared with ChargeReconciliationType do not make the two types
 * interchangeable.
 */
package com.dortavik.finance.zoom.enums;

public enum VasChargeType {
    UNION,
    MHE,
    DEDICATED_VEHICLE,
    HANDLING_CHARGE,
    CANTEEN_DELIVERY,
    GOVERNMENT_COMPOUND_DELIVERY,
    PLANT_DELIVERY,
    MALL_DELIVERY
}
