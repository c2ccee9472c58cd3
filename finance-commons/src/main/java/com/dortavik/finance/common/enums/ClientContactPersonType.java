/*
 * Roles a client contact can hold: billing, first or second escalation.
 */
package com.dortavik.finance.common.enums;

public enum  ClientContactPersonType {
    BILLING,ESCALATION_ONE,ESCALATION_TWO;
}
