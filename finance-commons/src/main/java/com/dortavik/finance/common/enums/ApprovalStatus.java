/*
 * Three approval outcomes: PENDING, REJECTED or APPROVED.
 */
package com.dortavik.finance.common.enums;

public enum  ApprovalStatus {
    PENDING, REJECTED, APPROVED
}
