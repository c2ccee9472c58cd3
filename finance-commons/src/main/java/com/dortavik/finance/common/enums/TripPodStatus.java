/*
 * Trip POD states, with the same four values as PODStatus.
 */
package com.dortavik.finance.common.enums;

public enum  TripPodStatus {
    PENDING, SUBMITTED, ACKNOWLEDGED, VERIFIED;
}
