/*
 * Eight fixed constants with no fields or methods of their own.
 */
package com.dortavik.finance.enums;

public enum BusinessContext {
PRIME, GREEN, ZOOM_CORPORATE, ZOOM_RETAIL, ZOOM_FRANCHISE, ZOOM_ECOMMERCE, DORTAVIK_AIR, ZOOM;

}
