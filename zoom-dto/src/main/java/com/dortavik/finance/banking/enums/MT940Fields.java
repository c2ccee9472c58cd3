/*
 * Names the fields that code can read from an MT940 bank statement. They cover the statement
 * header, the opening and closing balances, and the details of each transaction entry.
 */
package com.dortavik.finance.banking.enums;

public enum MT940Fields {
        TRANSACTION_STATEMENT,
        TRANSACTION_AMOUNT,
        TRANSACTION_TYPE,
        TRANSACTION_DATE,
        TRANSACTION_ENTRY_DATE,
        DESCRIPTION,
        TRANSACTION_ID,
        SUPPLEMENTARY_DETAILS,
        FUNDS_CODE,
        REFERENCE_OF_THE_ACCOUNT_OWNER,
        REFERENCE_OF_THE_ACCOUNT_SERVING_INSTITUTION,
        DC_MARK,
        ACCOUNT_NUMBER,
        STATEMENT_NUMBER,
        SEQUENCE_NUMBER,
        REFERENCE,
        SRU,
        CURRENCY,
        OPENING_BALANCE,
        DATE,
        TRANSACTION_LIST,
        CLOSING_BALANCE;
}
