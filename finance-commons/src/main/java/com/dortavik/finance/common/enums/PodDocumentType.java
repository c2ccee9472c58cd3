/*
 * Kinds of POD document: LR, THC, gate pass or trip sheet.
 */
package com.dortavik.finance.common.enums;

public enum PodDocumentType {
    LR,THC,GATE_PASS,TRIP_SHEET;
}
