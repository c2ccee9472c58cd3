package com.dortavik.finance.constants;

/**
 * Kinds of finance entity the system handles.
 */
public enum EntityType
{
    CONTRACT,
    ROUTE,
    CLIENT,
    INVOICE,
    NOTE
}
