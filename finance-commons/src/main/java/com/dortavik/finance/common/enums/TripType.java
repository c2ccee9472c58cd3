/*
 * Trip shapes: one way or round trip, each also in an ad hoc form.
 */
package com.dortavik.finance.common.enums;

public enum  TripType {
    ONE_WAY, ROUND_TRIP, ADHOC_ONE_WAY, ADHOC_ROUND_TRIP;
}
