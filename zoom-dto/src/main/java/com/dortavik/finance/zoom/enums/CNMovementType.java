/*
 * Gives the two directions a CN movement can take.
 */
package com.dortavik.finance.zoom.enums;

public enum CNMovementType {
    FORWARD,
    RETURN;

    /**
     * Returns the constant's name, for example "RETURN".
     */
    public String getStr() {
        return this.name();
    }
}
