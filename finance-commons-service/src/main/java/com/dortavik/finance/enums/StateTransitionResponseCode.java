/*
 * Defines three result constants, in the order SUCCESS, NOT_AUTHORISED, INVALID_STATE.
 */
package com.dortavik.finance.enums;

public enum StateTransitionResponseCode {
    SUCCESS, NOT_AUTHORISED, INVALID_STATE
}
