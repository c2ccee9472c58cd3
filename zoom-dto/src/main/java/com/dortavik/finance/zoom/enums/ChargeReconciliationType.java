/*
 * Fixed set of fifteen charge kinds, with no fields or methods.
 */
package com.dortavik.finance.zoom.enums;

public enum ChargeReconciliationType {
    PLANT_DELIVERY,
    MALL_DELIVERY,
    CANTEEN_DELIVERY,
    GOVERNMENT_COMPOUND_DELIVERY,
    RAILWAY_DELIVERY,
    SEZ_DELIVERY,
    HIGHER_FLOOR_DELIVERY,
    DEDICATED_VEHICLE,
    MATERIAL_HANDLING_EQUIPMENT,
    UNION_WARAI_MATHADI,
    HANDLING_CHARGES,
    DELIVERY_REATTEMPT,
    DEMURRAGE,
    METRO_CONGESTION,
    /**
     * Declaration order sets ordinal(), so new constants belong after this one.
     */
    QC
}
