/*
 * Defines two constants, TRIP and CONSIGNMENT; ordinals follow declaration order.
 */
package com.dortavik.finance.enums;

public enum Component {
    TRIP, CONSIGNMENT
}
