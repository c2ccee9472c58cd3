/*
 * Kinds of stored document: route or client contract, email document, rate annexure.
 */
package com.dortavik.finance.common.enums;

public enum  DocumentType {
    ROUTE_CONTRACT, CLIENT_CONTRACT,EMAIL_DOCUMENT,RATE_ANNEXURE;
}
